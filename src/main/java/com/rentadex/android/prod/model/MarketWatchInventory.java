/*
 * Pairs a room id with a price; the SerializedName keys room_id and price map the fields to and
 * from JSON through Gson.
 */
package com.rentadex.android.prod.model;

import com.google.gson.annotations.SerializedName;

public class MarketWatchInventory {
    @SerializedName("room_id")
    protected String mRoom_id;

    @SerializedName("price")
    protected double mPrice;

    public MarketWatchInventory(String room_id, double price) {
        this.mRoom_id = room_id;
        this.mPrice = price;
    }

    public String getRoomId() {
        return mRoom_id;
    }

    public double getPrice() {
        return mPrice;
    }
}
