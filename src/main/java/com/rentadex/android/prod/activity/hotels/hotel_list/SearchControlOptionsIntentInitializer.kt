/*
 * Fills an intent with the search options arguments through the Intent extension properties from
 * the activity file, and is applied to the intent before the activity starts. Because it is a
 * function on Intent, the same setup can be passed wherever an intent initializer is expected. The
 * margin extra is the controls view's top padding, read when invoke runs rather than at
 * construction.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import android.content.Intent
import com.rentadex.android.prod.controls.SearchControlsView
import com.rentadex.android.prod.model.SearchControlOptions

class SearchControlOptionsIntentInitializer(
        private val searchControls: SearchControlsView,
        private val location: CharSequence,
        private val date: CharSequence,
        private val chosenRoomCount: Int,
        private val maxRoomCount: Int,
        private val priceBucketExplanation: String,
        private val priceBuckets: List<SearchControlOptions.PriceBucket>,
        private val amenities: List<SearchControlOptions.Amenity>
) : Function1<Intent, Unit> {

    override fun invoke(intent: Intent) {
        intent.searchControlsMargin = searchControls.paddingTop
        intent.location = location
        intent.date = date
        intent.chosenRoomCount = chosenRoomCount
        intent.maxRoomCount = maxRoomCount
        intent.priceBucketExplanation = priceBucketExplanation
        intent.priceBuckets = priceBuckets
        intent.amenities = amenities
    }
}
