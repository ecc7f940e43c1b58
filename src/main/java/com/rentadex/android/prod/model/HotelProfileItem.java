/*
 * Serializable section of a hotel profile read from JSON: a title, a class string and a list of
 * text lines.
 */
package com.rentadex.android.prod.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class HotelProfileItem implements Serializable {
    private static final long serialVersionUID = -7558212637292073216L;

    @SerializedName("title")
    private String title;

    /**
     * The JSON key class maps to itemClass because class is a Java keyword.
     */
    @SerializedName("class")
    private String itemClass;

    /**
     * Has no initializer, so it is null when line_items is absent.
     */
    @SerializedName("line_items")
    private ArrayList<String> items;

    public String getTitle() {
        return title;
    }

    public String getItemClass() {
        return itemClass;
    }

    public ArrayList<String> getItems() {
        return items;
    }
}
