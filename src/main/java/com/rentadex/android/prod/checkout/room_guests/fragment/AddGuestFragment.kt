/*
 * Collects a new guest's first name, last name and email, and leaves validation and saving to
 * AddGuestPresenter. The presenter reaches back through the presentation methods to show errors,
 * enable the save button, focus the email field and hide the keyboard. Each keystroke runs that
 * field's check, where there is one, and then re-evaluates the save button; the save button calls
 * callToAddGuest. The host activity supplies the shared room and guest state as a
 * BookingRoomGuestContract in onAttach, before onCreate builds the presenter with it.
 */
package com.rentadex.android.prod.checkout.room_guests.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.snackbar.Snackbar
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.databinding.AddGuestFragmentBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.RentaDexFragment
import com.rentadex.android.prod.checkout.room_guests.activity.BookingRoomGuestContract
import com.rentadex.android.prod.checkout.room_guests.fragment.presentation.AddGuestPresentation
import com.rentadex.android.prod.checkout.room_guests.fragment.presenter.AddGuestPresenter
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.util.StringUtils
import com.vdurmont.emoji.EmojiParser

import com.rentadex.android.prod.util.hideSoftKeyboard

import org.apache.commons.lang.NotImplementedException

/**
 * The add-guest step: a new guest's name and optional email, saved on the server as one of the
 * customer's guests and given to the selected room.
 */
class AddGuestFragment : RentaDexFragment(), AddGuestPresentation {

    /**
     * Set in onAttach; a host that is not a BookingRoomGuestContract makes attaching throw
     * NotImplementedException.
     */
    lateinit var contract: BookingRoomGuestContract
    lateinit var presenter: AddGuestPresenter

    var nullableViewBinding: AddGuestFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any call that reaches viewBinding outside
     * that span throws IllegalArgumentException, including presenter callbacks that arrive after
     * the view is gone.
     */
    val viewBinding get() = nullableViewBinding ?: throw IllegalArgumentException("View is not bound")

    /**
     * A single stored instance, so removeEmailTextListener detaches exactly the watcher that
     * addEmailTextWatcher attached; a fresh object would not match it.
     */
    private val emailTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            presenter.validateEmail(s.toString())
            presenter.updateSaveButtonBasedOnFieldValidity()
        }
        override fun afterTextChanged(s: Editable?) {}
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        contract = context as? BookingRoomGuestContract ?: throw NotImplementedException()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter observes the fragment lifecycle from creation on.
        presenter = AddGuestPresenter(this, contract, rentaDexApplication.api, RentaDexSchedulers(), null, null, null).apply {
            lifecycle.addObserver(this)
        }
        // Tracked only on a first creation, not again when the fragment is rebuilt from saved
        // state.
        if (savedInstanceState == null) {
            trackAddProfileViewed()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.add_guest_fragment, container, false).apply {
            nullableViewBinding = AddGuestFragmentBinding.bind(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.addGuestSaveButton.setOnClickListener { presenter.callToAddGuest() }
        viewBinding.addGuestFirstNameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.validateFirstName(s.toString())
                presenter.updateSaveButtonBasedOnFieldValidity()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        viewBinding.addGuestLastNameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // The last name has no check of its own here; typing in it only re-evaluates the save
            // button.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.updateSaveButtonBasedOnFieldValidity()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        addEmailTextWatcher()
        // Sets the button's starting state before anything is typed, for example with all three
        // fields empty.
        presenter.updateSaveButtonBasedOnFieldValidity()
    }

    override fun onDestroyView() {
        // Cleared before super so the binding stops referring to the destroyed views.
        nullableViewBinding = null
        super.onDestroyView()
    }

    /**
     * Nothing is shown when the view is already gone.
     */
    override fun showErrorSnackbar(message: String) {
        view?.let { Snackbar.make(it, message, Snackbar.LENGTH_LONG).show() }
    }

    override fun setGuestFirstNameInputError(errorText: String?) {
        viewBinding.addGuestFirstNameInputContainer.error = errorText
    }

    override fun setGuestLastNameInputError(errorText: String?) {
        viewBinding.addGuestLastNameInputContainer.error = errorText
    }

    override fun setGuestEmailInputError(errorText: String?) {
        viewBinding.addGuestEmailInputContainer.error = errorText
    }

    /**
     * Turning error display off on a container hides its error; the text itself is set separately
     * through the set...InputError methods.
     */
    override fun shouldShowFirstNameInputError(shouldShow: Boolean) {
        viewBinding.addGuestFirstNameInputContainer.isErrorEnabled = shouldShow
    }

    override fun shouldShowLastNameInputError(shouldShow: Boolean) {
        viewBinding.addGuestLastNameInputContainer.isErrorEnabled = shouldShow
    }

    override fun shouldShowEmailInputError(shouldShow: Boolean) {
        viewBinding.addGuestEmailInputContainer.isErrorEnabled = shouldShow
    }

    /**
     * The flag is inverted: true disables the button.
     */
    override fun shouldDisableSaveButton(shouldDisable: Boolean) {
        viewBinding.addGuestSaveButton.isEnabled = !shouldDisable
    }

    override fun removeEmailTextListener() {
        viewBinding.addGuestEmailInput.removeTextChangedListener(emailTextWatcher)
    }

    override fun addEmailTextWatcher() {
        viewBinding.addGuestEmailInput.addTextChangedListener(emailTextWatcher)
    }

    override fun getGuestFirstNameText() = viewBinding.addGuestFirstNameInput.text.toString()

    override fun getGuestLastNameText() = viewBinding.addGuestLastNameInput.text.toString()

    override fun getGuestEmailText() = viewBinding.addGuestEmailInput.text.toString()

    /**
     * True when EmojiParser finds at least one emoji anywhere in the text.
     */
    override fun hasEmojis(text: String) = EmojiParser.extractEmojis(text).isNotEmpty()

    /**
     * matches() needs the whole string to fit the pattern, so extra text before or after an
     * address fails the check.
     */
    override fun isValidEmailFormat(email: String) = StringUtils.EMAIL_ADDRESS.matcher(email).matches()

    override fun focusOnEmail() {
        viewBinding.addGuestEmailInput.requestFocus()
    }

    override fun hideKeyboard() {
        activity.hideSoftKeyboard()
    }

    override fun trackAddProfileViewed() {
        Analytics.trackGuestProfileEvent(this, "guest_profiles.add_profile_viewed", false)
    }

    override fun trackProfileAdded() {
        Analytics.trackGuestProfileEvent(this, "guest_profiles.profile_added", false)
    }
}
