/*
 * A function object that writes the search controls' top padding, a location and a date into an
 * Intent through this package's Intent extension properties.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import android.content.Intent
import com.rentadex.android.prod.controls.SearchControlsView

class LaunchWatchableSearchesIntent(
    private val searchControls: SearchControlsView,
    private val location: CharSequence,
    private val date: CharSequence
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.searchControlsMargin = searchControls.paddingTop
        intent.location = location
        intent.date = date
    }
}
