/*
 * Turns search box text into place suggestions. Queries shorter than three characters are reported
 * as too short. Longer ones are answered from an LRU cache of up to 20 queries or, on a miss, from
 * the places autocomplete request. A fresh result is cached and shown only if the view's current
 * query still equals the one that was sent, so late answers for old text are dropped.
 */
package com.rentadex.android.prod.presenters;

import android.util.LruCache;

import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.ViewSafeOperationCallback;
import com.rentadex.android.prod.model.v2.Place;
import com.rentadex.android.prod.views.IPlaceSuggestionView;

import java.util.Arrays;
import java.util.List;

public class PlaceSuggestionPresenter extends BasePresenter<IPlaceSuggestionView> implements IPlaceSuggestionPresenter {

    /**
     * Maps the exact query text to its suggestion list; lookups use String equality, so case and
     * spacing must match.
     */
    LruCache<String, List<Place>> mCachedResults;

    public PlaceSuggestionPresenter(IPlaceSuggestionView view) {
        super(view);
        mCachedResults = new LruCache<>(20);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        final IPlaceSuggestionView view = getView();
        if (view != null) {
            final String query = newText;
            // e.g. "Pa" goes to onQueryTooShort while "Par" is looked up; a null query also counts
            // as too short.
            if (query != null && query.length() >= 3) {
                List<Place> cachedResult = mCachedResults.get(query);
                if (cachedResult != null) {
                    view.onNewSuggestions(cachedResult, query);
                } else {
                    final String originalQuery = newText;
                    RentaDexClient.getInstance(view.getSession()).getPlacesAutoComplete(
                            query,
                            new ViewSafeOperationCallback<Place[]>(view) {

                                @Override
                                protected void onCompleted(Place[] result) {
                                    final IPlaceSuggestionView view = PlaceSuggestionPresenter.this.getView();
                                    if (view != null) {
                                        final String currentQuery = view.getQuery();
                                        // e.g. the user types "Par" then "Pari"; when the "Par"
                                        // answer arrives the view holds "Pari", so that answer is
                                        // neither cached nor shown.
                                        if (currentQuery != null && currentQuery.equals(originalQuery)) {
                                            final List<Place> resultsList = Arrays.asList(result);
                                            mCachedResults.put(originalQuery, resultsList);
                                            view.onNewSuggestions(resultsList, originalQuery);
                                        }
                                    }
                                }

                                @Override
                                protected void onError(RentaDexException error) {
                                    final IPlaceSuggestionView view = PlaceSuggestionPresenter.this.getView();
                                    if (view != null) {
                                        view.onError(error);
                                    }
                                }
                            }
                    );
                }
            } else {
                view.onQueryTooShort();
            }
        }
        // Returns false on every path, whether the query was served from cache, sent, too short,
        // or the view was gone.
        return false;
    }

}
