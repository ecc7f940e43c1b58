/*
 * Compares an old and a new list of AccountItem for DiffUtil, using the itemType codes 7, 10 and 9
 * to pick how two entries are matched. areItemsTheSame decides whether two positions hold the same
 * item, and areContentsTheSame checks full equality. DiffUtil calls getChangePayload only for
 * pairs that are the same item but whose contents differ; it returns a Bundle of the fields that
 * changed so a bind can update part of a row. The casts depend on each itemType matching its
 * concrete class: a type 10 item that is not a TeamProfile throws ClassCastException.
 */
package com.rentadex.android.prod.account.fragment.adapter

import android.os.Bundle

import androidx.recyclerview.widget.DiffUtil

import com.rentadex.android.prod.account.fragment.model.AccountHeader
import com.rentadex.android.prod.account.fragment.model.AccountItem
import com.rentadex.android.prod.account.fragment.model.AccountSupport
import com.rentadex.android.prod.model.TeamProfile

class AccountDiffUtilCallback(
        private val oldItems: List<AccountItem>,
        private val newItems: List<AccountItem>) : DiffUtil.Callback() {

    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    /**
     * Any two headers count as the same item, so a changed header is sent as an update rather than
     * a removal and an insertion. Team profiles match by id, support rows by label and resId, and
     * any other pair only when the items are equal.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        // 7: header, 10: team profile, 9: support
        return if (oldItem.itemType == 7 && newItem.itemType == 7) {
            true
        } else if (oldItem.itemType == 10 &&  newItem.itemType == 10) {
            (oldItem as TeamProfile).id == (newItem as TeamProfile).id
        } else if (oldItem.itemType == 9 && newItem.itemType == 9) {
            (oldItem as AccountSupport).label == (newItem as AccountSupport).label
                    && oldItem.resId == newItem.resId
        } else oldItem == newItem
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition] == newItems[newItemPosition]

    /**
     * Always returns a Bundle, never null, even when no key was added, such as for pairs of any
     * type other than 7 or 10.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]
        val payload = Bundle()

        if (oldItem.itemType == 7 && newItem.itemType == 7) {
            oldItem as AccountHeader
            newItem as AccountHeader

            if (oldItem != newItem) {
                payload.putParcelable("profile_header_key", newItem)
            }
        } else if (oldItem.itemType == 10 && newItem.itemType == 10) {
            val oldTeamProfileItem = oldItems[oldItemPosition] as TeamProfile
            val newTeamProfileItem = newItems[newItemPosition] as TeamProfile

            // Each field is checked on its own, so a profile whose name alone changes gets a
            // Bundle with just this key.
            if (oldTeamProfileItem.name != newTeamProfileItem.name) {
                payload.putString("team_profile_name_key", newTeamProfileItem.name)
            }

            if (oldTeamProfileItem.email != newTeamProfileItem.email) {
                payload.putString("team_profile_email_key", newTeamProfileItem.name)
            }

            if (oldTeamProfileItem.paymentTypes != newTeamProfileItem.paymentTypes ||
                    oldTeamProfileItem.expenseMethod != newTeamProfileItem.expenseMethod
            ) {
                payload.putString("team_profile_payment_expense_key", newTeamProfileItem.name)
            }
        }

        return payload
    }

}
