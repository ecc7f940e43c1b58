/*
 * Compares two lists of guest items for DiffUtil. Guests are matched by id and any other item by
 * equality. For a changed guest it builds a Bundle payload whose keys show whether the name or the
 * email changed.
 */
package com.rentadex.android.prod.checkout.room_guests.fragment.adapter

import android.os.Bundle

import androidx.recyclerview.widget.DiffUtil

import com.rentadex.android.prod.checkout.room_guests.fragment.model.BookingRoomGuestItem
import com.rentadex.android.prod.model.booking.RoomGuest

class BookingRoomGuestDiffUtilCallback(
        oldItems: List<BookingRoomGuestItem>,
        newItems: List<BookingRoomGuestItem>
): DiffUtil.Callback() {
    val oldItems: List<BookingRoomGuestItem>
    val newItems: List<BookingRoomGuestItem>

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
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        // Matching by id lets an edited guest count as the same row with changed contents, instead
        // of a removal plus an insertion.
        if(oldItem is RoomGuest && newItem is RoomGuest) {
            return oldItem.id == newItem.id
        } else {
            return oldItem == newItem
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        return oldItem == newItem
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        // A Bundle is returned even when no key is added, so the payload here is never null.
        val bundle = Bundle()

        // Type 1 marks a guest item
        if(oldItem.type == 1 && newItem.type == 1) {
            // The casts assume that every item of type 1 is a RoomGuest.
            val oldGuest = oldItems[oldItemPosition] as RoomGuest
            val newGuest = newItems[newItemPosition] as RoomGuest

            // For example, a new first name with the same email puts only KEY_GUEST_NAME in the
            // bundle. A change to both the name and the email stores the new guest under both
            // keys.
            if(oldGuest.firstName != newGuest.firstName || oldGuest.lastName != newGuest.lastName) {
                bundle.putParcelable("KEY_GUEST_NAME", newGuest)
            }

            if(oldGuest.email != newGuest.email) {
                bundle.putParcelable("KEY_GUEST_EMAIL", newGuest)
            }
        }

        return bundle
    }
}
