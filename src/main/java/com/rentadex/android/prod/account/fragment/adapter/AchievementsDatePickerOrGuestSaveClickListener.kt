/*
 * Routes one click to one of three handlers chosen by classId and casts the stored target to
 * match. The save path reads the three text inputs from EditGuestFragment and compares them with
 * the contract's guestSelectedForEdit. It then returns to the guest list if nothing changed,
 * starts email correction if the email is invalid, or sends an update whose result
 * EditGuestObserver receives on the main thread.
 */
package com.rentadex.android.prod.account.fragment.adapter

import android.view.View

import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsViewHolder
import com.rentadex.android.prod.checkout.room_guests.activity.BookingRoomGuestContract
import com.rentadex.android.prod.checkout.room_guests.fragment.EditGuestFragment
import com.rentadex.android.prod.checkout.room_guests.fragment.presenter.EditGuestObserver
import com.rentadex.android.prod.checkout.room_guests.fragment.presenter.EditGuestPresenter
import com.rentadex.android.prod.model.Guest

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

// Shared click listener; classId selects which target handles the click.
class AchievementsDatePickerOrGuestSaveClickListener(private val classId: Int, private final val target: Any) : View.OnClickListener {
  /**
   * classId 0 goes to the account adapter, 1 to a date picker view, and any other value to the
   * EditGuestFragment save flow. The target must have the matching type or the cast throws.
   */
  override fun onClick(v: View?) {
    when(classId) {
      0 -> {
        val listener = (target as AccountAdapter).listener
        if (listener != null) {
          listener.onViewAllAchievementsClicked()
        }
      }
      1 -> {
        (target as HotelDetailsViewHolder.DatePickerView).datePickerClickSubject.onNext(
          Unit
        )
      }
      else -> {
        val presenter: EditGuestPresenter = (target as EditGuestFragment).presenter
        val firstName = (target as EditGuestFragment).viewBinding.editGuestFirstNameInput.getText().toString()
        val lastName = (target as EditGuestFragment).viewBinding.editGuestLastNameInput.getText().toString()
        val email = (target as EditGuestFragment).viewBinding.editGuestEmailInput.getText().toString()
        val contract: BookingRoomGuestContract = presenter.contract

        // The guest counts as unchanged when both names are equal and either the emails are equal
        // or there is no stored email and the input is blank; for example, a stored null email
        // with input "" counts as unchanged. guestSelectedForEdit must be set, or !! throws.
        val guestNotUpdated = firstName == contract.guestSelectedForEdit!!.firstName
          && lastName == contract.guestSelectedForEdit!!.lastName
          && ((contract.guestSelectedForEdit!!.email == null
          && (email.isNullOrBlank()))
          || (email == contract.guestSelectedForEdit!!.email))
        if (guestNotUpdated) {
          contract.goToStep("STEP_ROOM_GUEST_LIST")
          return
        }

        // An invalid email keeps save disabled, watches the email field and moves focus to it.
        if (!presenter.isValidEmail(email)) {
          presenter.validateEmail(email)

          presenter.view.addEmailTextWatcher()
          presenter.view.focusOnEmail()
          presenter.view.shouldDisableSaveButton(true)
        } else {
          // The button is disabled and a loading indicator shown before the request, so the button
          // cannot start a second request while one runs.
          presenter.view.shouldDisableSaveButton(true)
          presenter.view.setSaveButtonText(null)
          presenter.view.shouldShowLoadingIndicator(true)
          presenter.view.hideKeyboard()

          val updateGuestObservable: Single<Guest> =
            presenter.rentaDexClient.updateGuest(contract
              .guestSelectedForEdit!!.id, firstName, lastName, email)

          val updateGuestObserver = EditGuestObserver(presenter, contract.guestSelectedForEdit!!)
          // The update runs on the presenter's io scheduler and is delivered to the observer on
          // the main thread; adding the observer to the disposable manager lets the presenter
          // dispose it.
          updateGuestObservable.subscribeOn(presenter.schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(updateGuestObserver)

          presenter.disposableManager.add(updateGuestObserver)
        }
      }
    }
  }
}
