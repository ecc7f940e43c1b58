/*
 * Turns search-box text into hotel suggestions for the view. Repeat queries are served from an
 * in-memory cache, and other queries are sent to the API client. Empty or null text clears the
 * suggestions with an empty response and makes no network call. A network result is cached and
 * shown only if the view still displays the same query when it arrives, so late replies for older
 * keystrokes are dropped and never cached.
 */
package com.rentadex.android.prod.presenters

import android.text.TextUtils
import android.util.LruCache
import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.ViewSafeOperationCallback
import com.rentadex.android.prod.model.favorites.HotelSearchResponse
import com.rentadex.android.prod.views.IHotelSearchView

class HotelSearchPresenter(view: IHotelSearchView, val apiClient: RentaDexClient) :
        Presenter<IHotelSearchView>(view) {

    /**
     * Holds up to 20 responses keyed by query text, and LruCache evicts the least recently used
     * entry when a 21st is added.
     */
    val mCachedResults = LruCache<String, HotelSearchResponse>(20)

    fun onQueryTextChange(query: String?) {
        // If the presenter no longer has a view, the input is ignored.
        val currentView = view as IHotelSearchView? ?: return

        if (TextUtils.isEmpty(query)) {
            currentView.onNewHotelSuggestions(HotelSearchResponse(), query)
        } else {

            // A hit skips the network, so typing "par", then "pa", then "par" again serves "par"
            // from the cache if its earlier reply was stored.
            var cachedResponse: HotelSearchResponse? = mCachedResults.get(query)
            if (cachedResponse != null) {
                currentView.onNewHotelSuggestions(cachedResponse, query)
            } else {
                val callback = object : ViewSafeOperationCallback<Any>(currentView) {
                    override fun onCompleted(result: Any?) {
                        val searchResponse = result as HotelSearchResponse

                        // The view is read from the presenter again, because it may have been
                        // released or replaced while the request ran.
                        val safeView = this@HotelSearchPresenter.view as IHotelSearchView? ?: return

                        //esnure we are still on display same query.
                        if (safeView.query == query) {

                            mCachedResults.put(query, searchResponse)

                            safeView.onNewHotelSuggestions(searchResponse, query)

                        }
                    }

                    override fun onError(error: RentaDexException) {
                        val safeView = this@HotelSearchPresenter.view as IHotelSearchView? ?: return

                        safeView.onError(error)
                    }
                }

                apiClient.getHotelSearchResults(query, callback)
            }
        }
    }


}
