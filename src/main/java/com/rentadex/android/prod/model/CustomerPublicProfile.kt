/*
 * Holds a customer's public first and last name, id and perks level, with Parcelable code
 * generated by Parcelize and derived strings for the full name and the initials.
 */
package com.rentadex.android.prod.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class CustomerPublicProfile(@SerializedName("first_name") val firstName: String,
                                 @SerializedName("id") val id: Int,
                                 @SerializedName("last_name") val lastName: String,
                                 @SerializedName("perks_level") val perksLevel: String): Parcelable {

    val name: String get() = "$firstName $lastName"

    val nameInitials: String get() {
        // An empty name adds nothing, so "Ana" with an empty last name gives "A" instead of
        // throwing.
        val initialCharFirstName = if (firstName.isNotEmpty()) firstName[0] else ""
        val initialCharLastName = if (lastName.isNotEmpty()) lastName[0] else ""

        return "$initialCharFirstName$initialCharLastName"
    }
}
