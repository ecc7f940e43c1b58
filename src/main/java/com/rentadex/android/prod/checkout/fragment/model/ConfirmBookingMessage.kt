/*
 * Maps each booking-confirmation message variant to a primary and a secondary string resource.
 * Callers pick one constant and resolve both texts from it.
 */
package com.rentadex.android.prod.checkout.fragment.model

import androidx.annotation.StringRes

import com.rentadex.android.prod.R

enum class ConfirmBookingMessage(
    @StringRes val primaryMessage: Int, @StringRes val secondaryMessage: Int
) {
    GREAT_STAY(R.string.great_stay_primary_format, R.string.great_stay_secondary),
    WELL_PLAYED(R.string.well_played_primary_format, R.string.well_played_secondary),
    ENJOY_STAY(R.string.enjoy_stay_primary_format, R.string.enjoy_stay_secondary),
    BLAST(R.string.blast_primary_format, R.string.blast_secondary),
    TODO_LIST(R.string.todo_list_primary, R.string.todo_list_secondary)
}
