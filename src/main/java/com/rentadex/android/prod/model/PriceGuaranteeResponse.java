package com.rentadex.android.prod.model;

import com.google.gson.annotations.SerializedName;

/**
 * The price guarantee page: a title and its text.
 */
public class PriceGuaranteeResponse extends RentaDexResponse {

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
