/*
 * Describes a user or team profile that Gson deserializes, with a default for every field so that
 * missing keys still build an instance, and the Parcelize plugin generates its parcelling. It
 * implements both ProfileItem and AccountItem, so one object serves both interfaces.
 */
package com.rentadex.android.prod.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.account.fragment.model.AccountItem
import com.rentadex.android.prod.activity.profiles.model.ProfileItem
import kotlinx.parcelize.Parcelize

@Parcelize
data class TeamProfile constructor(
    @SerializedName("id") val id: String? = null,
    @SerializedName("active") val isCurrentlyActiveProfile: Boolean = false,
    @SerializedName("customer_name") private val customerName: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("expense_method") val expenseMethod: ExpenseMethod? = null,
    @SerializedName("payment_methods") private val _paymentTypes: List<PaymentType>? = null,
    @SerializedName("status") val status: String = "accepted",
    @SerializedName("team_admin") private val isAdmin: Boolean = false,
    @SerializedName("team_associated_customer_count") val teamMemberCount: Int = 0,
    @SerializedName("team_id") val teamId: String? = null,
    @SerializedName("team_name") val name: String? = null,
    @SerializedName("verified") private val isVerified: Boolean = false
) : ProfileItem, AccountItem, Parcelable {

    // Never null; falls back to an empty list
    val paymentTypes: List<PaymentType>
        get() = _paymentTypes ?: emptyList()

    /**
     * Builds a profile from id, payment list, name and email. All other fields take their
     * defaults, such as status "accepted" and a member count of 0.
     */
    constructor(
        id: String?,
        paymentTypes: List<PaymentType>?,
        name: String,
        email: String
    ) : this(id = id, email = email, _paymentTypes = paymentTypes, name = name)

    // 1 for the "me" profile, 0 otherwise
    val profileType: Int
        get() = if ("me" == id) 1
        else 0

    /**
     * Fixed at 1 regardless of profileType. The itemType property below is fixed at 10.
     */
    override fun getType(): Int
        = 1

    override val itemType: Int
        get() = 10
}
