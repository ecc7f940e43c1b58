/*
 * Handles the server's reply to creating a guest. On failure it shows a snackbar message. On
 * success it records the new guest, puts it into the room being edited, then finishes the flow or
 * returns to the room list.
 */
package com.rentadex.android.prod.checkout.room_guests.fragment.presenter

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.Guest
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver

class AddGuestObserver(private val presenter: AddGuestPresenter) : HtRecaptchaDisposableSingleObserver<Guest>() {
    override fun onError(e: RentaDexException) {
        presenter.view.showErrorSnackbar(
            if (e.hasMessageResource()) {
                presenter.view.getString(e.messageResId)
            } else {
                // Used only when there is no message resource; the message is asserted non-null.
                e.localizedMessage!!
            }
        )
    }

    override fun onSuccess(newGuest: Guest) {
        val contract = presenter.contract
        val guestRoomIndex = contract.guestRooms.indexOf(contract.selectedGuestRoom)
        val updatedGuestRoom = contract.selectedGuestRoom!!.copy(guest = newGuest)

        presenter.view.hideKeyboard()
        presenter.view.trackProfileAdded()

        contract.guests.add(newGuest)
        // Removing and inserting at the same index swaps in the updated room without changing room
        // order, and selectedGuestRoom then points at the new copy.
        contract.guestRooms.removeAt(guestRoomIndex)
        contract.guestRooms.add(guestRoomIndex, updatedGuestRoom)
        contract.selectedGuestRoom = updatedGuestRoom

        // With one room there is nothing left to fill, so the flow ends; with several rooms the
        // user goes back to pick the next one.
        if(contract.guestRooms.size == 1){
            contract.finish()
        } else {
            contract.goToStep("STEP_ROOM_LIST")
        }
    }
}
