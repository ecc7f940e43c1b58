/*
 * A screen for editing one booking guest's email, first name and last name, and for deleting that
 * guest. onCreate picks the starting values from saved state or from the contract's selected guest
 * and builds an EditGuestPresenter from them, registered as a lifecycle observer. Text watchers
 * send each edit to the presenter's validate methods and then to
 * updateSaveButtonBasedOnFieldValidity. The presenter, which holds this fragment as its view,
 * reads and updates the screen through the EditGuestPresentation methods below. contract must be
 * set in onAttach before onCreate reads it.
 */
package com.rentadex.android.prod.checkout.room_guests.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.google.android.material.snackbar.Snackbar
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.databinding.EditGuestFragmentBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.RentaDexFragment
import com.rentadex.android.prod.checkout.room_guests.activity.BookingRoomGuestContract
import com.rentadex.android.prod.checkout.room_guests.fragment.presentation.EditGuestPresentation
import com.rentadex.android.prod.checkout.room_guests.fragment.presenter.EditGuestPresenter
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.util.StringUtils
import com.rentadex.android.prod.views.dialog.MaterialDialog
import com.vdurmont.emoji.EmojiParser

import com.rentadex.android.prod.util.hideSoftKeyboard

import org.apache.commons.lang.NotImplementedException

class EditGuestFragment : RentaDexFragment(), EditGuestPresentation {

    lateinit var contract: BookingRoomGuestContract
    /**
     * Kept in a field because removeTextChangedListener only detaches the same instance that was
     * added, so addEmailTextWatcher and removeEmailTextListener must share this object.
     */
    lateinit var emailTextWatcher: TextWatcher

    /**
     * Non-null only between onCreateView and onDestroyView. viewBinding throws
     * IllegalArgumentException outside that window, so a presenter callback that arrives after the
     * view is gone fails loudly.
     */
    var nullableViewBinding: EditGuestFragmentBinding? = null
    val viewBinding get() = nullableViewBinding ?: throw IllegalArgumentException("View is not bound")

    lateinit var presenter: EditGuestPresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement BookingRoomGuestContract; any other host makes the safe
        // cast yield null and throws NotImplementedException.
        contract = context as? BookingRoomGuestContract ?: throw NotImplementedException()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val email: String?
        val firstName: String?
        val lastName: String?

        if (savedInstanceState != null) {
            email = if (savedInstanceState.containsKey(EMAIL_KEY)) {
                savedInstanceState.getString(EMAIL_KEY)
            } else {
                // The !! throws NullPointerException if the contract has no guest selected for
                // editing.
                contract.guestSelectedForEdit!!.email
            }

            firstName = if (savedInstanceState.containsKey(FIRST_NAME_KEY)) {
                savedInstanceState.getString(FIRST_NAME_KEY)
            } else {
                contract.guestSelectedForEdit!!.firstName
            }

            lastName = if (savedInstanceState.containsKey(LAST_NAME_KEY)) {
                savedInstanceState.getString(LAST_NAME_KEY)
            } else {
                contract.guestSelectedForEdit!!.lastName
            }
        } else {
            email = contract.guestSelectedForEdit!!.email
            firstName = contract.guestSelectedForEdit!!.firstName
            lastName = contract.guestSelectedForEdit!!.lastName
        }

        // Created here but not attached. onViewCreated attaches it only when the starting email is
        // invalid, so a valid starting email is not revalidated while typing unless
        // addEmailTextWatcher is called later.
        emailTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.apply {
                    validateEmail(charSequence.toString())
                    updateSaveButtonBasedOnFieldValidity()
                }
            }

            override fun afterTextChanged(editable: Editable?) {}
        }

        val api = rentaDexApplication.api
        val schedulerProvider = RentaDexSchedulers()
        // A new presenter is built on every onCreate. Adding it as an observer lets it receive
        // this fragment's lifecycle events.
        presenter = EditGuestPresenter(this, contract, api, schedulerProvider, email, firstName, lastName).apply {
            lifecycle.addObserver(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.edit_guest_fragment, container, false).apply {
            nullableViewBinding = EditGuestFragmentBinding.bind(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called.
        setHasOptionsMenu(true)

        viewBinding.editGuestSaveButton.setOnClickListener { presenter.callToEditGuest() }

        // These watchers are attached before the fields are filled below, so setGuestFirstName and
        // setGuestLastName already fire a validation.
        viewBinding.editGuestFirstNameInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.apply {
                    validateFirstName(s.toString())
                    updateSaveButtonBasedOnFieldValidity()
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })

        viewBinding.editGuestLastNameInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.apply {
                    validateLastName(s.toString())
                    updateSaveButtonBasedOnFieldValidity()
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })

        // The email watcher is added only after setGuestEmail, so filling the email does not fire
        // it. The explicit validateEmail call covers the starting value instead.
        presenter.view.apply {
            val email = presenter.guestEmail
            setGuestEmail(email)

            val firstName = presenter.guestFirstName
            setGuestFirstName(firstName)

            val lastName = presenter.guestLastName
            setGuestLastName(lastName)

            if (email != null) {
                // An invalid starting email, for example "a@b", gets the live watcher so each
                // correction the user types is checked at once.
                if (!presenter.isValidEmail(email)) {
                    addEmailTextWatcher()
                }

                presenter.validateEmail(email)
            }

            if (firstName != null) {
                presenter.validateFirstName(firstName)
            }

            if (lastName != null) {
                presenter.validateLastName(lastName)
            }

            // Run last so the button reflects the results of all the validations above.
            presenter.updateSaveButtonBasedOnFieldValidity()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Skipped when there is no view. onCreate then falls back to the guest's values.
        nullableViewBinding?.let { binding ->
            outState.putString(EMAIL_KEY, binding.editGuestEmailInput.text.toString())
            outState.putString(FIRST_NAME_KEY, binding.editGuestFirstNameInput.text.toString())
            outState.putString(LAST_NAME_KEY, binding.editGuestLastNameInput.text.toString())
        }
    }

    override fun onDestroyView() {
        // Cleared before super so that any later viewBinding access throws instead of touching a
        // destroyed view.
        nullableViewBinding = null
        super.onDestroyView()
    }

    override fun hideKeyboard() {
        activity.hideSoftKeyboard()
    }

    override fun addEmailTextWatcher() {
        viewBinding.editGuestEmailInput.addTextChangedListener(emailTextWatcher)
    }

    override fun removeEmailTextListener() {
        viewBinding.editGuestEmailInput.removeTextChangedListener(emailTextWatcher)
    }

    override fun getGuestEmailText() = viewBinding.editGuestEmailInput.text.toString()

    override fun getGuestFirstNameText() = viewBinding.editGuestFirstNameInput.text.toString()

    override fun getGuestLastNameText() = viewBinding.editGuestLastNameInput.text.toString()

    override fun setSaveButtonText(text: String?) {
        viewBinding.editGuestSaveButton.text = text
    }

    override fun shouldDisableSaveButton(shouldDisable: Boolean) {
        // The flag is inverted: true disables the button.
        viewBinding.editGuestSaveButton.isEnabled = !shouldDisable
    }

    override fun setGuestEmail(email: String?) {
        viewBinding.editGuestEmailInput.setText(email)
    }

    override fun setGuestFirstName(firstName: String?) {
        viewBinding.editGuestFirstNameInput.setText(firstName)
    }

    override fun setGuestLastName(lastName: String?) {
        viewBinding.editGuestLastNameInput.setText(lastName)
    }

    override fun shouldShowLoadingIndicator(shouldShow: Boolean) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        viewBinding.editGuestProgressBar.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun showErrorSnackbar(message: String?) {
        // Unlike the other view methods this does nothing when there is no view, and a null
        // message shows as empty text.
        view?.let { Snackbar.make(it, message.orEmpty(), Snackbar.LENGTH_LONG).show() }
    }

    override fun setGuestEmailInputError(error: String?) {
        // The error text and isErrorEnabled are set through separate methods, so the presenter
        // controls message and visibility independently.
        viewBinding.editGuestEmailInputContainer.error = error
    }

    override fun setGuestFirstNameInputError(error: String?) {
        viewBinding.editGuestFirstNameInputContainer.error = error
    }

    override fun setGuestLastNameInputError(error: String?) {
        viewBinding.editGuestLastNameInputContainer.error = error
    }

    override fun shouldShowEmailInputError(shouldShow: Boolean) {
        viewBinding.editGuestEmailInputContainer.isErrorEnabled = shouldShow
    }

    override fun shouldShowFirstNameInputError(shouldShow: Boolean) {
        viewBinding.editGuestFirstNameInputContainer.isErrorEnabled = shouldShow
    }

    override fun shouldShowLastNameInputError(shouldShow: Boolean) {
        viewBinding.editGuestLastNameInputContainer.isErrorEnabled = shouldShow
    }

    override fun focusOnEmail() {
        viewBinding.editGuestEmailInput.requestFocus()
    }

    /**
     * matches() requires the whole string to fit the pattern, so an address with extra trailing
     * text fails.
     */
    override fun isValidEmailFormat(email: String) = StringUtils.EMAIL_ADDRESS.matcher(email).matches()

    /**
     * True if at least one emoji is found anywhere in the text.
     */
    override fun hasEmojis(text: String?) = EmojiParser.extractEmojis(text).isNotEmpty()

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Cleared first so items inflated earlier into this menu do not appear alongside this
        // screen's actions.
        menu.clear()
        inflater.inflate(R.menu.edit_guest_profile_actionmode, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Delete only opens the confirmation dialog; the guest is removed when the positive
            // button is pressed. Returning true consumes the click, and other ids return false.
            R.id.guest_delete -> {
                presenter.view.apply {
                    showDeleteGuestConfirmationDialog(getString(R.string.edit_guest_profile_delete_guest_title),
                        getString(R.string.edit_guest_profile_delete_guest_message),
                        getString(R.string.delete),
                        getString(R.string.cancel))
                }
                return true
            }
            else -> false
        }
    }

    override fun trackGuestEdited() {
        // The false argument is passed unchanged to Analytics.trackGuestProfileEvent.
        Analytics.trackGuestProfileEvent(this, "guest_profiles.profile_edited", false)
    }

    override fun trackGuestDeleted() {
        Analytics.trackGuestProfileEvent(this, "guest_profiles.profile_deleted", false)
    }

    override fun showDeleteGuestConfirmationDialog(title: String, message: String, confirmButtonText: String, cancelButtonText: String) {
        // Showing a dialog after the state is saved commits a fragment transaction that throws
        // IllegalStateException, so the request is dropped instead.
        if (!parentFragmentManager.isStateSaved) {
            val args = Bundle()
            args.putString(TITLE_KEY, title)
            args.putString(MESSAGE_KEY, message)
            args.putString(POSITIVE_TEXT_KEY, confirmButtonText)
            args.putString(NEGATIVE_TEXT_KEY, cancelButtonText)

            val materialDialog = MaterialDialog().apply {
                arguments = args
                listener = object : MaterialDialog.OnMaterialDialogClickListener {
                    override fun onPositiveButtonClicked(dialog: Dialog) {
                        // The dialog is dismissed before deleteGuest starts, so it does not stay
                        // on screen while the deletion runs.
                        dialog.dismiss()
                        presenter.deleteGuest()
                    }

                    override fun onNegativeButtonClicked(dialog: Dialog) {
                        dialog.dismiss()
                    }
                }
            }

            // The tag identifies this dialog in parentFragmentManager.
            materialDialog.show(parentFragmentManager, DELETE_DIALOG_KEY)
        }
    }

    companion object {
        /**
         * Bundle keys under which onSaveInstanceState stores the typed field text and onCreate
         * reads it back.
         */
        private const val EMAIL_KEY = "EMAIL_KEY"
        private const val FIRST_NAME_KEY = "FIRST_NAME_KEY"
        private const val LAST_NAME_KEY = "LAST_NAME_KEY"
        private const val DELETE_DIALOG_KEY = "DELETE_DIALOG_KEY"
        /**
         * Argument keys for the delete dialog's title, message and button labels.
         */
        private const val TITLE_KEY = "TITLE_KEY"
        private const val MESSAGE_KEY = "MESSAGE_KEY"
        private const val POSITIVE_TEXT_KEY = "POSITIVE_TEXT_KEY"
        private const val NEGATIVE_TEXT_KEY = "NEGATIVE_TEXT_KEY"
    }
}
