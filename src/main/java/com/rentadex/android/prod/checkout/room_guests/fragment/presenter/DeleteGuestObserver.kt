/*
 * Handles the result of a guest deletion started by EditGuestPresenter.deleteGuest. An error
 * becomes a snackbar. On success it removes the guest from the shared contract, gives each room
 * that guest held to the guest with id "me", and returns to the room guest list step.
 */
package com.rentadex.android.prod.checkout.room_guests.fragment.presenter

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.booking.RoomGuest
import com.rentadex.android.prod.networking.observables.RentaDexClientDisposableCompletableObserver

class DeleteGuestObserver constructor(private val presenter: EditGuestPresenter, private val guest: RoomGuest) :
   RentaDexClientDisposableCompletableObserver() {

    override fun onError(error: RentaDexException) {
        val errorMessage = if (error.hasMessageResource()) {
            presenter.view.getString(error.messageResId)
        } else {
            error.localizedMessage
        }

        presenter.view.showErrorSnackbar(errorMessage!!)
    }

    override fun onComplete() {
        val contract = presenter.contract
        val oldRooms = contract.guestRooms.filter { it.guest == guest }

        // Looked up before any change; first throws if no guest has id "me".
        val currentUser = contract.guests.first { it.id == "me" }
        (presenter.view).trackGuestDeleted()
        contract.guests.remove(guest)
        oldRooms.forEach {
            // Replacing at the same index keeps room order; the last reassigned room ends up
            // selected.
            val roomIndex = contract.guestRooms.indexOf(it)
            val newRoom = it.copy(guest = currentUser)
            contract.guestRooms.removeAt(roomIndex)
            contract.guestRooms.add(roomIndex, newRoom)
            contract.selectedGuestRoom = newRoom
        }
        contract.goToStep("STEP_ROOM_GUEST_LIST")
    }
}
