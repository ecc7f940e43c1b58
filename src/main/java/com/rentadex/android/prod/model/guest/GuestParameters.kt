/*
 * Holds guest names and a nullable email, which Gson serializes under snake_case keys on the
 * backing fields.
 */
package com.rentadex.android.prod.model.guest

import com.google.gson.annotations.SerializedName

data class GuestParameters(
    @field:SerializedName("first_name") private val firstName: String,
    @field:SerializedName("last_name") private val lastName: String,
    @field:SerializedName("email_address") private val emailAddress: String?
)
