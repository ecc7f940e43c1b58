/*
 * Runs the step that lists the booking's rooms. On resume it sets the title, on load it reports a
 * guest count, and tapping a room selects it on the shared contract and opens that room's guest
 * list.
 */
package com.rentadex.android.prod.checkout.room_guests.fragment.presenter

import com.rentadex.android.prod.presenters.BasePresenter
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.rentadex.android.prod.R
import com.rentadex.android.prod.checkout.room_guests.activity.BookingRoomGuestContract
import com.rentadex.android.prod.checkout.room_guests.fragment.adapter.BookingRoomListAdapter
import com.rentadex.android.prod.checkout.room_guests.fragment.presentation.BookingRoomListPresentation
import com.rentadex.android.prod.model.booking.GuestRoom

class BookingRoomListPresenter(
    view: BookingRoomListPresentation,
    val contract: BookingRoomGuestContract
) : BasePresenter<BookingRoomListPresentation>(view),
    BookingRoomListAdapter.OnRoomGuestClickListener, DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        contract.setActionBarTitle(view.getString(R.string.booking_room_list_action_bar_title))
    }

    /**
     * Reports how many different guests the rooms hold.
     */
    fun onPresentationLoaded() {
        // Rooms that share a guest count once: guest ids [5, 5, 7] give 2.
        view.trackBookingRoomListViewed(contract.guestRooms.map { it.guest.id }.distinct().size)
    }

    override fun onRoomGuestClicked(room: GuestRoom) {
        // Set before the step changes, because the guest-list presenter reads selectedGuestRoom
        // with a non-null assertion.
        contract.selectedGuestRoom = room
        contract.goToStep("STEP_ROOM_GUEST_LIST")
    }
}
