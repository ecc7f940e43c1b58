package com.rentadex.android.prod.model;

import com.google.gson.annotations.SerializedName;

/**
 * A hotel category shown in the badge legend: its name (a CategoryBadge constant name, e.g.
 * "Luxe") and what it means.
 */
public class Category {

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
