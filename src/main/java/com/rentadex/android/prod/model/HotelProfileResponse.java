/*
 * Response whose profile_items JSON array becomes a list of HotelProfileItem sections; the list is
 * null when the key is absent.
 */
package com.rentadex.android.prod.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HotelProfileResponse extends RentaDexResponse {
    @SerializedName("profile_items")
    private ArrayList<HotelProfileItem> items;

    public ArrayList<HotelProfileItem> getItems() {
        return items;
    }
}
