package com.rentadex.android.prod.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One entry of the account's credit history: an amount in the account currency, when and why it
 * was given, and when it expires (null when it does not).
 */
public class Credit {

    @SerializedName("amount")
    private double amount;

    @SerializedName("created_at")
    private Date creationDate;

    @SerializedName("expires_at")
    private Date expirationDate;

    @SerializedName("description")
    private String description;

    public double getAmount() {
        return amount;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public String getDescription() {
        return description;
    }
}
