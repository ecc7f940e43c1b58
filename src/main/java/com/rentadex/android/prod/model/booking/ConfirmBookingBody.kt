/*
 * Gson request body for confirming a booking: coupons, device data, payment nonce and type, credit
 * use, location and referral id. Two secondary constructors feed the primary one. One converts a
 * coupon array to a list, and the other builds an empty body.
 */
package com.rentadex.android.prod.model.booking

import com.google.gson.annotations.SerializedName

@Suppress("SpellCheckingInspection")
data class ConfirmBookingBody(
    @SerializedName("coupon_codes") private val couponCodes: List<String>?,
    @SerializedName("device_data") private val deviceData: String,
    @SerializedName("payment_method_nonce") private val paymentMethodNonce: String?,
    @SerializedName("use_credits") private val useCredits: String,
    @SerializedName("payment_type") private val paymentType: String?,
    @SerializedName("latitude") private val latitude: Double?,
    @SerializedName("longitude") private val longitude: Double?,
    @SerializedName("button_referral_id") private val buttonReferralId: String?
) {

    /**
     * Accepts coupon codes as an array; a null array stays null rather than becoming an empty
     * list.
     */
    constructor(
        couponCodes: Array<String>?,
        deviceData: String,
        paymentMethodNonce: String?,
        useCredits: String,
        paymentType: String?,
        latitude: Double?,
        longitude: Double?,
        buttonReferralId: String?
    ) : this(
        couponCodes?.toList(),
        deviceData,
        paymentMethodNonce,
        useCredits,
        paymentType,
        latitude,
        longitude,
        buttonReferralId
    )

    /**
     * The cast picks the primary constructor, because a bare null would match both List and Array.
     * The non-null deviceData and useCredits get empty strings.
     */
    constructor() : this(
        null as List<String>?,
        "",
        null,
        "",
        null,
        null,
        null,
        null
    )

}
