/*
 * The account-editing screen. It shows the account's name, email, phone number and country code
 * with its flag, along with a loading indicator, the save-button state and errors. It reformats
 * phone input for a country code, opens a country picker and maps a code to a Country. It also
 * reports analytics events for viewing, updates and currency changes.
 */
package com.rentadex.android.prod.checkout.room_guests.fragment.presentation

import com.rentadex.android.prod.model.Country
import com.rentadex.android.prod.views.IBaseView

interface EditAccountPresentation : IBaseView {
    fun showErrorSnackbar(message: String?)
    fun shouldShowLoadingIndicator(shouldShow : Boolean)
    fun shouldDisableSaveButton(shouldDisable : Boolean)
    fun setAccountFirstName(firstName: String?)
    fun setAccountLastName(lastName: String?)
    fun setAccountEmail(email: String?)
    fun setAccountCountryCodeFlag(countryFlag : String)
    fun setAccountCountryCode(countryCode : String?)
    fun setAccountPhoneNumber(phone : String?)
    fun setSaveButtonText(text: String?)
    fun updatePhoneNumberFormatter(countryCode: String)
    fun trackUserEditViewed()
    fun trackUserInfoUpdated()
    fun trackPhoneCountryCodeSelected()
    fun trackCountryCodeClicked()
    fun trackPhoneNumberUpdated()
    fun trackUserCurrencyChanged(currencyCode: String)
    fun hideKeyboard()
    fun launchCountryPickerActivity(country: Country)
    fun getCountry(countryCode: String?) : Country?
    fun getString(stringResId:Int) : String
}
