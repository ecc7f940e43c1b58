package com.rentadex.android.prod.api;

import com.rentadex.android.prod.model.CategoryResponse;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The v1 calls of the main API (RentaDexClient.v1Api).
 */
public interface RentaDexApiV1 {

    @GET("v1/hotel_categories")
    Call<CategoryResponse> getHotelCategories();
}
