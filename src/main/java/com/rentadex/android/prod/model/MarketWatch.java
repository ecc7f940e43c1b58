/*
 * Response model for a watch record: what is watched (id plus type), check-in date, night count,
 * creation and expiry dates as strings, a condition and the last message.
 */
package com.rentadex.android.prod.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MarketWatch extends RentaDexResponse implements Serializable {
    /**
     * Type text that isWatchTypeMarket matches against watchableType.
     */
    public static final String WATCH_TYPE_MARKET = "MarketCity";

    /**
     * Boxed Integers stay null when unset; unboxing a null result into an int throws
     * NullPointerException.
     */
    private Integer id;

    @SerializedName("watchable_id")
    private Integer watchableId;

    @SerializedName("watchable_type")
    private String watchableType;

    @SerializedName("check_in_date")
    private String checkInDate;

    @SerializedName("num_nights")
    private Integer numberOfNights;

    @SerializedName("created_on")
    private String createdOn;

    @SerializedName("expires_on")
    private String expiresOn;

    private String condition;

    @SerializedName("last_message")
    private String lastMessage;

    public Integer getId() {
        return id;
    }

    public Integer getWatchableId() {
        return watchableId;
    }

    public String getWatchableType() {
        return watchableType;
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public Integer getNumberOfNights() {
        return numberOfNights;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getExpiresOn() {
        return expiresOn;
    }

    public boolean isWatchTypeMarket()  {
        // Calling equalsIgnoreCase on the constant makes a null watchableType give false, not an
        // exception; "marketcity" also matches.
        return WATCH_TYPE_MARKET.equalsIgnoreCase(getWatchableType());
    }

    public String getCondition() {
        return condition;
    }

    public String getLastMessage() {
        return lastMessage;
    }
}
