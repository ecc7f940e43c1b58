/*
 * Defines the JSON body for holding a room, using Gson's @SerializedName to map each Kotlin
 * property to a snake_case key. The secondary constructor accepts platform-style inputs (an
 * ArrayList of guests, a coupon Array, an optional Location, and sentinel values for a missing
 * price and upgrade). It turns these into the nullable fields that the primary constructor stores.
 * Both constructors produce the same immutable data class.
 */
package com.rentadex.android.prod.model.booking

import android.location.Location
import com.google.gson.annotations.SerializedName

/**
 * The primary constructor stores values exactly as they will be sent. Through the secondary
 * constructor, latitude and longitude both come from one Location, so they are null together. A
 * null coupon array becomes a null list, not an empty one. The guest list goes out under the key
 * "guests", not "guest_rooms". For example, an upgradeRoomId of 0 arrives as null, while 42 stays
 * 42.
 */
data class RoomHoldBody(@SerializedName("room_id") val roomId: String,
                        @SerializedName("deal_type") val dealType: String,
                        @SerializedName("guests") val guestRooms: List<GuestRoom>,
                        @SerializedName("coupon_codes") val couponCodes: List<String>?,
                        @SerializedName("udid") val udid: String,
                        @SerializedName("nights") val nights: Int,
                        @SerializedName("room_count") val roomCount: Int,
                        @SerializedName("latitude") val latitude: Double?,
                        @SerializedName("longitude") val longitude: Double?,
                        @SerializedName("payment_type") val paymentType: String?,
                        @SerializedName("previous_customer_price") val previousCustomerPrice: Double?,
                        @SerializedName("previous_customer_currency") val previousCustomerCurrency: String?,
                        @SerializedName("upgrade_room_id") val upgradeRoomId: Int?,
                        @SerializedName("save_for_later") val saveForLater: Boolean,
                        @SerializedName("refundable_room_id") val refundableRoomId: Int?
) {

    /**
     * One guest assignment: the room number that a guest id occupies, serialized as room_number
     * and guest_id.
     */
    data class GuestRoom(@SerializedName("room_number") val roomNumber: Int,
                         @SerializedName("guest_id") val guestId: String)

    // Double.MIN_VALUE marks "no previous price" (its currency is dropped too);
    // an upgrade room id of zero or less means no upgrade.
    constructor(roomId: String,
                dealType: String,
                guestRooms: ArrayList<GuestRoom>,
                couponCodes: Array<String>?,
                udid: String,
                nights: Int,
                roomCount: Int,
                location: Location?,
                paymentType: String?,
                previousCustomerPrice: Double,
                previousCustomerCurrency: String?,
                upgradeRoomId: Int,
                saveForLater: Boolean,
                refundableRoomId: Int?) : this(roomId,
            dealType,
            guestRooms,
            couponCodes?.toList(),
            udid,
            nights,
            roomCount,
            location?.latitude,
            location?.longitude,
            paymentType,
            if (previousCustomerPrice == Double.MIN_VALUE) null else previousCustomerPrice,
            if (previousCustomerPrice != Double.MIN_VALUE) previousCustomerCurrency else null,
            if (upgradeRoomId > 0) upgradeRoomId else null,
            saveForLater, refundableRoomId)
}
