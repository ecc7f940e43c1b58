/*
 * Receives places together with the query they answer, signals a too-short query, and supplies the
 * current query.
 */
package com.rentadex.android.prod.views;

import com.rentadex.android.prod.model.v2.Place;

import java.util.List;

public interface IPlaceSuggestionView extends IBaseView {

    void onNewSuggestions(List<Place> places, String query);
    void onQueryTooShort();
    String getQuery();
}
