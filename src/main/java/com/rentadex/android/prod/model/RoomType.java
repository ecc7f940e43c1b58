package com.rentadex.android.prod.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A kind of room (e.g. "King", "Double") from the settings; rooms and bookings refer to it by id.
 */
public class RoomType implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "RoomType [id=" + id + ", name=" + name + "]";
    }
}
