/*
 * Serializable profile response holding names, two descriptions and a Photo in private fields.
 * Getters cover the names, the short description and the photo. id and description have no getter
 * and appear only in the reflective toString.
 */
package com.rentadex.android.prod.model.aces;

import com.rentadex.android.prod.model.RentaDexResponse;

import java.io.Serializable;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;

public class UserProfile extends RentaDexResponse implements Serializable {

    private static final long serialVersionUID = 8153895464566622232L;
    private String id;
    private String first_name;
    private String last_name;
    private String description;
    private String mini_description;
    private Photo photo;

    public String getFirstName() {
        return first_name;
    }

    public String getLastName() {
        return last_name;
    }

    public String getMiniDescription() {
        return mini_description;
    }

    public Photo getPhoto() {
        return photo;
    }

    @Override
    public String toString() {
        return ReflectionToStringBuilder.reflectionToString(this);
    }
}
