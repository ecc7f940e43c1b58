package com.rentadex.android.prod.checkout.room_guests.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.checkout.room_guests.fragment.AddGuestFragment
import com.rentadex.android.prod.checkout.room_guests.fragment.BookingRoomGuestListFragment
import com.rentadex.android.prod.checkout.room_guests.fragment.BookingRoomListFragment
import com.rentadex.android.prod.checkout.room_guests.fragment.EditAccountFragment
import com.rentadex.android.prod.checkout.room_guests.fragment.EditGuestFragment
import com.rentadex.android.prod.model.booking.GuestRoom
import com.rentadex.android.prod.model.booking.RoomGuest

private const val GUEST_ROOMS_EXTRA = "GUEST_ROOMS"

/**
 * The booking's rooms and their guests, passed to BookingRoomGuestActivity and handed back in
 * its result.
 */
var Intent.guestRooms: List<GuestRoom>
    get() = getParcelableArrayListExtra<GuestRoom>(GUEST_ROOMS_EXTRA) ?: emptyList()
    set(value) {
        putParcelableArrayListExtra(GUEST_ROOMS_EXTRA, ArrayList(value))
    }

/**
 * Assigns guests to the booking's rooms: the room list (when there is more than one room), each
 * room's guest list, and editing a guest or the customer's own account. Finishing returns the rooms
 * with their guests to the order summary.
 */
class BookingRoomGuestActivity : RentaDexActivity(), BookingRoomGuestContract {

    override var guestRooms: MutableList<GuestRoom> = mutableListOf()
    override var selectedGuestRoom: GuestRoom? = null
    override var guestSelectedForEdit: RoomGuest? = null
    override var guests: MutableList<RoomGuest> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        guestRooms = (savedInstanceState?.getParcelableArrayList<GuestRoom>(GUEST_ROOMS_EXTRA)
            ?: intent.guestRooms).toMutableList()
        if (savedInstanceState == null) {
            // With one room its guest list comes first; with more, the room list.
            if (guestRooms.size == 1) {
                selectedGuestRoom = guestRooms[0]
                goToStep(STEP_ROOM_GUEST_LIST)
            } else {
                goToStep(STEP_ROOM_LIST)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList(GUEST_ROOMS_EXTRA, ArrayList(guestRooms))
    }

    override fun goToStep(step: String) {
        val fragment: Fragment = when (step) {
            STEP_ROOM_LIST -> BookingRoomListFragment()
            STEP_ROOM_GUEST_LIST -> BookingRoomGuestListFragment()
            STEP_ADD_GUEST -> AddGuestFragment()
            STEP_EDIT_GUEST -> EditGuestFragment()
            STEP_EDIT_ACCOUNT -> EditAccountFragment()
            else -> return
        }
        // The room list is the bottom of the stack; a step shown again replaces the one above it.
        if (step == STEP_ROOM_LIST) {
            supportFragmentManager.popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        val transaction = supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, fragment, step)
        if (supportFragmentManager.findFragmentById(android.R.id.content) != null) {
            transaction.addToBackStack(step)
        }
        transaction.commit()
    }

    override fun setActionBarTitle(title: String) {
        supportActionBar?.title = title
    }

    override fun finish() {
        val data = Intent()
        data.guestRooms = guestRooms
        setResult(Activity.RESULT_OK, data)
        super.finish()
    }

    companion object {
        const val STEP_ROOM_LIST = "STEP_ROOM_LIST"
        const val STEP_ROOM_GUEST_LIST = "STEP_ROOM_GUEST_LIST"
        const val STEP_ADD_GUEST = "STEP_ADD_GUEST"
        const val STEP_EDIT_GUEST = "STEP_EDIT_GUEST"
        const val STEP_EDIT_ACCOUNT = "STEP_EDIT_ACCOUNT"
    }
}
