/*
 * Groups three small helpers. One maps a rating response to its refreshInventory flag, and one
 * wraps the GoogleMap in a Single while ignoring its Unit argument. The third is a static helper
 * for reading parcel lists.
 */
package com.rentadex.android.prod.api

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.maps.GoogleMap
import com.rentadex.android.prod.model.FeaturedDealRatingResponse

import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

import java.util.ArrayList

class ParcelAndMapFunction : Function<FeaturedDealRatingResponse, Boolean>, BiFunction<GoogleMap, Unit, Single<GoogleMap>> {
    @Throws(Exception::class)
    override fun apply(featuredDealRatingResponse: FeaturedDealRatingResponse): Boolean {
        return FeaturedDealRefreshInventory.get(featuredDealRatingResponse) as Boolean
    }

    companion object {
        /**
         * Reads one element from the parcel into list and returns i1 + i2, e.g. 3 and 1 give 4.
         */
        @JvmStatic
        fun <T> addParcelElementAndSum(creator: Parcelable.Creator<T>, parcel: Parcel, list: ArrayList<T>, i1: Int, i2: Int): Int {
            list.add(creator.createFromParcel(parcel))
            return i1 + i2
        }
    }

    @Throws(Exception::class)
    override fun apply(googleMap: GoogleMap, unit: Unit): Single<GoogleMap> {
        return Single.just(googleMap)
    }
}
