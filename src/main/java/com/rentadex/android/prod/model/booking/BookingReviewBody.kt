/*
 * Gson request body for submitting a booking review, with the rating and publishable flags sent as
 * strings.
 */
package com.rentadex.android.prod.model.booking

import com.google.gson.annotations.SerializedName

data class BookingReviewBody(
    @SerializedName("booking_id") private val bookingId: String,
    @SerializedName("rating") private val rating: String,
    @SerializedName("publishable") private val publishable: String,
    @SerializedName("comments") private val comments: String,
    @SerializedName("hotel_review_area_category_ids") private val hotelReviewAreaCategoryIds: String?
) {

    /**
     * Maps the boolean to "1" or "0", always sends publishable as "1", and turns empty category
     * ids into null. For example, ("b1", true, "ok", "") sends rating "1" and null category ids.
     */
    constructor(
        bookingId: String,
        hotelRating: Boolean,
        comments: String,
        hotelReviewAreaCategoryIds: String?
    ) : this(
        bookingId,
        if (hotelRating) "1" else "0",
        "1",
        comments,
        if (hotelReviewAreaCategoryIds.isNullOrEmpty()) null else hotelReviewAreaCategoryIds
    )

}
