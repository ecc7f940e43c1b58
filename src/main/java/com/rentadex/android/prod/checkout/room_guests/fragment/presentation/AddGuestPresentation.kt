/*
 * Lists what the add-guest screen gives AddGuestPresenter: it reads and flags the first-name,
 * last-name and email fields, toggles the save button, controls the email listener, checks for
 * emoji and email format, looks up strings, controls keyboard and focus, and sends analytics
 * events.
 */
package com.rentadex.android.prod.checkout.room_guests.fragment.presentation

import com.rentadex.android.prod.views.IBaseView

interface AddGuestPresentation : IBaseView {
    fun showErrorSnackbar(message: String)
    fun setGuestFirstNameInputError(errorText: String?)
    fun setGuestLastNameInputError(errorText: String?)
    fun setGuestEmailInputError(errorText: String?)

    fun shouldShowFirstNameInputError(shouldShow: Boolean)
    fun shouldShowLastNameInputError(shouldShow: Boolean)
    fun shouldShowEmailInputError(shouldShow: Boolean)

    fun shouldDisableSaveButton(shouldDisable: Boolean)

    fun removeEmailTextListener()
    fun addEmailTextWatcher()

    fun getGuestFirstNameText(): String
    /**
     * May return null; the presenter counts a null last name as invalid.
     */
    fun getGuestLastNameText(): String?
    fun getGuestEmailText(): String

    fun hasEmojis(text: String): Boolean
    fun isValidEmailFormat(email: String): Boolean

    fun focusOnEmail()

    fun getString(stringResId: Int): String
    fun hideKeyboard()

    fun trackAddProfileViewed()
    fun trackProfileAdded()

}
