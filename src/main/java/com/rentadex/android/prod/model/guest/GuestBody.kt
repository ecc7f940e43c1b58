/*
 * Gson serializes a guest's first name, last name and optional email as a GuestParameters object
 * under the key guest. Equality, hash code and toString all delegate to that single wrapped value.
 */
package com.rentadex.android.prod.model.guest

import com.google.gson.annotations.SerializedName

class GuestBody {
    @SerializedName("guest")
    private val guestParameters: GuestParameters

    constructor(firstName: String, lastName: String, emailAddress: String?) {
        guestParameters = GuestParameters(firstName, lastName, emailAddress)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GuestBody) return false
        return guestParameters == other.guestParameters
    }

    override fun hashCode(): Int {
        return guestParameters.hashCode()
    }

    override fun toString(): String {
        return "GuestBody(guestParameters=$guestParameters)"
    }
}
