/*
 * Runs the step that picks a guest for the selected room. onPresentationLoaded marks the room's
 * current guest and loads the customer's account and saved guests. BookingRoomGuestsLoadedObserver
 * uses them to fill bookingRoomGuestItems. The adapter's click callbacks then assign a guest to
 * the room, open the add-guest step, or open an edit step. Every flow change goes through the
 * shared contract, whose selectedGuestRoom must be set before this presenter resumes or loads.
 */
package com.rentadex.android.prod.checkout.room_guests.fragment.presenter

import com.rentadex.android.prod.presenters.BasePresenter
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.checkout.room_guests.activity.BookingRoomGuestContract
import com.rentadex.android.prod.checkout.room_guests.fragment.adapter.BookingRoomGuestListAdapter
import com.rentadex.android.prod.checkout.room_guests.fragment.model.BookingRoomGuestItem
import com.rentadex.android.prod.checkout.room_guests.fragment.presentation.BookingRoomGuestListPresentation
import com.rentadex.android.prod.model.booking.RoomGuest

import io.reactivex.disposables.CompositeDisposable
import com.rentadex.android.prod.api.RentaDexSchedulers

class BookingRoomGuestListPresenter(
    view: BookingRoomGuestListPresentation,
    val contract: BookingRoomGuestContract,
    val rentaDexClient: RentaDexClient,
    val rentaDexSchedulers: RentaDexSchedulers
) : BasePresenter<BookingRoomGuestListPresentation>(view),
    BookingRoomGuestListAdapter.OnBookingRoomGuestClickListener, DefaultLifecycleObserver {

    /**
     * The rows given to the view. BookingRoomGuestsLoadedObserver refills this same list on each
     * load.
     */
    val bookingRoomGuestItems = ArrayList<BookingRoomGuestItem>()

    val disposableManager = CompositeDisposable()

    /**
     * Cancels a pending customer load so its observer does not update the view after destroy.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        disposableManager.clear()
    }

    override fun onResume(owner: LifecycleOwner) {
        // One room uses the plain title string, several rooms use the format string; both receive
        // the room number.
        contract.setActionBarTitle(
            if(contract.guestRooms.size == 1)
            view.getString(R.string.booking_room_guest_list_action_bar_title, contract.selectedGuestRoom!!.roomNumber)
        else {
            view.getString(R.string.booking_room_guest_list_action_bar_title_format, contract.selectedGuestRoom!!.roomNumber)
        })
    }

    /**
     * Marks the room's current guest, then loads the signed-in customer: the account itself first,
     * then its saved guests.
     */
    fun onPresentationLoaded() {
        view.setSelectedGuest(contract.selectedGuestRoom!!.guest)
        disposableManager.add(
            rentaDexClient.getCustomer("me")
                .map { customer -> listOf<RoomGuest>(customer.account) + customer.account.guests }
                .compose(rentaDexSchedulers.single<List<RoomGuest>>())
                .subscribeWith(BookingRoomGuestsLoadedObserver(this))
        )
    }

    override fun onRoomGuestClicked(roomGuest: RoomGuest) {
        // The room is replaced at its current index instead of appended, which keeps room order.
        // selectedGuestRoom then points at the new copy so later indexOf lookups find it.
        val guestRoomIndex = contract.guestRooms.indexOf(contract.selectedGuestRoom)
        val updatedGuestRoom =
            contract.selectedGuestRoom!!.copy(guest = roomGuest)
        contract.guestRooms.removeAt(guestRoomIndex)
        contract.guestRooms.add(guestRoomIndex, updatedGuestRoom)
        contract.selectedGuestRoom = updatedGuestRoom

        // With a single room the flow finishes at once; otherwise it returns to the room list to
        // pick another room.
        if(contract.guestRooms.size == 1){
            contract.finish()
        } else {
            contract.goToStep("STEP_ROOM_LIST")
        }
    }

    override fun onAddRoomGuestClicked() {
       contract.goToStep("STEP_ADD_GUEST")
    }

    override fun onEditRoomGuestClicked(roomGuest: RoomGuest) {
        // Stored on the contract before the step changes so the edit step can read which guest to
        // edit.
        contract.guestSelectedForEdit = roomGuest

        // Type 0 opens account editing and type 1 opens guest editing; any other value leaves the
        // step unchanged.
        when (roomGuest.guestType){
            0 -> contract.goToStep("STEP_EDIT_ACCOUNT")
            1 -> contract.goToStep("STEP_EDIT_GUEST")
        }
    }
}
