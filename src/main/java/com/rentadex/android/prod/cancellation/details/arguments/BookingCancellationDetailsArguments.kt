/*
 * Bundles a cancellation, the hotel's time zone string and an optional policy set and currency
 * code into one Parcelable value.
 */
package com.rentadex.android.prod.cancellation.details.arguments

import android.os.Parcelable

import com.rentadex.android.prod.model.Cancellation
import com.rentadex.android.prod.model.CancellationPolicies

import kotlinx.parcelize.Parcelize

@Parcelize
data class BookingCancellationDetailsArguments(val cancellation: Cancellation, val hotelTimeZone: String, val cancellationPolicies: CancellationPolicies?, val currencyIsoCode: String?) : Parcelable {
}
