/*
 * The guest-editing screen. Its first-name, last-name and email fields can be filled, read and
 * flagged with errors, and the save button's text and enabled state can change. It also offers a
 * loading indicator, an email text listener that can be removed and added again, emoji and
 * email-format checks, and events for edits and deletions.
 */
package com.rentadex.android.prod.checkout.room_guests.fragment.presentation

import com.rentadex.android.prod.views.IBaseView

interface EditGuestPresentation : IBaseView {
    fun showErrorSnackbar(message: String?)
    fun shouldShowLoadingIndicator(shouldShow : Boolean)

    fun shouldDisableSaveButton(shouldDisable : Boolean)

    fun setGuestFirstNameInputError(errorText: String?)
    fun setGuestLastNameInputError(errorText: String?)
    fun setGuestEmailInputError(errorText: String?)

    fun shouldShowFirstNameInputError(shouldShow: Boolean)
    fun shouldShowLastNameInputError(shouldShow: Boolean)
    fun shouldShowEmailInputError(shouldShow: Boolean)



    fun setGuestFirstName(firstName : String?)
    fun setGuestLastName(lastName : String?)
    fun setGuestEmail(email : String?)
    fun setSaveButtonText(text: String?)
    fun removeEmailTextListener()
    fun addEmailTextWatcher()

    fun getGuestFirstNameText(): String
    fun getGuestLastNameText(): String
    fun getGuestEmailText(): String

    fun hasEmojis(text: String?): Boolean
    fun isValidEmailFormat(email: String): Boolean

    fun focusOnEmail()
    fun getString(stringResId: Int): String
    fun hideKeyboard()
    /**
     * All dialog texts arrive already resolved, so callers look up the strings before calling.
     */
    fun showDeleteGuestConfirmationDialog(dialogTitle:String, dialogMessage: String, dialogOk: String, dialogCancel: String)
    fun trackGuestEdited()
    fun trackGuestDeleted()
}
