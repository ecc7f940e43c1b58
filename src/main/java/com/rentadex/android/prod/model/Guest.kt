package com.rentadex.android.prod.model

import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.model.booking.RoomGuest
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A guest saved on the account, who can stay in a room the account books.
 */
@Parcelize
data class Guest(
    @SerializedName("email") override val email: String,
    @SerializedName("first_name") override val firstName: String,
    @SerializedName("id") override val id: String,
    @SerializedName("last_name") override val lastName: String
) : RoomGuest {

    /**
     * A guest row in the room guest list.
     */
    @IgnoredOnParcel
    override val type: Int
        get() = 1

    /**
     * 1: a saved guest, edited in the guest edit step (0 is the account holder).
     */
    @IgnoredOnParcel
    override val guestType: Int
        get() = 1
}
