/*
 * Runs the add-guest form. validateFirstName and validateEmail show or clear errors for each
 * field. updateSaveButtonBasedOnFieldValidity enables saving only when first name, last name and
 * email all pass. callToAddGuest sends the trimmed values to the server, and AddGuestObserver then
 * updates the shared contract. All subscriptions sit in one CompositeDisposable, which is cleared
 * when the lifecycle owner is destroyed.
 */
package com.rentadex.android.prod.checkout.room_guests.fragment.presenter

import com.rentadex.android.prod.presenters.BasePresenter
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.checkout.room_guests.activity.BookingRoomGuestContract
import com.rentadex.android.prod.checkout.room_guests.fragment.presentation.AddGuestPresentation
import com.rentadex.android.prod.model.Guest

import io.reactivex.disposables.CompositeDisposable
import com.rentadex.android.prod.api.RentaDexSchedulers

class AddGuestPresenter(
    view: AddGuestPresentation,
    val contract: BookingRoomGuestContract,
    val rentaDexClient: RentaDexClient,
    val rentaDexSchedulers: RentaDexSchedulers,
    val guestEmail: String?,
    val guestFirstName: String?,
    val guestLastName: String?
) : BasePresenter<AddGuestPresentation>(view), DefaultLifecycleObserver {

    val disposableManager = CompositeDisposable()

    /**
     * Drops any pending create request so its observer does not touch the view after destroy.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        disposableManager.clear()
    }

    override fun onResume(owner: LifecycleOwner) {
        contract.setActionBarTitle(view.getString(R.string.add_guest_action_bar_title))
    }

    fun validateFirstName(s: String?) {
         // The name is invalid if the passed text is null or empty, or if the first-name field
         // read from the view contains emoji. The error text is set before the error is shown.
         if (s.isNullOrEmpty() || view.hasEmojis(view.getGuestFirstNameText())) {
            view.setGuestFirstNameInputError(view.getString(R.string.add_guest_invalid_first_name))
            view.shouldShowFirstNameInputError(true)
        } else {
            view.setGuestFirstNameInputError(null)
            view.shouldShowFirstNameInputError(false)
        }
    }

    fun updateSaveButtonBasedOnFieldValidity(){
        val isValidEmail = isValidEmail(view.getGuestEmailText())
        // Same rule as validateFirstName, but applied only to the current field text.
        val isValidFirstName = !(view.getGuestFirstNameText().isEmpty() || view.hasEmojis(view.getGuestFirstNameText()))
        val lastName = view.getGuestLastNameText()
        // A null last name counts as invalid, so the save button stays disabled.
        val isValidLastName = lastName != null && !(lastName.isEmpty() || view.hasEmojis(lastName))

        // The button is disabled if any one check fails; for example a valid email and first name
        // with an empty last name give shouldDisable true.
        view.shouldDisableSaveButton( !(isValidEmail && isValidFirstName && isValidLastName))
    }

    fun isValidEmail(emailText: String?) : Boolean{
        return  (emailText.isNullOrBlank()) ||
                (!emailText.isBlank() && view.isValidEmailFormat(emailText) && !view.hasEmojis(emailText))
    }

    /** Saves the new guest on the server; AddGuestObserver gives the guest to the selected room. */
    fun callToAddGuest() {
        val email = view.getGuestEmailText().trim()
        view.hideKeyboard()
        view.shouldDisableSaveButton(true)
        // An empty trimmed email is sent as null. The save button stays disabled while the request
        // runs and is turned back on only on error; on success the observer moves the flow on. The
        // last name is asserted non-null, and the save button requires that before it enables.
        disposableManager.add(
            rentaDexClient.createGuest(view.getGuestFirstNameText().trim(), view.getGuestLastNameText()!!.trim(),
                if (email.isEmpty()) null else email)
                .compose(rentaDexSchedulers.single<Guest>())
                .doOnError { view.shouldDisableSaveButton(false) }
                .subscribeWith(AddGuestObserver(this))
        )
    }

    fun validateEmail(s: String?) {
        val emailIsValid = isValidEmail(s.toString())
        if (!emailIsValid) {
            view.setGuestEmailInputError(view.getString(R.string.add_guest_invalid_email))
            view.shouldShowEmailInputError(true)
        } else {
            // Once the email is valid, the view's text listener is removed, so later edits are no
            // longer checked through it.
            view.removeEmailTextListener()
            view.setGuestEmailInputError(null)
            view.shouldShowEmailInputError(false)
        }
    }
}
