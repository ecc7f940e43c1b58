/*
 * Serializable pair of a private id and description, each read through a getter; toString prints
 * both by reflection with commons-lang ReflectionToStringBuilder.
 */
package com.rentadex.android.prod.model.aces;

import java.io.Serializable;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;

public class QuickResponse implements Serializable {

    private static final long serialVersionUID = -7061951850938944822L;
    private String description;
    private String id;

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return ReflectionToStringBuilder.reflectionToString(this);
    }
}
