/*
 * Drives the account edit form during room guest checkout: it fills the fields from constructor
 * values, keeps the chosen country and the country code in step, and sends edits to the server.
 * The lifecycle onCreate must run before any form method, because it sets country, which
 * showCountry, the picker and the save all read. A save wraps the callback-based client call in an
 * RxJava Single, runs it on rentaDexSchedulers and hands the result to SaveAccountObserver, which
 * updates the contract and restores the form.
 */
package com.rentadex.android.prod.checkout.room_guests.fragment.presenter

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.OperationCallback
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.checkout.room_guests.activity.BookingRoomGuestContract
import com.rentadex.android.prod.checkout.room_guests.fragment.presentation.EditAccountPresentation
import com.rentadex.android.prod.model.Country
import com.rentadex.android.prod.model.Customer
import com.rentadex.android.prod.model.profile.Account

import io.reactivex.Single

import io.reactivex.disposables.CompositeDisposable

class EditAccountPresenter(
    view: EditAccountPresentation,
    val contract: BookingRoomGuestContract,
    val rentaDexClient: RentaDexClient,
    val rentaDexSchedulers: RentaDexSchedulers,
    val accountEmail: String?,
    val accountFirstName: String?,
    val accountLastName: String?,
    val accountPhoneNumber: String?,
    var accountCountryCode: String?
) : Presenter<EditAccountPresentation>(view),
    DefaultLifecycleObserver {

    /**
     * Set in onCreate and again by the country picker; reading it before onCreate throws.
     */
    lateinit var country: Country
    val disposableManager = CompositeDisposable()

    override fun onCreate(owner: LifecycleOwner) {
        // The view resolves the stored code, which may be null, to a country; the code is then
        // replaced by that country's iso code so the code sent on save matches the prefix shown.
        country = view.getCountry(accountCountryCode)!!
        accountCountryCode = country.isoCode
    }

    override fun onResume(owner: LifecycleOwner) {
        contract.setActionBarTitle(view.getString(R.string.edit_account_action_bar_title))
    }

    /**
     * Fills the form with the values this presenter was created with.
     */
    fun onViewCreated() {
        view.trackUserEditViewed()
        view.setAccountEmail(accountEmail)
        view.setAccountFirstName(accountFirstName)
        view.setAccountLastName(accountLastName)
        view.setAccountPhoneNumber(accountPhoneNumber)
        showCountry()
    }

    fun onCountryCodeClicked() {
        view.trackCountryCodeClicked()
        view.hideKeyboard()
        view.launchCountryPickerActivity(country)
    }

    /**
     * Called with the picker's result; both country and accountCountryCode change so the next save
     * sends the new code and prefix.
     */
    fun onCountrySelected(country: Country) {
        this.country = country
        accountCountryCode = country.isoCode
        view.trackPhoneCountryCodeSelected()
        showCountry()
    }

    // Shows the dialing prefix and flag of the current country and formats the phone field for it.
    private fun showCountry() {
        view.setAccountCountryCode(country.phonePrefix)
        view.setAccountCountryCodeFlag(country.iconUrl)
        view.updatePhoneNumberFormatter(country.isoCode)
    }

    /**
     * Sends the edited account to the server. A phone number goes with its country's dialing
     * prefix; an empty one is sent empty. The saved customer replaces the one in the session.
     */
    fun onSaveAccountClicked(accountFirstName: String, lastName: String, accountEmail: String, accountPhoneNumber: String) {
        view.hideKeyboard()
        // The cast throws if the guest being edited is not an Account; its display currency is
        // sent back unchanged.
        val account = contract.guestSelectedForEdit as Account
        val currencyCode = account.displayCurrency.isoCode
        val phoneNumber = if (accountPhoneNumber.isEmpty()) {
            ""
        } else {
            view.trackPhoneNumberUpdated()
            // The prefix comes from country at save time, so prefix "+1" with input "5550100" is
            // sent as "+15550100".
            country.phonePrefix + accountPhoneNumber
        }
        // The button stays disabled and blank with the spinner showing until SaveAccountObserver
        // resets it on success or on error.
        view.shouldDisableSaveButton(true)
        view.setSaveButtonText("")
        view.shouldShowLoadingIndicator(true)
        // The Single bridges the callback API: a completed call whose result reports failure
        // becomes a RentaDexException built from result.error, so both failure paths reach the
        // observer's onError, and only the account of a saved customer is passed on.
        disposableManager.add(
            Single.create<Customer> { emitter ->
                rentaDexClient.updateCustomer(accountFirstName, lastName, accountEmail, accountCountryCode, phoneNumber, currencyCode,
                    object : OperationCallback<Customer>() {
                        override fun onCallCompleted(result: Customer) {
                            if (result.isSuccess) {
                                // The session is updated before emitting, so the stored customer
                                // is already current when the observer runs.
                                rentaDexClient.session.saveCustomer(result)
                                emitter.onSuccess(result)
                            } else {
                                emitter.onError(RentaDexException(result.error))
                            }
                        }

                        override fun onErrorOccurred(error: RentaDexException) {
                            emitter.onError(error)
                        }
                    })
            }
                .map { it.account }
                .compose(rentaDexSchedulers.single<Account>())
                .subscribeWith(SaveAccountObserver(this))
        )
    }
}
