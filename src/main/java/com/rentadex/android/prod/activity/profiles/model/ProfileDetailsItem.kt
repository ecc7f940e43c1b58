package com.rentadex.android.prod.activity.profiles.model

import androidx.annotation.StringRes
import com.rentadex.android.prod.R

/**
 * One row of the profile details list: which attribute, the text shown for it, and whether it is
 * locked (state 1 rows take no taps).
 */
data class ProfileDetailsItem(
    @JvmField val attribute: Attribute,
    @JvmField val value: String?,
    @JvmField val hidden: Boolean
) {
    @JvmField
    val state: Int = if (hidden) 1 else 0

    /** Declaration order is the row order: EMAIL, EXPENSE_METHOD, PAYMENT_METHOD, TEAM_NAME. */
    enum class Attribute(@StringRes val stringRes: Int) {
        EMAIL(R.string.email),
        EXPENSE_METHOD(R.string.profiles_expense_method),
        PAYMENT_METHOD(R.string.payment_method),
        TEAM_NAME(R.string.profiles_no_profile_name)
    }
}
