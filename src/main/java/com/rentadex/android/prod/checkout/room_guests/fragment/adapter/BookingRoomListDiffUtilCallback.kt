/*
 * Diffs two GuestRoom lists for DiffUtil. Rooms with the same number count as the same row, and
 * any change of instance is treated as changed contents.
 */
package com.rentadex.android.prod.checkout.room_guests.fragment.adapter

import android.os.Bundle

import androidx.recyclerview.widget.DiffUtil

import com.rentadex.android.prod.model.booking.GuestRoom

class BookingRoomListDiffUtilCallback(
        oldItems: List<GuestRoom>,
        newItems: List<GuestRoom>
): DiffUtil.Callback() {

    val oldItems: List<GuestRoom>
    val newItems: List<GuestRoom>

    init {
        this.oldItems = oldItems
        this.newItems = newItems
    }

    override fun getOldListSize(): Int {
        return oldItems.size
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition].roomNumber == newItems[newItemPosition].roomNumber
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // This compares references, so an equal but newly built GuestRoom still counts as changed
        // and goes on to getChangePayload.
        return oldItems[oldItemPosition] === newItems[newItemPosition]
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        val bundle = Bundle()

        if(oldItem.guest != newItem.guest) {
            bundle.putParcelable("KEY_GUEST", newItem.guest)
        }

        // A null payload, returned when the guest is equal, makes the adapter do a full rebind.
        return if (bundle.isEmpty) null else bundle
    }
}
