/*
 * Tells DiffUtil how an old and a new benefit list differ so that only changed rows are updated.
 * It compares items by plain equality for both identity and contents.
 */
package com.rentadex.android.prod.checkout.fragment.adapter

import androidx.recyclerview.widget.DiffUtil

import com.rentadex.android.prod.model.perks.PerksBenefit

class ConfirmBookingPerksBenefitsDiffUtilCallback(
    @JvmField val oldItems: ArrayList<PerksBenefit>,
    @JvmField val newItems: ArrayList<PerksBenefit>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    /**
     * Identity uses full equality, so an edited benefit counts as a removal plus an insertion
     * rather than a change.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }
}
