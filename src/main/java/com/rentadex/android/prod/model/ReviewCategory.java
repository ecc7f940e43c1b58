/*
 * Serializable review category with an id and a display name, the name read from the JSON key
 * area.
 */
package com.rentadex.android.prod.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ReviewCategory implements Serializable
{
    private static final long serialVersionUID = -4675044684610732176L;

    private String id;

    @SerializedName( "area" )
    private String name;

    public final String getId()
    {
        return id;
    }

    public final String getName()
    {
        return name;
    }
}
