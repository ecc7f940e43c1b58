/*
 * Applies a saved account to the checkout state. On success it restores the save button and writes
 * the new account into the selected room, the guest list, every room whose guest has id "me" and
 * guestSelectedForEdit, then returns to the room guest list step. An error shows a snackbar and
 * restores the button.
 */
package com.rentadex.android.prod.checkout.room_guests.fragment.presenter

import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.profile.Account
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver

class SaveAccountObserver constructor(private val presenter: EditAccountPresenter) :
    HtRecaptchaDisposableSingleObserver<Account>(1) {

    override fun onSuccess(account: Account) {
        val presentation = presenter.view
        presentation.shouldDisableSaveButton(false)
        presentation.setSaveButtonText(presenter.view.getString(R.string.save))
        presentation.shouldShowLoadingIndicator(false)
        presentation.trackUserInfoUpdated()
        val contract = presenter.contract

        /*
         If this is the account that is set as the selected guest, then we also should set the new account as
         the new selected guest
         */
        if (contract.selectedGuestRoom!!.guest.id == "me") {
            contract.selectedGuestRoom!!.guest = account
        }

        // The new account takes the edited guest's place at the same index, keeping list order.
        val index = contract.guests.indexOf(contract.guestSelectedForEdit)
        contract.guests.remove(contract.guestSelectedForEdit)
        contract.guests.add(index, account)

        val roomsTheRoomGuestWasSelectedIn = contract
            .guestRooms
            .map {
                if (it.guest.id == "me")
                    it.copy(guest = account)
                else
                    it
            }

        // The rooms are rebuilt as copies and the list is refilled in place, so the contract keeps
        // the same list object.
        contract.guestRooms.clear()
        contract.guestRooms.addAll(roomsTheRoomGuestWasSelectedIn)
        // Updated last so a later edit starts from the saved account.
        contract.guestSelectedForEdit = account

        contract.goToStep("STEP_ROOM_GUEST_LIST")
    }

    override fun onError(error: RentaDexException) {
        // A message resource is preferred over the localized message, as in DeleteGuestObserver.
        val errorMessage = if (error.hasMessageResource()) {
            presenter.view.getString(error.messageResId)
        } else {
            error.localizedMessage
        }

        presenter.view.showErrorSnackbar(errorMessage!!)

        val presentation = presenter.view
        presentation.shouldDisableSaveButton(false)
        presentation.setSaveButtonText(presenter.view.getString(R.string.save))
        presentation.shouldShowLoadingIndicator(false)
    }
}
