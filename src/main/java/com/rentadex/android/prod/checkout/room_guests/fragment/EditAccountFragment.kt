/*
 * Lets the user edit a guest account's email, first and last name, phone country code and phone
 * number during booking, acting as the view for an EditAccountPresenter. The call order matters:
 * onAttach stores the host contract, onCreate builds the presenter from saved state or the
 * selected guest, onCreateView keeps the binding, and onViewCreated wires clicks and the flag
 * target before calling presenter.onViewCreated. The overridden EditAccountPresentation methods
 * fill the inputs, toggle the save button and loader, show errors and send analytics events.
 * Country choice goes out to CountryPickerActivity and comes back through onActivityResult to the
 * presenter.
 */
package com.rentadex.android.prod.checkout.room_guests.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible

import com.google.android.material.snackbar.Snackbar
import com.rentadex.android.databinding.EditAccountFragmentBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.RentaDexFragment
import com.rentadex.android.prod.activity.account.CountryPickerActivity
import com.rentadex.android.prod.checkout.room_guests.activity.BookingRoomGuestContract
import com.rentadex.android.prod.checkout.room_guests.fragment.presentation.EditAccountPresentation
import com.rentadex.android.prod.checkout.room_guests.fragment.presenter.EditAccountPresenter
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.Country
import com.rentadex.android.prod.model.profile.Account
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.util.ImageUtils
import com.rentadex.android.prod.util.PhoneUtils
import com.rentadex.android.prod.util.hideSoftKeyboard
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import org.apache.commons.lang.NotImplementedException

class EditAccountFragment : RentaDexFragment(), EditAccountPresentation {

    /**
     * The current watcher is kept so updatePhoneNumberFormatter can remove it before adding a new
     * one; otherwise two formatters would both rewrite the phone text.
     */
    private var phoneNumberTextChangeListener: PhoneNumberFormattingTextWatcher? = null

    /**
     * Assigned in onAttach and read in onCreate, so attach must happen first.
     */
    private lateinit var contract: BookingRoomGuestContract
    lateinit var presenter: EditAccountPresenter

    /**
     * Null before onCreateView and after onDestroyView. The viewBinding accessor throws
     * IllegalArgumentException in those windows, so every setter below that uses it must only run
     * while the view exists.
     */
    private var nullableViewBinding: EditAccountFragmentBinding? = null
    val viewBinding: EditAccountFragmentBinding
        get() = nullableViewBinding ?: throw IllegalArgumentException("View is not bound")

    override fun isSecureScreen(): Boolean? = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement BookingRoomGuestContract; otherwise attaching fails
        // with NotImplementedException.
        if (context is BookingRoomGuestContract) {
            this.contract = context
        } else {
            throw NotImplementedException()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The `as` cast throws if the selected guest is null or not an Account.
        val guest = contract.guestSelectedForEdit as Account

        // Each field prefers a saved value whenever its key is present, even if that value is
        // null, and falls back to the guest only when the key is absent. For example, a guest with
        // email a@x whose user typed b@x before rotation gets b@x back.
        val email = if (savedInstanceState != null && savedInstanceState.containsKey(EMAIL_KEY)) {
            savedInstanceState.getString(EMAIL_KEY)
        } else {
            guest.email
        }

        val firstName = if (savedInstanceState != null && savedInstanceState.containsKey(FIRST_NAME_KEY)) {
            savedInstanceState.getString(FIRST_NAME_KEY)
        } else {
            guest.firstName
        }

        val lastName = if (savedInstanceState != null && savedInstanceState.containsKey(LAST_NAME_KEY)) {
            savedInstanceState.getString(LAST_NAME_KEY)
        } else {
            guest.lastName
        }

        val accountCountryCode = if (savedInstanceState != null && savedInstanceState.containsKey(COUNTRY_CODE_KEY)) {
            savedInstanceState.getString(COUNTRY_CODE_KEY)
        } else {
            guest.mobilePhoneCountry
        }

        // The saved phone value is the displayed text, so it may already contain formatting
        // characters from the watcher.
        val accountPhoneNumber = if (savedInstanceState != null && savedInstanceState.containsKey(PHONE_NUMBER)) {
            savedInstanceState.getString(PHONE_NUMBER)
        } else {
            guest.mobilePhoneNationalNumber
        }

        presenter = EditAccountPresenter(
            view = this,
            contract = contract,
            rentaDexClient = rentaDexApplication.api,
            rentaDexSchedulers = RentaDexSchedulers(),
            accountEmail = email,
            accountFirstName = firstName,
            accountLastName = lastName,
            accountPhoneNumber = accountPhoneNumber,
            accountCountryCode = accountCountryCode
        )
        // Registering the presenter as a lifecycle observer lets it receive this fragment's
        // lifecycle events.
        lifecycle.addObserver(presenter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is stored before root is returned, so viewBinding is usable by the time
        // onViewCreated runs.
        return EditAccountFragmentBinding.inflate(inflater, container, false).apply {
            this@EditAccountFragment.nullableViewBinding = this
        }.root
    }

    override fun onDestroyView() {
        // The binding is cleared first so late callbacks, such as the flag target, see null. The
        // presenter's disposables are then cleared so work started for this view is dropped.
        nullableViewBinding = null
        presenter.disposableManager.clear()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The country code comes from the presenter and is saved even without a view. The text
        // fields are saved only while a binding exists; otherwise onCreate falls back to the
        // guest's values for them.
        outState.putString(COUNTRY_CODE_KEY, presenter.accountCountryCode)
        nullableViewBinding?.let { binding ->
            outState.putString(EMAIL_KEY, binding.editAccountEmailInput.text.toString())
            outState.putString(FIRST_NAME_KEY, binding.editAccountFirstNameInput.text.toString())
            outState.putString(LAST_NAME_KEY, binding.editAccountLastNameInput.text.toString())
            outState.putString(PHONE_NUMBER, binding.editAccountPhoneNumber.text.toString())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewBinding) {
            editAccountSaveButton.setOnClickListener {
                // Inputs are trimmed before they reach the presenter, so " Ann " is passed as
                // "Ann"; the phone text keeps any formatting characters inside it.
                presenter.onSaveAccountClicked(
                    accountFirstName = editAccountFirstNameInput.text.toString().trim(),
                    lastName = editAccountLastNameInput.text.toString().trim(),
                    accountEmail = editAccountEmailInput.text.toString().trim(),
                    accountPhoneNumber = editAccountPhoneNumber.text.toString().trim()
                )
            }

            // The click is taken on the cover view, not on the country code input itself.
            editAccountCountryCodeInputCover.setOnClickListener {
                presenter.onCountryCodeClicked()
            }
        }

        // Shows the loaded flag to the left of the country code
        countryCodeFlagTarget = object : Target {
            override fun onBitmapFailed(errorDrawable: Drawable) {
            }

            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                // Picasso can deliver after the view is gone; in that case the bitmap is ignored.
                val binding = nullableViewBinding ?: return
                val drawable = BitmapDrawable(binding.root.resources, bitmap)
                // The flag becomes the start-side compound drawable of the country code input,
                // drawn at its intrinsic size.
                binding.editAccountCountryCodeInput.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable) {
            }
        }

        // This is called last because the presenter may set fields or the flag.
        // setAccountCountryCodeFlag needs countryCodeFlagTarget, which is only assigned above.
        presenter.onViewCreated()
    }

    override fun getCountry(accountCountryCode: String?): Country = PhoneUtils.getCurrentCountry(
        rentaDexApplication.session,
        accountCountryCode
    )

    override fun trackCountryCodeClicked() {
        Analytics.trackPhoneCollection(
            eventType = "app.phone_collection.country_codes.viewed",
            source = "account_edit",
            owner = this@EditAccountFragment
        )
    }

    override fun hideKeyboard() {
        hideSoftKeyboard(activity)
    }

    override fun launchCountryPickerActivity(country: Country) {
        val intent = Intent(activity, CountryPickerActivity::class.java)
        intent.putExtra("initial_country", country)
        // Request code 0 must match the check in onActivityResult.
        startActivityForResult(intent, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode is not checked: any result carrying data for request 0 is used. The `!!`
        // throws if the "country_result" extra is missing. API 33 and above use the typed getter,
        // while older versions use the deprecated one.
        if (requestCode == 0) {
            data?.let {
                @Suppress("DEPRECATION")
                val country = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelableExtra("country_result", Country::class.java)
                } else {
                    it.getParcelableExtra<Country>("country_result")
                }!!

                presenter.onCountrySelected(country)
            }
        }
    }

    override fun setAccountEmail(accountEmail: String?) {
        viewBinding.editAccountEmailInput.setText(accountEmail)
    }

    override fun setAccountFirstName(accountFirstName: String?) {
        viewBinding.editAccountFirstNameInput.setText(accountFirstName)
    }

    override fun setAccountLastName(accountLastName: String?) {
        viewBinding.editAccountLastNameInput.setText(accountLastName)
    }

    override fun setAccountCountryCode(accountCountryCode: String?) {
        viewBinding.editAccountCountryCodeInput.setText(accountCountryCode)
    }

    /**
     * The flag is requested at the country_flag dimensions in pixels with the "crop" mode. A
     * placeholder is shown while loading, and the result arrives through countryCodeFlagTarget.
     */
    override fun setAccountCountryCodeFlag(countryCodeFlagUrl: String) {
        val countryFlagWidth = resources.getDimensionPixelSize(R.dimen.country_flag_width)
        val countryFlagHeight = resources.getDimensionPixelSize(R.dimen.country_flag_height)
        val countryFlagUrl = ImageUtils.formatImageryUrl(
            countryCodeFlagUrl,
            countryFlagWidth,
            countryFlagHeight,
            "crop"
        )
        val phoneNumberCountryCodeFlagBinder = ImageUtils.downloadEfficientBitmap(context, countryFlagUrl)
        phoneNumberCountryCodeFlagBinder.placeholder(R.drawable.country_flag_placeholder)
        phoneNumberCountryCodeFlagBinder.into(countryCodeFlagTarget)
    }

    /**
     * Picasso keeps only a weak reference to a Target, so this field holds the listener alive
     * until the load finishes.
     */
    private lateinit var countryCodeFlagTarget: Target

    override fun setAccountPhoneNumber(accountPhoneNumber: String?) {
        viewBinding.editAccountPhoneNumber.setText(accountPhoneNumber)
    }

    override fun setSaveButtonText(saveButtonText: String?) {
        viewBinding.editAccountSaveButton.text = saveButtonText
    }

    override fun shouldDisableSaveButton(shouldDisableSaveButton: Boolean) {
        // The flag is inverted: true disables the button, false enables it.
        viewBinding.editAccountSaveButton.isEnabled = !shouldDisableSaveButton
    }

    override fun shouldShowLoadingIndicator(shouldShowLoadingIndicator: Boolean) {
        viewBinding.editAccountProgressBar.isVisible = shouldShowLoadingIndicator
    }

    /**
     * Nothing is shown when the fragment has no view.
     */
    override fun showErrorSnackbar(message: String?) {
        view?.let { rootView ->
            Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun trackPhoneNumberUpdated() {
        Analytics.trackPhoneCollection(
            eventType = "app.phone_collection.phone_number.submitted",
            source = "account_edit",
            owner = this@EditAccountFragment
        )
    }

    override fun trackPhoneCountryCodeSelected() {
        Analytics.trackPhoneCollection(
            eventType = "app.phone_collection.country_code.selected",
            source = "account_edit",
            owner = this@EditAccountFragment
        )
    }

    override fun trackUserCurrencyChanged(displayCurrencyIsoCode: String) {
        Analytics.trackWithCurrency(this@EditAccountFragment, displayCurrencyIsoCode)
    }

    override fun trackUserEditViewed() {
        Analytics.track(this, "account.edit_account.viewed")
    }

    override fun trackUserInfoUpdated() {
        Analytics.track(this, "app.user.updated_info")
    }

    /**
     * The previous watcher is removed before one is built for the new country code. For example,
     * switching from "US" to "GB" leaves only the "GB" formatter attached.
     */
    override fun updatePhoneNumberFormatter(countryCode: String) {
        phoneNumberTextChangeListener?.let {
            viewBinding.editAccountPhoneNumber.removeTextChangedListener(it)
        }
        phoneNumberTextChangeListener = PhoneNumberFormattingTextWatcher(countryCode)
        viewBinding.editAccountPhoneNumber.addTextChangedListener(phoneNumberTextChangeListener)
    }

    /**
     * These keys are shared by onSaveInstanceState and onCreate and must match in both for values
     * to survive recreation.
     */
    private companion object {
        private const val EMAIL_KEY: String = "EMAIL_KEY"
        private const val FIRST_NAME_KEY: String = "FIRST_NAME_KEY"
        private const val LAST_NAME_KEY: String = "LAST_NAME_KEY"
        private const val COUNTRY_CODE_KEY: String = "COUNTRY_CODE_KEY"
        private const val PHONE_NUMBER: String = "PHONE_NUMBER"
    }
}
