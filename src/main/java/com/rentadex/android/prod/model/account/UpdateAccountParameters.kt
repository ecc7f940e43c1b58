/*
 * Customer fields for an account update, serialized by Gson under the snake_case keys in each
 * annotation; every field is nullable and private, so the object is only built and serialized.
 */
package com.rentadex.android.prod.model.account

import com.google.gson.annotations.SerializedName

/**
 * When built through UpdateAccountBody's flat constructor, displayCurrency is never an empty
 * string.
 */
data class UpdateAccountParameters(
    @SerializedName("first_name") private val firstName: String?,
    @SerializedName("last_name") private val lastName: String?,
    @SerializedName("email") private val email: String?,
    @SerializedName("display_currency") private val displayCurrency: String?,
    @SerializedName("mobile_phone_country") private val mobilePhoneCountry: String?,
    @SerializedName("mobile_phone_number") private val mobilePhoneNumber: String?,
    @SerializedName("device_data") private val deviceData: String?
)
