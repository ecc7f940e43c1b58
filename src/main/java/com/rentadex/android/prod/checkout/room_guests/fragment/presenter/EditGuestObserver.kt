package com.rentadex.android.prod.checkout.room_guests.fragment.presenter

import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.Guest
import com.rentadex.android.prod.model.booking.RoomGuest
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver

/**
 * Handles the result of saving an edited guest.
 */
class EditGuestObserver(private val presenter: EditGuestPresenter, private val oldGuest: RoomGuest) :
    HtRecaptchaDisposableSingleObserver<Guest>() {

    /**
     * The saved guest takes the old one's place in the guest list and in every room it held.
     */
    override fun onSuccess(guest: Guest) {
        val presentation = presenter.view
        presentation.shouldDisableSaveButton(false)
        presentation.setSaveButtonText(presentation.getString(R.string.save))
        presentation.shouldShowLoadingIndicator(false)
        presentation.trackGuestEdited()
        val contract = presenter.contract

        val index = contract.guests.indexOf(oldGuest)
        if (index >= 0) {
            contract.guests[index] = guest
        } else {
            contract.guests.add(guest)
        }

        val rooms = contract.guestRooms.map {
            if (it.guest == oldGuest) it.copy(guest = guest) else it
        }
        if (contract.selectedGuestRoom?.guest == oldGuest) {
            contract.selectedGuestRoom = contract.selectedGuestRoom!!.copy(guest = guest)
        }
        contract.guestRooms.clear()
        contract.guestRooms.addAll(rooms)
        contract.guestSelectedForEdit = guest

        contract.goToStep("STEP_ROOM_GUEST_LIST")
    }

    override fun onError(error: RentaDexException) {
        val errorMessage = if (error.hasMessageResource()) {
            presenter.view.getString(error.messageResId)
        } else {
            error.localizedMessage
        }

        presenter.view.showErrorSnackbar(errorMessage)

        // The button and indicator are restored after a failure so the user can try saving again.
        val presentation = presenter.view
        presentation.shouldDisableSaveButton(false)
        presentation.setSaveButtonText(presentation.getString(R.string.save))
        presentation.shouldShowLoadingIndicator(false)
    }
}
