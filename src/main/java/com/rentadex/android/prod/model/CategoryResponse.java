package com.rentadex.android.prod.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * The hotel categories for the badge legend.
 */
public class CategoryResponse extends RentaDexResponse {

    @SerializedName("categories")
    private List<Category> categories;

    /**
     * Never null: a response without categories has an empty list.
     */
    public List<Category> getCategories() {
        return categories == null ? Collections.<Category>emptyList() : categories;
    }
}
