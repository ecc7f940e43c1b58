/*
 * Drives the guest edit form: it validates the email and name fields, enables saving only when all
 * three pass, and sends an update or a delete for contract.guestSelectedForEdit. Replies go to
 * EditGuestObserver and DeleteGuestObserver, which receive this presenter and act on its view and
 * contract. Each request's subscription is collected in disposableManager.
 */
package com.rentadex.android.prod.checkout.room_guests.fragment.presenter

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.checkout.room_guests.activity.BookingRoomGuestContract
import com.rentadex.android.prod.checkout.room_guests.fragment.presentation.EditGuestPresentation

import com.rentadex.android.prod.model.Guest

import io.reactivex.disposables.CompositeDisposable

class EditGuestPresenter(
    view: EditGuestPresentation,
    val contract: BookingRoomGuestContract,
    val rentaDexClient: RentaDexClient,
    val schedulers: RentaDexSchedulers,
    val guestEmail: String?,
    val guestFirstName: String?,
    val guestLastName: String?
) : Presenter<EditGuestPresentation>(view),
    DefaultLifecycleObserver {

    val disposableManager = CompositeDisposable()

    override fun onResume(owner: LifecycleOwner) {
        contract.setActionBarTitle(view.getString(R.string.edit_guest_action_bar_title))
    }

    /**
     * A null or blank email passes, which matches callToEditGuest sending an empty trimmed email
     * as null; any other email needs a valid format and no emojis.
     */
    fun isValidEmail(email: String?): Boolean {
        return if (email.isNullOrBlank()) {
            true
        } else if (email.isNotBlank() && view.isValidEmailFormat(email) && !view.hasEmojis(email)) {
            true
        } else {
            false
        }
    }

    fun updateSaveButtonBasedOnFieldValidity() {
        val isEmailValid = isValidEmail(view.getGuestEmailText())
        // Names, unlike the email, are required: null or empty fails, as does any emoji.
        val isFirstNameValid = !view.getGuestFirstNameText().isNullOrEmpty() && !view.hasEmojis(view.getGuestFirstNameText())
        val guestLastNameText = view.getGuestLastNameText()
        val isLastNameValid = !guestLastNameText.isNullOrEmpty() && !view.hasEmojis(guestLastNameText)
        // One failing field is enough to keep saving disabled.
        view.shouldDisableSaveButton(!isEmailValid || !isFirstNameValid || !isLastNameValid)
    }

    fun validateEmail(email: String?) {
        if (!isValidEmail(email.toString())) {
            view.setGuestEmailInputError(view.getString(R.string.add_guest_invalid_email))
            view.shouldShowEmailInputError(true)
        } else {
            view.removeEmailTextListener()
            view.setGuestEmailInputError(null)
            view.shouldShowEmailInputError(false)
        }
    }

    fun validateFirstName(firstName: String?) {
        if (firstName.isNullOrEmpty() || view.hasEmojis(view.getGuestFirstNameText())) {
            view.setGuestFirstNameInputError(view.getString(R.string.add_guest_invalid_first_name))
            view.shouldShowFirstNameInputError(true)
        } else {
            view.setGuestFirstNameInputError(null)
            view.shouldShowFirstNameInputError(false)
        }
    }

    fun validateLastName(lastName: String?) {
        if (lastName.isNullOrEmpty() || view.hasEmojis(view.getGuestLastNameText())) {
            view.setGuestLastNameInputError(view.getString(R.string.add_guest_invalid_last_name))
            view.shouldShowLastNameInputError(true)
        } else {
            view.setGuestLastNameInputError(null)
            view.shouldShowLastNameInputError(false)
        }
    }

    /**
     * Saves the form to the guest being edited. The button shows an empty label and the loading
     * indicator until the server answers.
     */
    fun callToEditGuest() {
        // Throws if no guest is selected for edit; deleteGuest does the same.
        val guest = contract.guestSelectedForEdit!!
        // Trimmed, so an email of only spaces becomes empty and is sent as null; the names are
        // trimmed too.
        val email = view.getGuestEmailText().trim()
        view.hideKeyboard()
        // The controls stay in this state until the reply reaches EditGuestObserver.
        view.shouldDisableSaveButton(true)
        view.setSaveButtonText("")
        view.shouldShowLoadingIndicator(true)
        disposableManager.add(
            rentaDexClient.updateGuest(
                guest.id,
                view.getGuestFirstNameText().trim(),
                view.getGuestLastNameText().trim(),
                if (email.isEmpty()) null else email
            )
                .compose(schedulers.single<Guest>())
                .subscribeWith(EditGuestObserver(this, guest))
        )
    }

    /**
     * Unlike callToEditGuest, this shows no loading state; on success DeleteGuestObserver
     * reassigns the guest's rooms and leaves the form.
     */
    fun deleteGuest() {
        val guest = contract.guestSelectedForEdit!!
        disposableManager.add(
            rentaDexClient.deleteGuest(guest.id)
                .compose(schedulers.single<Any>())
                .subscribeWith(DeleteGuestObserver(this, guest))
        )
    }
}
