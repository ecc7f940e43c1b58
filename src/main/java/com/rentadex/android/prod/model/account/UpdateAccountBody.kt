/*
 * Gson request body for an account update; it nests the customer fields under "customer" and also
 * sends device_data at the top level.
 */
package com.rentadex.android.prod.model.account

import com.google.gson.annotations.SerializedName

data class UpdateAccountBody(
    @SerializedName("customer") private val customer: UpdateAccountParameters,
    @SerializedName("device_data") private val deviceData: String?
) {

    /**
     * Builds the nested parameters from flat values, turning an empty currency code into null;
     * deviceData goes into both the nested parameters and this body.
     */
    constructor(
        firstName: String?,
        lastName: String?,
        email: String?,
        mobilePhoneCountry: String?,
        mobilePhoneNumber: String?,
        defaultCurrencyCode: String?,
        deviceData: String?
    ) : this(
        UpdateAccountParameters(
            firstName,
            lastName,
            email,
            if(defaultCurrencyCode.isNullOrEmpty()) null else defaultCurrencyCode,
            mobilePhoneCountry,
            mobilePhoneNumber,
            deviceData
        ),
        deviceData
    )

}
