/*
 * Pairs a getQuery accessor with a callback that receives hotel search suggestions alongside a
 * query string.
 */
package com.rentadex.android.prod.views;

import com.rentadex.android.prod.model.favorites.HotelSearchResponse;

public interface IHotelSearchView extends IBaseView {
    String getQuery();

    void onNewHotelSuggestions(HotelSearchResponse hotelSearchResponse, String query);
}
