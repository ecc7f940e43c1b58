/*
 * Receives errors, a chosen watched search and each refreshed list, so a screen can show them.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import com.rentadex.android.prod.application.WatchableSearch

interface WatchableSearchList {
    fun displayError(errorMessage: String)
    fun displayNoInternetError()
    fun selectWatchableSearch(watchableSearch: WatchableSearch)
    fun update(watchableSearches: List<WatchableSearch>)
}
