/*
 * Picks the payment type parameter for a profile. A null or "me" profile uses Pay with Google if
 * requested, otherwise the account's default payment when it has the required credentials. Any
 * other id uses that team profile's default payment type, and the result is null when nothing
 * applies.
 */
package com.rentadex.android.prod.util

import com.rentadex.android.prod.model.PaymentType
import com.rentadex.android.prod.model.TeamProfile
import com.rentadex.android.prod.model.profile.Account

fun getPaymentTypeParameter(
    isPayWithGoogle: Boolean,
    profileId: String?,
    account: Account?,
    teamProfiles: List<TeamProfile>
): String? {
    if (profileId == null || "me" == profileId) {
        if (isPayWithGoogle) {
            return "Pay with Google"
        }

        if (account != null && account.hasRequiredCredentials) {
            val paymentType = account.defaultPayment
            if (paymentType != null) {
                return paymentType.paymentTypeParameter
            }
        }

        return null
    } else {
        // With duplicate ids the last matching profile wins, and find then takes its first payment
        // type marked as default.
        val teamProfile = teamProfiles.lastOrNull { it.id == profileId }
        if (teamProfile != null) {
            val paymentType: PaymentType? = teamProfile.paymentTypes.find { it.isDefault }
            if (paymentType != null) {
                return paymentType.paymentTypeParameter
            }
        }

        return null
    }
}
