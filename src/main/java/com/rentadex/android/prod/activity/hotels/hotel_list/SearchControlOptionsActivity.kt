package com.rentadex.android.prod.activity.hotels.hotel_list

import android.content.Intent
import com.rentadex.android.prod.activity.IntentCharSequence
import com.rentadex.android.prod.activity.IntentInteger
import com.rentadex.android.prod.activity.IntentParcelableList
import com.rentadex.android.prod.activity.IntentString
import com.rentadex.android.prod.model.SearchControlOptions

/**
 * Each extension property reads and writes a value on the Intent through its delegate, so sender
 * and receiver share these names.
 */
var Intent.searchControlsMargin: Int by IntentInteger()

var Intent.location: CharSequence by IntentCharSequence()

var Intent.date: CharSequence by IntentCharSequence()

var Intent.priceBucketExplanation: String by IntentString()

var Intent.chosenRoomCount: Int by IntentInteger()

var Intent.maxRoomCount: Int by IntentInteger()

var Intent.priceBuckets: List<SearchControlOptions.PriceBucket> by IntentParcelableList(SearchControlOptions.PriceBucket::class.java)

var Intent.amenities: List<SearchControlOptions.Amenity> by IntentParcelableList(SearchControlOptions.Amenity::class.java)
