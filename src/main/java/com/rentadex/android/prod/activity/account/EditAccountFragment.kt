/*
 * Shows a form that either collects a guest's name, email and promo code to create a guest
 * account, or edits the signed-in customer's name, email and mobile phone. onCreate reads the
 * add_guest_info argument into mIsAddingGuest and mSource, and onViewCreated and onResume use that
 * flag to choose which views are shown and how they are filled. The submit button, or Done on the
 * promo code field, runs submitButtonTapped. In guest mode it gets a reCAPTCHA token and then
 * calls authRepo.signUpAsGuest on the io scheduler; in edit mode it calls api.updateCustomer with
 * a callback. Both paths set activity result 3003 and finish on success. mShouldLaunchSignIn
 * carries a sign-in request from a failed sign-up to the next onResume.
 */
package com.rentadex.android.prod.activity.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.preference.PreferenceManager
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.recaptcha.RecaptchaAction
import com.google.android.gms.recaptcha.RecaptchaActionType
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.databinding.FragmentEditAccountBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.login.LoginActivity
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.OperationCallback
import com.rentadex.android.prod.authentication.api.AuthenticationRepo
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.Country
import com.rentadex.android.prod.model.Customer
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver
import com.rentadex.android.prod.recaptcha.fragment.RecaptchaFragment
import com.rentadex.android.prod.recaptcha.model.HTRecaptchaActionType
import com.rentadex.android.prod.util.BranchMetricsUtil
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.util.MessageUtils
import com.rentadex.android.prod.util.PhoneUtils
import com.rentadex.android.prod.util.StringUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import com.rentadex.android.prod.util.hideSoftKeyboard
import com.rentadex.android.prod.util.showSoftKeyboard

class EditAccountFragment: RecaptchaFragment() {

    /**
     * Holds the guest sign-up subscription; onDestroyView clears it, which disposes it, so its
     * observer is not called after the binding is dropped.
     */
    override val disposableManager = CompositeDisposable()
    val schedulers = RentaDexSchedulers()

    /** Whether this fragment collects guest info instead of editing the signed-in account. */
    var mIsAddingGuest = false

    /**
     * Referral code prefilled in onViewCreated. On sign-up success the submitted promo text is
     * compared with it to decide whether a referral was redeemed. It stays null in edit mode or
     * when BranchMetricsUtil.sReferralRedeemed is already true.
     */
    var mEmbeddedPromoCode: String? = null
    /**
     * Either guest_checkout or account_edit, fixed in onCreate and sent as the source of the phone
     * collection analytics events.
     */
    lateinit var mSource: String
    /**
     * Set by the sign-up error path that pushes password recovery. The next onResume opens sign-in
     * with the typed email, sets result 3003 and clears the flag, so sign-in opens once per
     * failure.
     */
    var mShouldLaunchSignIn = false
    /**
     * Created in onViewCreated for countryCodeText and reused by every setDialingCountry call,
     * including the one after a country is picked.
     */
    lateinit var mImageTarget: PhoneUtils.ImageTarget
    /**
     * Non-null only between onCreateView and onDestroyView; each !! use below assumes it runs
     * while the view exists.
     */
    var viewBinding: FragmentEditAccountBinding? = null

    /**
     * Dialing country for the phone field. Its isoCode is sent as countryCode in the edit path and
     * compared with the saved mobilePhoneCountry. It is set in onViewCreated and replaced by
     * countryLauncher.
     */
    lateinit var mCountry: Country

    lateinit var authRepo: AuthenticationRepo

    override fun isSecureScreen() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance, and so fields such as mShouldLaunchSignIn and mCountry,
        // across activity recreation.
        retainInstance = true

        mShouldLaunchSignIn = false
        // Missing arguments and a missing key both mean edit mode.
        mIsAddingGuest = arguments?.getBoolean("add_guest_info", false) ?: false
        mSource = if (mIsAddingGuest) {
            "guest_checkout"
        } else {
            "account_edit"
        }

        authRepo = AuthenticationRepo.getInstance(
            AuthenticationRepo.Dependencies(
                application = rentaDexApplication,
                rentaDexClient = rentaDexApplication.api,
                session = rentaDexApplication.session
            )
        )
    }

    /**
     * Runs a transition only when one was supplied (nextAnim > 0) and opens the soft keyboard when
     * it ends. Returning null leaves the default behaviour, and the keyboard is not opened here.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        if (nextAnim <= 0) {
            return null
        }
        val anim = AnimationUtils.loadAnimation(requireActivity(), nextAnim)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                activity.showSoftKeyboard()
            }
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationStart(animation: Animation) {}
        })
        return anim
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = FragmentEditAccountBinding.inflate(inflater, container, false)
        return viewBinding!!.root
    }

    override fun onDestroyView() {
        // Disposed before the binding is nulled, so a sign-up response cannot reach viewBinding
        // after this point.
        disposableManager.clear()
        viewBinding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // activity is null once detached, and requireActivity would throw then, so the check comes
        // first.
        if (activity != null) {
            requireActivity().hideSoftKeyboard()
        }
    }

    override fun onResume() {
        super.onResume()

        // The cast assumes the host activity is a RentaDexActivity; the title follows the mode.
        if (!isDetached && activity != null) {
            (activity as RentaDexActivity).setTitleBar(
                    if (mIsAddingGuest) {
                        R.string.title_add_guest_info
                    } else {
                        R.string.edit_user_title_label
                    }
            )
        }

        // Captured before the flag is cleared below so the result reset at the end of this method
        // can still tell that sign-in was opened during this resume.
        val launchedSignIn = mShouldLaunchSignIn
        if (mShouldLaunchSignIn) {
            requireActivity().startActivity(
                LoginActivity.getSignInIntent(requireActivity(), viewBinding!!.email.text.toString().trim(), 2)
            )
            requireActivity().setResult(3003)
            mShouldLaunchSignIn = false
        }

        // Edit mode refills name and email from signedInAccount on every resume, so text typed in
        // those fields before a pause is replaced. A null field leaves the current text as it is.
        if (!mIsAddingGuest) {
            val customer = signedInAccount
            if (customer.firstName != null) {
                viewBinding!!.firstName.setText(customer.firstName)
            }
            if (customer.lastName != null) {
                viewBinding!!.lastName.setText(customer.lastName)
            }
            if (customer.email != null) {
                viewBinding!!.email.setText(customer.email)
            }
            viewBinding!!.promoCode.visibility = View.GONE
            viewBinding!!.submit.setText(R.string.submit)
        } else {
            // Focus on the first name unless a user has signed in on this device before.
            val currentSession = rentaDexApplication.session
            // The flag defaults to false, so on a device where no one has signed in the first name
            // field gets focus.
            if (!currentSession.app.getSharedPreferences("ACCOUNT_KEY", Context.MODE_PRIVATE)
                    .getBoolean("HAS_PREVIOUS_SIGNED_IN_USER", false)) {
                viewBinding!!.firstName.requestFocus()
            }

            viewBinding!!.promoCode.visibility = View.VISIBLE
            // Done on the promo field submits the same way as the button and consumes the action;
            // any other action returns false and gets default handling.
            viewBinding!!.promoCode.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitButtonTapped()
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
            viewBinding!!.submit.setText(R.string.continue_button)
        }

        // Each resume resets the result to cancelled unless the activity is already finishing or
        // sign-in was just launched above. The success paths set 3003 just before finish().
        if (!launchedSignIn && !requireActivity().isFinishing) {
            requireActivity().setResult(Activity.RESULT_CANCELED)
        }
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        Analytics.track(this, "account.edit_account.viewed")

        viewBinding!!.submit.setOnClickListener { submitButtonTapped() }
        // Opens sign-in with the trimmed email and sets result 3003 without finishing. The button
        // is shown only in guest mode, as set just below.
        viewBinding!!.switchToSignInButton.setOnClickListener {
            this@EditAccountFragment.requireActivity().startActivity(
                LoginActivity.getSignInIntent(requireActivity(), viewBinding!!.email.text.toString().trim(), 2)
            )
            requireActivity().setResult(3003)
        }

        mImageTarget = PhoneUtils.ImageTarget(requireActivity(), viewBinding!!.countryCodeText)

        // Guest mode shows the sign-in link text and hides phone collection; edit mode hides the
        // sign-in link.
        if (mIsAddingGuest) {
            val composeStandardSignInText = StringUtils.composeStandardSignInText(
                    this@EditAccountFragment.getString(R.string.guest_sign_in),
                    this@EditAccountFragment.getString(R.string.sign_in),
                    true)
            viewBinding!!.switchToSignInButton.text = composeStandardSignInText
            viewBinding!!.phoneCollection.visibility = View.GONE
        } else {
            viewBinding!!.switchToSignInButton.visibility = View.GONE
        }

        // Phone and country code start empty and are filled only from a signed-in session account,
        // so in guest mode both stay empty. The ISO code, empty or not, is then passed to
        // getCurrentCountry to choose mCountry.
        var phoneNumber = ""
        val sessionCustomer = if (rentaDexApplication.session.hasSignedInAccount()) rentaDexApplication.session.account else null
        var countryCode = ""
        if (sessionCustomer != null) {
            phoneNumber = sessionCustomer.mobilePhoneNationalNumber.orEmpty()
            countryCode = sessionCustomer.mobilePhoneCountry.orEmpty()
        }

        viewBinding!!.phone.setText(phoneNumber)
        mCountry = PhoneUtils.getCurrentCountry(rentaDexApplication.session, countryCode)
        // The picker receives the current mCountry as initial_country, and its answer comes back
        // through countryLauncher.
        viewBinding!!.countryCodeText.setOnClickListener {
            Analytics.trackPhoneCollection("app.phone_collection.country_codes.viewed", mSource, this)
            val intent = Intent(activity, CountryPickerActivity::class.java)
            intent.putExtra("initial_country", mCountry)
            countryLauncher.launch(intent)
        }

        PhoneUtils.setDialingCountry(activity, mCountry, viewBinding!!.countryCodeText, viewBinding!!.phone, mImageTarget)

        // The referral code is prefilled only for guests while no referral has been redeemed;
        // selectAll lets the first typed character replace it.
        if (mIsAddingGuest && isAdded && !BranchMetricsUtil.sReferralRedeemed) {
            mEmbeddedPromoCode = BranchMetricsUtil.getReferralCode(requireActivity())
            viewBinding!!.promoCode.setText(mEmbeddedPromoCode)
            viewBinding!!.promoCode.selectAll()
        }
    }

    /**
     * Registered as a field initializer, since the Activity Result API requires registration
     * before the fragment is created. Only result code 124 with a non-null Country extra changes
     * anything: mCountry is replaced, the phone field is cleared and the dialing prefix is
     * redrawn. Cancel or any other code leaves the form as is.
     */
    val countryLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        { result: ActivityResult ->
            when (result.resultCode) {
                124 -> {
                    val intent = result.data
                    val country = intent?.getParcelableExtra<Country>(CountryPickerActivity.EXTRA_SELECTED_COUNTRY)
                    country?.let { nonNullCountry ->
                        mCountry = nonNullCountry
                        viewBinding!!.phone.setText("")
                        PhoneUtils.setDialingCountry(activity, nonNullCountry, viewBinding!!.countryCodeText, viewBinding!!.phone, mImageTarget)
                    }
                }
                Activity.RESULT_CANCELED -> { }
            }
        }

    /**
     * Reads and trims the form, then branches on the add_guest_info argument, the same flag
     * onCreate stored. If a required field is empty, validateRequiredFields shows dialog 47 and
     * the method returns without any request.
     */
    fun submitButtonTapped() {
        Analytics.track(this, "app.user.updated_info")

        val firstName = viewBinding!!.firstName.text.toString().trim()
        val lastName = viewBinding!!.lastName.text.toString().trim()
        val email = viewBinding!!.email.text.toString().trim()

        // Untrimmed text of the prefix view; the edit path prepends it to the phone number.
        val dialingCountryCode = viewBinding!!.countryCodeText.text.toString()
        val phoneNumber = viewBinding!!.phone.text.toString().trim()
        val countryCode = mCountry.isoCode
        val addingGuestInfo = arguments != null && arguments!!.getBoolean("add_guest_info", false)
        if (addingGuestInfo) {
            val promoCode = viewBinding!!.promoCode.text.toString().trim()
            if (!validateRequiredFields(firstName, lastName, email)) {
                return
            }

            activity.hideSoftKeyboard()

            showProgressDialog(R.string.please_wait)

            // A SIGN_UP reCAPTCHA action; the progress dialog shown above is dismissed in each of
            // the three handlers below.
            val executionAction = RecaptchaAction(RecaptchaActionType(HTRecaptchaActionType.SIGN_UP.type), "", Bundle(), "")

            // The sign-up request is sent only from the success callback, with the token passed as
            // recaptchaToken. On failure the captcha error is tracked, as a status code string for
            // an ApiException and otherwise as the exception message, and dialog 4 shows the
            // generic sign-up error.
            executeRecaptchaAction(action = executionAction,
                    success = { verificationTokenResult: String? ->
                        val runtimeInformation = runtimeInformation
                        val runtimeCountryCode = runtimeInformation.countryCode
                        val appVersionName = runtimeInformation.appVersionName
                        val hardwareId = runtimeInformation.hardwareId
                        val androidId = runtimeInformation.mAndroidId

                        authRepo.signUpAsGuest(
                            firstName = firstName,
                            lastName = lastName,
                            email = email,
                            countryCode = runtimeCountryCode,
                            appVersionName = appVersionName,
                            deviceHeader = hardwareId,
                            androidId = androidId,
                            promoCode = promoCode,
                            recaptchaToken = verificationTokenResult)
                            .subscribeOn(RentaDexSchedulers.getIo())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(object : HtRecaptchaDisposableSingleObserver<Customer>() {
                                // Tracks the sign-up, forces the hotel list to reload, syncs
                                // currencyPref, records referral use and finishes with result
                                // 3003.
                                override fun onSuccess(result: Customer) {
                                    Analytics.trackWithEmail(context, "app.user.signup.succeeded", promoCode)
                                    Analytics.trackNewAccount(context, result, rentaDexApplication.session.mPerksStatus)

                                    dismissProgressDialog()

                                    Analytics.trackRegistration(this@EditAccountFragment, rentaDexApplication.session.signedInCustomer, rentaDexApplication.session.currentMarket,
                                        rentaDexApplication.session.mPerksStatus)

                                    rentaDexApplication.session.shouldForceLoadHotelList = true

                                    // Uses the session's signed-in account, not result. A null
                                    // currency ISO code leaves the preference unchanged, and the
                                    // preference is written only when it differs.
                                    val customer = signedInAccount
                                    val currencyCode = customer.displayCurrency.isoCode
                                    val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(rentaDexApplication)
                                    val currentCurrencyPref = defaultSharedPreferences.getString("currencyPref", null)

                                    if (currencyCode != null && currencyCode != currentCurrencyPref) {
                                        defaultSharedPreferences.edit().putString("currencyPref", currencyCode).apply()
                                    }

                                    // Referral tracking, the result and finish happen only while
                                    // the fragment is attached; if it was detached meanwhile, only
                                    // the steps above have run.
                                    if (isAdded && viewBinding!!.promoCode.text != null) {
                                        val activity = requireActivity()
                                        // The raw field text must equal the prefilled code
                                        // exactly; for example, a prefilled ABC edited to abc is
                                        // not counted as a referral.
                                        val isReferralPromoCode = viewBinding!!.promoCode.text.toString() == mEmbeddedPromoCode
                                        BranchMetricsUtil.trackRedeemedPromoCode(activity, isReferralPromoCode)

                                        // Flag the app that the user has redeemed a referral code.
                                        if (isReferralPromoCode) {
                                            BranchMetricsUtil.sReferralRedeemed = true
                                        }

                                        activity.setResult(3003)
                                        activity.finish()
                                    }
                                }

                                override fun onError(exception: RentaDexException) {
                                    Analytics.trackWithEmail(context, "app.user.signup.failed", "")

                                    dismissProgressDialog()
                                    val userFriendlyMessage = exception.message
                                    var errorCode = "0"

                                    try {
                                        errorCode = exception.code
                                    } catch (e: NumberFormatException) {
                                        ErrorLogger.error("Couldn't parse error code from: ${exception.code}")
                                    }

                                    val email = viewBinding!!.email.text.toString().trim()
                                    // A non-empty metaData string means the error continues
                                    // through the magic link flow instead of sign-in or recovery.
                                    val magicLinkToken = exception.metaData as String?
                                    val requiresMagicLinkFlow = !TextUtils.isEmpty(magicLinkToken)

                                    // Routing by string code: 101 without a token pushes password
                                    // recovery and sets mShouldLaunchSignIn; 100 or 101 with a
                                    // token opens the magic link flow; 100 without a token opens
                                    // sign-in with the message as an alert. Any other code takes
                                    // no branch.
                                    when {
                                        // Without a magic link token, code 101 opens password recovery.
                                        errorCode == "101" && !requiresMagicLinkFlow -> {
                                            val recoveryArgs = Bundle(1)
                                            recoveryArgs.putString("PasswordRecoveryFragment.KEY_EMAIL", email)
                                            val passwordRecoveryFragment = PasswordRecoveryFragment()
                                            passwordRecoveryFragment.arguments = recoveryArgs
                                            requireActivity().supportFragmentManager.beginTransaction()
                                                .replace(android.R.id.content, passwordRecoveryFragment, "forgot_password")
                                                .addToBackStack("forgot_password")
                                                .commit()
                                            // Sign-in is not opened now; the next onResume of this
                                            // fragment sees the flag and opens it.
                                            mShouldLaunchSignIn = true
                                        }

                                        errorCode == "100" || errorCode == "101" -> if (requiresMagicLinkFlow) {
                                            val firstName = viewBinding!!.firstName.text.toString().trim()
                                            MagicLinkActivity.launchMagicLinkFlow(activity, errorCode, firstName, email, magicLinkToken)
                                        } else {
                                            val currentActivity = activity
                                            val signInIntent = LoginActivity.getSignInIntent(currentActivity, email, 2)
                                            signInIntent.putExtra("LoginActivity.EXTRA_ALERT", userFriendlyMessage)
                                            currentActivity!!.startActivity(signInIntent)
                                        }
                                    }
                                    // Shown for a non-empty message unless the code is 100 or a
                                    // magic link token is present. So 101 without a token shows it
                                    // on top of password recovery, and other codes show only this
                                    // dialog.
                                    if (!TextUtils.isEmpty(userFriendlyMessage) && errorCode != "100" && !requiresMagicLinkFlow) {
                                        val bundle = Bundle()
                                        bundle.putString("DIALOG_LOGIN_FAILED_MESSAGE_KEY", userFriendlyMessage)
                                        requireActivity().showDialog(4, bundle)
                                    }
                                }
                            }).let { disposableManager.add(it) }
                    },
                    failure = { exception: Exception ->
                        val fallbackMessage = exception.message
                        Analytics.trackRecaptchaFailure(
                                event = "app.captcha.failure",
                                error = if (exception is ApiException) CommonStatusCodes.getStatusCodeString(exception.statusCode) else fallbackMessage,
                                source = HTRecaptchaActionType.SIGN_UP.type,
                                owner = requireContext())
                        dismissProgressDialog()

                        val bundle = Bundle()
                        bundle.putString("DIALOG_LOGIN_FAILED_MESSAGE_KEY", getString(R.string.sign_up_generic_error))
                        requireActivity().showDialog(4, bundle)
                    })

        } else {
            // Read before validation; the update below sends this saved currency, so this form
            // never changes the currency.
            val originalCurrency = signedInAccount.displayCurrency
            if (!validateRequiredFields(firstName, lastName, email)) {
                return
            }
            val account = signedInAccount

            // For example, an account with no saved phone and mCountry of US gives US and an empty
            // number, so an untouched empty phone field does not count as a change.
            val savedDialingCountry = account.mobilePhoneCountry ?: countryCode
            val savedNationalPhone = account.mobilePhoneNationalNumber.orEmpty()
            // The edit is skipped when every trimmed field matches the saved account. A missing
            // phone part counts as what the form shows for it: the prefilled country, an empty
            // number.
            if (firstName == account.firstName && lastName == account.lastName && email == account.email && account.displayCurrency == originalCurrency && savedDialingCountry == countryCode && savedNationalPhone == phoneNumber) {
                // No changes to submit
                requireActivity().finish()
            } else {
                // Submit changes
                val currencyCode = originalCurrency.isoCode

                // Pass along the dialing country code if a phone number is present.
                val e164PhoneNumber = if (TextUtils.isEmpty(phoneNumber)) {
                    ""
                } else {
                    // Analytics track phone number collection submit.
                    Analytics.trackPhoneCollection("app.phone_collection.phone_number.submitted",
                        mSource, this@EditAccountFragment)
                    // Plain concatenation of the shown prefix and the trimmed digits, e.g. prefix
                    // text +44 and phone 7700900123 give +447700900123. An empty phone sends an
                    // empty string.
                    dialingCountryCode + phoneNumber
                }

                Analytics.trackWithCurrency(this, currencyCode)

                // Uses the focused view's window token; with nothing focused, the keyboard is left
                // as it is.
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                val view = requireActivity().currentFocus
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }

                showProgressDialog(R.string.please_wait)

                // Sends the names, email, mCountry's ISO code, the joined number and the saved
                // currency. This request is not tied to disposableManager, so the callbacks check
                // isAdded before touching the activity.
                rentaDexApplication.api.updateCustomer(firstName, lastName, email, countryCode, e164PhoneNumber, currencyCode, object : OperationCallback<Any>(){
                    override fun onCallCompleted(responseObj: Any) {
                        // Success is decided by the response's isSuccess flag; a failed Customer
                        // arrives here too and shows dialog 2 with its error text.
                        val customer = responseObj as Customer
                        dismissProgressDialog()
                        if (customer.isSuccess) {
                            // The session is saved even if the fragment has gone, so the update is
                            // kept; only the result and finish need an attached activity.
                            rentaDexApplication.session.saveCustomer(customer)
                            if (!isAdded) return

                            requireActivity().setResult(3003)

                            requireActivity().finish()
                        } else if (isAdded) {
                            val errorMessage = customer.error
                            val bundle = Bundle()
                            bundle.putString("DIALOG_EDIT_ACCOUNT_FAILED_MESSAGE_KEY", errorMessage)
                            requireActivity().showDialog(2, bundle)
                        }
                    }

                    override fun onErrorOccurred(exception: RentaDexException) {
                        dismissProgressDialog()
                        if (!isAdded) return

                        // Falls back to the no connection text when the exception carries no error
                        // text.
                        var errorMessage = exception.error
                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage = getString(R.string.message_no_connection)
                        }
                        MessageUtils.showAlertDialog(activity, errorMessage, false)
                    }
                })
            }
        }
    }

    /**
     * Checks only that the already trimmed values are non-empty, so a name of only spaces fails;
     * the email format is not checked here.
     */
    fun validateRequiredFields(firstName: String, lastName: String, email: String): Boolean {
        return if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName) || TextUtils.isEmpty(email)) {
            requireActivity().showDialog(47)
            false
        } else {
            true
        }
    }
}
