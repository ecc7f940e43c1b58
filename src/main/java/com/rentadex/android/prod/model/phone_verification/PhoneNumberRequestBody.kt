/*
 * Gson request body that sends a phone number and its country code for verification.
 */
package com.rentadex.android.prod.model.phone_verification

import com.google.gson.annotations.SerializedName

data class PhoneNumberRequestBody(@SerializedName("phone_country") val isoCode: String?,
                                  @SerializedName("phone_number") val phoneNumber: String)
