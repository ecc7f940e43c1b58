/*
 * Holds the arguments passed to the profile screens as one Parcelable value. Instances are built
 * through the nested Builder, which supplies defaults for every field. The builder never sets
 * errorMessage, so any ProfileArguments it builds carries null there.
 */
package com.rentadex.android.prod.activity.profiles

import android.os.Parcelable

import com.rentadex.android.prod.activity.profiles.model.ProfileDetailsItem
import com.rentadex.android.prod.model.PaymentType

import kotlinx.parcelize.Parcelize

@Parcelize
data class ProfileArguments (
    @JvmField
    val chosenPaymentTypeId: String?,
    @JvmField
    val chosenTeamProfileId: String,
    @JvmField
    val customerTeamId: String?,
    @JvmField
    val email: String?,
    @JvmField
    val errorMessage: String?,
    @JvmField
    val expenseMethod: String?,
    @JvmField
    val mode: Int,
    @JvmField
    val nextStep: Int,
    @JvmField
    val paymentTypes: List<PaymentType>,
    @JvmField
    val profileType: Int,
    @JvmField
    val startingStep: Int,
    @JvmField
    val status: String?,
    @JvmField
    val teamId: String?,
    @JvmField
    val teamMemberCount: Int,
    @JvmField
    val teamName: String?,
    @JvmField
    val updatedAttributes : List<ProfileDetailsItem.Attribute>
) : Parcelable {
    /**
     * A mutable holder whose defaults apply to any property the caller leaves unset;
     * chosenTeamProfileId defaults to "me", so it is never null.
     */
    class Builder {
        var chosenPaymentTypeId: String? = null
        var chosenTeamProfileId: String = "me"
        var customerTeamId: String? = null
        var email: String? = null
        var expenseMethod: String? = null
        var mode: Int = 1
        var nextStep: Int = -1
        var paymentTypes: List<PaymentType> = emptyList()
        var profileType : Int = 0
        var startingStep: Int = 2
        var status: String? = null
        var teamId: String? = null
        var teamMemberCount: Int = 0
        var teamName: String? = null
        /**
         * The list itself cannot be replaced, so callers add attributes to it instead.
         */
        val updatedAttributes = mutableListOf<ProfileDetailsItem.Attribute>()

        /**
         * Passes null for errorMessage, and toList() copies the attributes, so adding to the
         * builder after build() does not change the built arguments.
         */
        fun build() = ProfileArguments(
            chosenPaymentTypeId,
            chosenTeamProfileId,
            customerTeamId,
            email,
            null,
            expenseMethod,
            mode,
            nextStep,
            paymentTypes,
            profileType,
            startingStep,
            status,
            teamId,
            teamMemberCount,
            teamName,
            updatedAttributes.toList()
        )
    }
}
