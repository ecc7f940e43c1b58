/*
 * Guest profile that sits on the empty Account constructor, takes only a full name from JSON, and
 * reports zero display credit, no valid or expired default payment, and no credentials.
 */
package com.rentadex.android.prod.model.profile

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class GuestAccount(@SerializedName("full_name") override val fullName: String) : Account() {
    override val creditBalanceInDisplayCurrency: Int
        get() = 0
    override val hasValidDefaultPaymentType: Boolean
        get() = false
    override val isDefaultPaymentTypeExpired: Boolean
        get() = false
    override val hasRequiredCredentials: Boolean
        get() = false
}
