/*
 * Runs the login screen, which has two modes: sign-up (name, email and password) and sign-in
 * (email plus either a password or a magic-link lookup), and also handles Google sign-in and the
 * smart lock hint picker. Button clicks first run a reCAPTCHA action or a magic-link lookup, then
 * call signIn, signUp or one of the authRepo single-sign-on calls. Their Rx results come back on
 * the main thread through HtRecaptchaDisposableSingleObserver, and each result reaches
 * onSignInResponse, onError, loginSucceeded or loginFailed. The GoogleApiClient is built in
 * onAttach, the repositories in onCreate, and the view binding in onCreateView, so onViewCreated
 * and the click handlers rely on that order. All subscriptions go into disposableManager, which is
 * cleared in onDestroy.
 */
package com.rentadex.android.prod.activity.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.widget.EditText
import androidx.preference.PreferenceManager
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.GoogleApiClient
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.databinding.FragmentLoginBinding
import com.rentadex.android.prod.activity.account.MagicLinkActivity
import com.rentadex.android.prod.activity.promos.RedeemPromoCodeActivity
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.authentication.api.AuthenticationRepo
import com.rentadex.android.prod.authentication.api.MagicLinkBody
import com.rentadex.android.prod.model.Customer
import com.rentadex.android.prod.model.MagicLinkLookup
import com.rentadex.android.prod.model.profile.Account
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver
import com.rentadex.android.prod.recaptcha.api.RecaptchaRepo
import com.rentadex.android.prod.recaptcha.fragment.RecaptchaFragment
import com.rentadex.android.prod.recaptcha.model.HTRecaptchaActionType
import com.rentadex.android.prod.util.BranchMetricsUtil
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.util.FraudUtil
import com.rentadex.android.prod.util.MessageUtils
import com.rentadex.android.prod.util.StringUtils
import com.rentadex.android.prod.util.Utilities
import com.rentadex.android.prod.webview.models.RentaDexUrl
import com.rentadex.lib_bug_reporting.model.HTException
import com.rentadex.lib_floodgate.util.FeatureFlag
import com.google.android.gms.recaptcha.RecaptchaAction
import com.google.android.gms.recaptcha.RecaptchaActionType
import com.rentadex.android.prod.R
import io.branch.referral.Branch
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import com.rentadex.android.prod.util.hideSoftKeyboard
import java.util.LinkedList

/**
 * The mode lives in mIsSigningUp, and field visibility set by changeToSignInScreen chooses which
 * sign-in path a click takes.
 */
open class LoginFragment : RecaptchaFragment() {
    val rentaDexSchedulers = RentaDexSchedulers()
    /**
     * Holds every subscription made here, including nested friction retries, so onDestroy can
     * dispose them together.
     */
    override val disposableManager = CompositeDisposable()
    /**
     * These three are assigned in onCreate and must not be read before it runs.
     */
    lateinit var rentaDexClient: RentaDexClient
    lateinit var authRepo: AuthenticationRepo
    lateinit var recaptchaRepo: RecaptchaRepo
    /**
     * Set in onCreateView and cleared in onDestroyView, so the many viewBinding!! calls only hold
     * while the view exists.
     */
    var viewBinding: FragmentLoginBinding? = null
    /**
     * Set to true in onCreate and set to false only by changeToSignInScreen; it picks the click
     * branch and lets onConnected open the hint picker.
     */
    var mIsSigningUp = false
    /**
     * Read from the arguments in onCreate; when true, a new sign-up skips the promo-code screen
     * and finishes through loginSucceeded.
     */
    var mShouldSkipPromoCode = false
    override fun isSecureScreen(): Boolean = true

    /*
     * True once the smart lock hint picker has been opened, so that it is not shown again.
     */
    var mWasSmartLockOpened = false
    /**
     * Built in onAttach before any view callback runs; the Google button, onStop and the hint
     * picker all use it.
     */
    lateinit var mGoogleClient: GoogleApiClient
    /**
     * Created lazily by getPlusClientCallbacks, so one instance serves as both the failure
     * listener and the connection callbacks.
     */
    var mPlusClientCallbacks: PlusClientCallbacks? = null

    /*
     * START

     * LifeCycle methods
     */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Wires the click handlers, works out whether magic-link login applies, checks Play
        // services to decide on the Google button, and optionally opens straight into sign-in
        // mode.
        super.onViewCreated(view, savedInstanceState)
        val context = context
        val spannableText: SpannableStringBuilder = StringUtils.composeStandardSignInText(
            getString(R.string.login_sign_in),
            getString(R.string.sign_in),
            true
        )
        viewBinding!!.switchToSignInButton.text = spannableText
        val arguments = arguments ?: Bundle()
        // Magic link is used only when the disable argument is false, the feature flag is on and
        // the source argument is not 8. For example, with no disable argument, the flag on and
        // source -1 (the default), the value is false and the sign-in screen hides the password
        // field.
        val disableMagicLink: Boolean =
            !(!arguments.getBoolean("LoginActivity.Extra_DISABLE_MAGIC_LINK") &&
                FeatureFlag.FLAG_MAGIC_LINK_LOGIN.isFeatureFlagOn &&
                arguments.getInt("LoginActivity.EXTRA_SOURCE", -1) != 8)
        // Open the reset password page
        viewBinding!!.forgotPassword.setOnClickListener {
            RentaDexUrl.RESET_PASSWORD.launch(this)
        }

        // Handle sign in/sign up button click
        viewBinding!!.signUpButton.setOnClickListener c@{
            // The same button submits either mode; mIsSigningUp decides, and it is true until
            // changeToSignInScreen runs.
            if (mIsSigningUp) {
                // Sign up/create new account
                val firstName = getEditTextValue(R.id.sign_up_edit_text_first_name)
                val lastName = getEditTextValue(R.id.sign_up_edit_text_last_name)
                val email = getEditTextValue(R.id.sign_up_edit_text_email)
                val password = getEditTextValue(R.id.sign_up_edit_text_password)
                // Fields are checked in the order email, password, first name, last name. An empty
                // email and an empty last name give a two-item list that is joined into one alert.
                val missingFields: MutableList<String> = LinkedList()
                if (TextUtils.isEmpty(email)) {
                    missingFields.add(getString(R.string.login_email_message))
                }
                if (TextUtils.isEmpty(password)) {
                    missingFields.add(getString(R.string.login_password_message))
                }
                if (TextUtils.isEmpty(firstName)) {
                    missingFields.add(getString(R.string.login_first_name_message))
                }
                if (TextUtils.isEmpty(lastName)) {
                    missingFields.add(getString(R.string.login_last_name_message))
                }
                // Any missing field stops the submit with an alert, and the button stays enabled.
                if (missingFields.size > 0) {
                    MessageUtils.showAlertDialog(
                        activity,
                        StringUtils.composeMessageForMissingFields(context, missingFields),
                        false
                    )
                } else {
                    // Disabling the button stops a second tap from starting another request.
                    // loginFailed, onSignInResponse and the friction paths enable it again.
                    viewBinding!!.signUpButton.isEnabled = false
                    hideSoftKeyboard(activity)
                    showProgressDialog(R.string.please_wait)
                    val action =
                        RecaptchaAction(
                            RecaptchaActionType(HTRecaptchaActionType.SIGN_UP.type),
                            "",
                            Bundle(),
                            ""
                        )
                    // The reCAPTCHA token is passed to signUp with the "frictionless" flow type. A
                    // failure is tracked and then reported as a generic sign-up error.
                    executeRecaptchaAction(
                        action,
                        { token ->
                            signUp(firstName, lastName, email, password, token, "frictionless")
                        },
                        { exception: Exception ->
                            Analytics.trackRecaptchaFailure(
                                "app.captcha.failure",
                                if (exception is ApiException) {
                                    // For ApiException the numeric status is tracked as its
                                    // readable status-code name; any other exception is tracked by
                                    // its message.
                                    CommonStatusCodes.getStatusCodeString(exception.statusCode)
                                } else {
                                    exception.message
                                },
                                HTRecaptchaActionType.SIGN_UP.type,
                                context
                            )
                            // loginFailed dismisses the progress dialog shown above and enables
                            // the button again.
                            loginFailed(getString(R.string.sign_up_generic_error))
                        }
                    )
                }
            } else {
                // Sign in or magic link [login]
                viewBinding!!.signUpEditTextEmail.setText(getEditTextValue(R.id.sign_up_edit_text_email))
                viewBinding!!.signUpEditTextPassword.setText(
                    getEditTextValue(
                        R.id.sign_up_edit_text_password
                    )
                )
                // With no connection, the activity's dialog 4 is shown and nothing is submitted.
                if (!rentaDexApplication.mNetworkConnectivityManager.isConnectedToInternet) {
                    activity!!.showDialog(4)
                    return@c
                }

                // sign in
                val email = getEditTextValue(R.id.sign_up_edit_text_email)
                val password = getEditTextValue(R.id.sign_up_edit_text_password)
                // The password field is hidden when magic link is in use (see
                // changeToSignInScreen), so its visibility selects between password sign-in and
                // the magic-link lookup.
                val passwordVisible = viewBinding!!.signUpEditTextPassword.visibility == View.VISIBLE
                val missingFields: MutableList<String> = LinkedList()
                if (TextUtils.isEmpty(email)) {
                    missingFields.add(getString(R.string.login_email_message))
                }
                // A password is required only when its field is shown. In magic-link mode an empty
                // password never blocks the submit.
                if (passwordVisible && TextUtils.isEmpty(password)) {
                    missingFields.add(getString(R.string.login_password_message))
                }
                if (missingFields.size > 0) {
                    MessageUtils.showAlertDialog(
                        activity,
                        StringUtils.composeMessageForMissingFields(context, missingFields),
                        false
                    )
                } else {
                    viewBinding!!.signUpButton.isEnabled = false
                    hideSoftKeyboard(activity)
                    showProgressDialog(R.string.please_wait)
                    // Visible password: reCAPTCHA, then signIn. Hidden password: the magic-link
                    // lookup below.
                    if (passwordVisible) {
                        val action =
                            RecaptchaAction(
                                RecaptchaActionType(HTRecaptchaActionType.SIGN_IN.type),
                                "",
                                Bundle(),
                                ""
                            )
                        executeRecaptchaAction(
                            action,
                            { token ->
                                signIn(
                                    email,
                                    password,
                                    token,
                                    "frictionless"
                                )
                            },
                            { exception: Exception ->
                                Analytics.trackRecaptchaFailure(
                                    "app.captcha.failure",
                                    if (exception is ApiException) {
                                        CommonStatusCodes.getStatusCodeString(exception.statusCode)
                                    } else {
                                        exception.message
                                    },
                                    HTRecaptchaActionType.SIGN_IN.type,
                                    context
                                )
                                // A reCAPTCHA failure ends the attempt through loginFailed, which
                                // clears the password field and shows the generic sign-in message.
                                loginFailed(getString(R.string.login_generic_message))
                            }
                        )
                    } else {
                        // Magic link [login]
                        authRepo.service.lookForMagicLink(MagicLinkBody(email))
                            .subscribeOn(RentaDexSchedulers.getIo())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(
                                object : HtRecaptchaDisposableSingleObserver<MagicLinkLookup>() {
                                    // A successful lookup always leads to MagicLinkActivity.
                                    // Whether the account is a shadow account only changes the
                                    // error code passed along.
                                    override fun onSuccess(magicLinkLookup: MagicLinkLookup) {
                                        dismissProgressDialog()
                                        // The email is read again from the field when the response
                                        // arrives, not taken from the value that was submitted.
                                        val emailFromField =
                                            getEditTextValue(R.id.sign_up_edit_text_email)
                                        viewBinding!!.signUpButton.isEnabled = true
                                        val activity: Context = activity!!
                                        val intent = Intent(activity, MagicLinkActivity::class.java)
                                        // A shadow account sends "101", any other account "100".
                                        // These are the same two codes that onError treats as
                                        // magic-link errors.
                                        intent.putExtra(
                                            "MagicLinkActivity.Extra.ERROR",
                                            if (magicLinkLookup.isShadowAccount) {
                                                "101"
                                            } else {
                                                "100"
                                            }
                                        )
                                            .putExtra("MagicLinkActivity.Extra.EMAIL", emailFromField)
                                            .putExtra(
                                                "MagicLinkActivity.Extra.MAGIC_LINK_URL",
                                                magicLinkLookup.magicLinkRequest
                                            )
                                            .putExtra("MagicLinkActivity.Extra.IS_LOGIN_MAGIC", true)
                                        activity.startActivity(intent)
                                    }

                                    override fun onError(e: RentaDexException) {
                                        // Lookup failures use the fragment's onError, so fraud and
                                        // magic-link error codes are handled the same way as for
                                        // sign-in.
                                        this@LoginFragment.onError(e)
                                    }
                                }
                            ).also { disposableManager.add(it) }
                    }
                }
            }
        }

        // Handle switch to sign in/log in button click
        viewBinding!!.switchToSignInButton.setOnClickListener {
            changeToSignInScreen(disableMagicLink)
        }
        val googleAPICheck = GoogleApiAvailability.getInstance()
        // The result code decides two things below: whether an update dialog is shown and whether
        // the Google button appears.
        val googleAPICheckCode =
            googleAPICheck.isGooglePlayServicesAvailable(
                context,
                GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE
            )
        // Only the update-required code shows the Play services error dialog (request code 9999);
        // other failure codes simply leave the Google button hidden.
        if (googleAPICheckCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            @Suppress("DEPRECATION")
            val dialog = GooglePlayServicesUtil.getErrorDialog(
                googleAPICheckCode,
                activity,
                9999,
                null
            )
            dialog!!.show()
        }

        // Show google sign in button based on system config and google android play services
        if (rentaDexApplication.session.memoryCache.hasLastSettingsResponse() &&
            rentaDexApplication.session.memoryCache.mLastSettingsResponse
                .isEnabled &&
            googleAPICheckCode == ConnectionResult.SUCCESS
        ) {
            // The button appears only if a cached settings response exists and is enabled and Play
            // services returned SUCCESS. Otherwise it keeps its layout visibility and has no
            // listener.
            viewBinding!!.gplusLoginButton.visibility = View.VISIBLE
            viewBinding!!.gplusLoginButton.setOnClickListener {
                if (!rentaDexApplication.mNetworkConnectivityManager.isConnectedToInternet) {
                    activity!!.showDialog(4)
                } else {
                    showProgressDialog(R.string.plus_logging_in)
                    // The Google sign-in result comes back to onActivityResult under request code
                    // 18.
                    val signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleClient)
                    startActivityForResult(signInIntent, 18)
                }
            }
        }
        // Opening in sign-in mode also fills the email from the arguments. Dialog 8 gets the whole
        // arguments bundle, but only when the alert text is not empty.
        if (arguments.getBoolean("LoginActivity.EXTRA_START_IN_SIGN_IN", false)) {
            changeToSignInScreen(disableMagicLink)
            viewBinding!!.signUpEditTextEmail.setText(arguments.getString("LoginActivity.EXTRA_EMAIL"))
            val alertMessage = arguments.getString("LoginActivity.EXTRA_ALERT", null)
            if (!TextUtils.isEmpty(alertMessage)) {
                activity!!.showDialog(8, arguments)
            }
        } else {
            (requireActivity() as LoginActivity).setTitleBar(R.string.login_title)
        }
    }

    /**
     * Builds the Google client once the fragment has a context. The client is auto-managed against
     * the host activity, so connecting and disconnecting follow that activity's lifecycle.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Asks for the email and an ID token for the server client id. onActivityResult passes
        // that token, as account.idToken, to signInWithSso.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken(getString(R.string.google_server_client_id))
            .build()

        // Build GoogleApiClient
        val minBuild =
            GoogleApiClient.Builder(context)
                // Handle errors
                .enableAutoManage(requireActivity(), 0, getPlusClientCallbacks())
                .addConnectionCallbacks(getPlusClientCallbacks())
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                // Credentials API for the smart lock hint picker
                .addApi(Auth.CREDENTIALS_API)
                .build()
        // This must run before onViewCreated, because the Google button listener and onStop read
        // mGoogleClient.
        mGoogleClient = minBuild
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent and then bound; the binding is kept for the whole view
        // lifetime.
        val view: View = inflater.inflate(R.layout.fragment_login, null, false)
        viewBinding = FragmentLoginBinding.bind(view)
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before the view exists, so everything the click handlers need later (mode, flags,
        // repositories) is set here.
        super.onCreate(savedInstanceState)
        // Every new instance starts in sign-up mode. Sign-in mode is reached only through
        // changeToSignInScreen.
        mIsSigningUp = true
        val arguments = requireArguments()
        // The disable-smart-lock argument is stored as "already opened", so when it is true
        // onConnected never shows the hint picker.
        mWasSmartLockOpened = arguments.getBoolean("LoginActivity.Extra_DISABLE_SMART_LOCK")
        mShouldSkipPromoCode = arguments.getBoolean("LoginActivity.EXTRA_SKIP_PROMO_CODE")
        // Retained across configuration changes, so fields such as mIsSigningUp and
        // mWasSmartLockOpened keep their values while the view is recreated.
        retainInstance = true
        rentaDexClient = rentaDexApplication.api
        authRepo = AuthenticationRepo.getInstance(
            AuthenticationRepo.Dependencies(
                rentaDexApplication,
                rentaDexClient,
                rentaDexApplication.session
            )
        )
        recaptchaRepo = RecaptchaRepo.getInstance(rentaDexApplication)
    }

    override fun onStop() {
        super.onStop()
        // Disconnects only if the client is connected.
        if (mGoogleClient.isConnected) {
            mGoogleClient.disconnect()
        }
    }

    override fun onDestroy() {
        // Disposing the subscriptions first keeps pending login results from arriving after the
        // fragment is gone.
        disposableManager.clear()
        super.onDestroy()
        if (activity != null) {
            // The window background is cleared only while still attached, since requireActivity
            // would throw otherwise.
            requireActivity().window.setBackgroundDrawable(null)
        }
    }

    override fun onDestroyView() {
        // Clearing the binding here ends the window in which viewBinding!! is valid.
        viewBinding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Each time the screen resumes, the password field is given the default typeface and a
        // fresh password transformation, so it shows masked characters in the normal font.
        val editText: EditText = requireView().findViewById(R.id.sign_up_edit_text_password)
        editText.typeface = Typeface.DEFAULT
        editText.transformationMethod = PasswordTransformationMethod()
    }

    /**
     * LifeCycle methods
     * END
     */

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles two results: 17 (smart lock hint picker) and 18 (Google sign-in). Other request
        // codes are ignored.
        super.onActivityResult(requestCode, resultCode, data)
        // Once the fragment is detached it has no context or binding to use, so the result is
        // dropped.
        if (!isAdded) {
            return
        }
        when (requestCode) {
            // A RESULT_OK hint carries the chosen Credential under the Play services credential
            // extra key.
            17 -> if (resultCode == Activity.RESULT_OK) {
                val credential =
                    data!!.getParcelableExtra<Credential>("com.google.android.gms.credentials.Credential")
                if (!rentaDexApplication.mNetworkConnectivityManager.isConnectedToInternet) {
                    activity!!.showDialog(4)
                } else {
                    // Only credentials whose account type is the Google accounts URL can be used;
                    // a null account type compares as an empty string.
                    if ((credential!!.accountType ?: "") == "https://accounts.google.com") {
                        val idTokens = credential.idTokens
                        // Without an ID token the server call cannot be made, so the user sees the
                        // unable-to-sign-in snackbar instead.
                        if (!Utilities.isEmpty(idTokens)) {
                            val name = credential.name
                            var nameArray: Array<String>? = null
                            if (!TextUtils.isEmpty(name)) {
                                // The name is split on the first space only. "Ana Maria Lopez"
                                // gives first name "Ana" and last name "Maria Lopez".
                                nameArray = name!!.split(" ", limit = 2).toTypedArray()
                            }
                            // Smart lock sign-in needs exactly two name parts, so a one-word name
                            // such as "Cher" does not start it.
                            if (nameArray != null && nameArray.size == 2) {
                                val firstName = nameArray[0]
                                val lastName = nameArray[1]
                                val runtimeInformation = runtimeInformation
                                val idToken = idTokens[0].idToken
                                // Only the first ID token is sent, together with device and app
                                // details from runtimeInformation.
                                authRepo.signInWithSmartLock(
                                    idToken,
                                    firstName,
                                    lastName,
                                    runtimeInformation.countryCode,
                                    runtimeInformation.appVersionName,
                                    runtimeInformation.hardwareId,
                                    runtimeInformation.mAndroidId
                                )
                                    .subscribeOn(RentaDexSchedulers.getIo())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeWith(
                                        object : HtRecaptchaDisposableSingleObserver<Customer>() {
                                            override fun onSuccess(customer: Customer) {
                                                Analytics.track(
                                                    "app.user.signup.succeeded",
                                                    context,
                                                    Account.SSOSource.SMART_LOCK
                                                )
                                                Analytics.identifyUser(
                                                    context,
                                                    customer,
                                                    rentaDexApplication.session.mPerksStatus
                                                )
                                                BranchMetricsUtil.trackLogin(
                                                    context,
                                                    "smart_lock"
                                                )
                                                onSignInResponse(customer)
                                            }

                                            override fun onError(exception: RentaDexException) {
                                                Analytics.track(
                                                    "app.user.signup.failed",
                                                    context,
                                                    Account.SSOSource.SMART_LOCK
                                                )
                                                this@LoginFragment.onError(exception)
                                            }
                                        }
                                    ).also { disposableManager.add(it) }
                                // The keyboard is hidden and the progress dialog shown after
                                // subscribing. The dialog is dismissed later in onSignInResponse
                                // or onError.
                                hideSoftKeyboard(activity)
                                showProgressDialog(R.string.please_wait)
                            }
                            // Once an ID token exists this always returns, whether or not the name
                            // allowed a sign-in.
                            return
                        }
                        // The snackbar names the credential's id so the user can see which account
                        // was rejected.
                        MessageUtils.createSnackbar(
                            activity,
                            getString(
                                R.string.message_unable_to_sign_in_with_account,
                                credential.id
                            )
                        ).show()
                    }
                    MessageUtils.createSnackbar(
                        activity,
                        getString(
                            R.string.message_unable_to_sign_in_with_account,
                            credential.id
                        )
                    ).show()
                }
            } else {
                // Result code 1001 is tracked as the none-of-the-above tap; any other non-OK code
                // is tracked as the modal being dismissed.
                if (resultCode == 1001) {
                    Analytics.trackWithSource(
                        "smart_lock.none_of_the_above.tapped",
                        "login",
                        this
                    )
                } else {
                    Analytics.trackWithSource(
                        "smart_lock.modal.dismissed",
                        "login",
                        this
                    )
                }
            }
            18 -> {
                // On success the account holds the display name, email, id and the ID token
                // requested in onAttach.
                val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
                if (result!!.status.isSuccess) {
                    val account: GoogleSignInAccount? = result.signInAccount
                    // Split the display name into first and last name
                    val nameArray = account!!.displayName!!.split("\\s+".toRegex(), 2).toTypedArray()
                    val firstName = nameArray[0]
                    // A one-word display name leaves the last name as an empty string rather than
                    // skipping sign-in, unlike the smart lock path.
                    val lastName: String =
                        if (nameArray.size > 1) {
                            nameArray[1]
                        } else ""
                    val runtimeInformation = runtimeInformation
                    // The account email is passed in two argument positions; the ID token lets the
                    // server check the Google account.
                    authRepo.signInWithSso(
                        firstName,
                        lastName,
                        account.email,
                        account.id,
                        account.email,
                        account.idToken,
                        runtimeInformation.countryCode,
                        runtimeInformation.appVersionName,
                        runtimeInformation.hardwareId,
                        runtimeInformation.mAndroidId
                    )
                        .subscribeOn(RentaDexSchedulers.getIo())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(
                            object : HtRecaptchaDisposableSingleObserver<Customer>() {
                                override fun onSuccess(customer: Customer) {
                                    Analytics.track(
                                        "app.user.signup.succeeded",
                                        context,
                                        Account.SSOSource.GOOGLE
                                    )
                                    Analytics.identifyUser(
                                        context,
                                        customer,
                                        rentaDexApplication.session.mPerksStatus
                                    )
                                    BranchMetricsUtil.trackLogin(
                                        context,
                                        "google"
                                    )
                                    onSignInResponse(customer)
                                }

                                override fun onError(exception: RentaDexException) {
                                    Analytics.track(
                                        "app.user.signup.failed",
                                        context,
                                        Account.SSOSource.GOOGLE
                                    )
                                    this@LoginFragment.onError(exception)
                                }
                            }
                        ).also { disposableManager.add(it) }
                } else {
                    // Login not successful. Google sign in error.
                    val status = result.status.toString()
                    // The full status is logged, but the user sees only the status message, or the
                    // generic Google failure text when the message is empty.
                    val errorMessage = result.status.statusMessage
                    ErrorLogger.error("Google Sign in error: $status $errorMessage")
                    val errorDialogMessage =
                        if (TextUtils.isEmpty(errorMessage)) {
                            getString(
                                R.string.login_to_gplus_failed_dialog_message
                            )
                        } else {
                            errorMessage
                        }
                    loginFailed(errorDialogMessage)
                }
            }
            else -> {}
        }
    }

    /**
     * Switches the screen to sign-in mode and is never reversed. Hiding the password field here is
     * what later sends the click handler down the magic-link path.
     */
    fun changeToSignInScreen(disableMagicLink: Boolean) {
        // Change screen to non-sign up view
        (requireActivity() as LoginActivity).setTitleBar(R.string.login)
        viewBinding!!.signUpEditTextFirstName.visibility = View.GONE
        viewBinding!!.signUpEditTextLastName.visibility = View.GONE
        viewBinding!!.switchToSignInButton.visibility = View.GONE
        // Clearing this also stops onConnected from opening the hint picker afterwards.
        mIsSigningUp = false
        // Magic link disabled: password, forgot-password link and a "login" label. Enabled: both
        // are hidden and the button reads "continue".
        if (disableMagicLink) {
            viewBinding!!.signUpEditTextPassword.visibility = View.VISIBLE
            viewBinding!!.forgotPassword.visibility = View.VISIBLE
            viewBinding!!.signUpButton.setText(R.string.login)
        } else {
            viewBinding!!.signUpEditTextPassword.visibility = View.GONE
            viewBinding!!.forgotPassword.visibility = View.GONE
            viewBinding!!.signUpButton.setText(R.string.continue_button)
        }
    }

    /**
     * Sends email sign-in with an optional verification token and flow type. If the server asks
     * for friction, the user is verified and signIn is called again with the result.
     */
    fun signIn(
        email: String?,
        password: String?,
        userVerification: String?,
        flowType: String?
    ) {
        authRepo.signIn(email, password, runtimeInformation.mAndroidId, userVerification, flowType)
            .subscribeOn(RentaDexSchedulers.getIo())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : HtRecaptchaDisposableSingleObserver<Customer>() {
                // Friction stops the current attempt: the progress dialog is dismissed and the
                // button enabled before the verification is shown.
                override fun onFrictionRequired() {
                    dismissProgressDialog()
                    viewBinding!!.signUpButton.isEnabled = true
                    Analytics.trackRecaptcha(
                        "app.captcha_friction",
                        HTRecaptchaActionType.SIGN_IN.type,
                        this@LoginFragment
                    )
                    // Subscribes to the repository's verification stream with success, error and
                    // completion handlers; the !! requires that stream to be set.
                    recaptchaRepo.userVerification!!.subscribe(
                        { token: String?
                            ->
                            Analytics.trackRecaptcha(
                                "app.captcha_friction.success",
                                HTRecaptchaActionType.SIGN_IN.type,
                                this@LoginFragment
                            )
                            viewBinding!!.signUpButton.isEnabled = false
                            hideSoftKeyboard(activity)
                            showProgressDialog(R.string.please_wait)
                            // A retry with the verification token and flow type "friction" builds
                            // a new observer, so the server can ask for friction again.
                            signIn(email, password, token, "friction")
                        },
                        { throwable: Throwable ->
                            Analytics.trackRecaptcha(
                                "app.captcha.failure",
                                HTRecaptchaActionType.SIGN_IN.type,
                                this@LoginFragment
                            )
                            Analytics.trackWithEmail(
                                context,
                                "app.user.signup.failed",
                                ""
                            )
                            // The cast requires the verification error to be an HTException, whose
                            // message is shown through the fragment's onError.
                            val throwable = throwable as HTException
                            this@LoginFragment.onError(RentaDexException(throwable.getErrorMessage(context)))
                        }
                    ) {
                        // Completing without a token is tracked as bypassed and retries with a
                        // null token and a null flow type.
                        Analytics.trackRecaptcha(
                            "app.captcha_friction.bypassed",
                            HTRecaptchaActionType.SIGN_IN.type,
                            this@LoginFragment
                        )
                        viewBinding!!.signUpButton.isEnabled = false
                        hideSoftKeyboard(activity)
                        showProgressDialog(R.string.please_wait)
                        signIn(email, password, null, null)
                    }.also { disposableManager.add(it) }
                }

                // The sign-in result is tracked as an existing account, and onSignInResponse then
                // decides success or failure from the Customer.
                override fun onSuccess(customer: Customer) {
                    Analytics.trackExistingAccount(
                        context,
                        customer,
                        rentaDexApplication.session.mPerksStatus
                    )
                    BranchMetricsUtil.trackLogin(context, "email")
                    onSignInResponse(customer)
                }

                // The server error code is tracked before the shared onError shows fraud,
                // magic-link or failure handling.
                override fun onError(exception: RentaDexException) {
                    Analytics.trackWithHasPassword(
                        "app.user.signin.failed",
                        exception.code,
                        context
                    )
                    this@LoginFragment.onError(exception)
                }
            }).also { disposableManager.add(it) }
    }

    /**
     * Creates an account with the same friction retry pattern as signIn. On success it either
     * finishes login or opens promo-code redemption.
     */
    fun signUp(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        userVerification: String?,
        flowType: String?
    ) {
        val runtimeInformation = runtimeInformation
        authRepo.signUp(
            firstName,
            lastName,
            email,
            password,
            "",
            runtimeInformation.countryCode,
            runtimeInformation.appVersionName,
            runtimeInformation.hardwareId,
            runtimeInformation.mAndroidId,
            userVerification,
            flowType
        )
            .subscribeOn(RentaDexSchedulers.getIo())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : HtRecaptchaDisposableSingleObserver<Customer>() {
                // As in signIn, friction ends this attempt and enables the button while the user
                // verifies.
                override fun onFrictionRequired() {
                    dismissProgressDialog()
                    viewBinding!!.signUpButton.isEnabled = true
                    Analytics.trackRecaptcha(
                        "app.captcha_friction",
                        HTRecaptchaActionType.SIGN_UP.type,
                        this@LoginFragment
                    )
                    recaptchaRepo.userVerification!!.subscribe(
                        { token: String?
                            ->
                            Analytics.trackRecaptcha(
                                "app.captcha_friction.success",
                                HTRecaptchaActionType.SIGN_UP.type,
                                this@LoginFragment
                            )
                            // This retry does not show a progress dialog or disable the button
                            // again, unlike the signIn retry.
                            signUp(
                                firstName,
                                lastName,
                                email,
                                password,
                                token,
                                "friction"
                            )
                        },
                        { throwable: Throwable ->
                            Analytics.trackRecaptchaFailure(
                                "app.captcha.failure",
                                throwable.message.toString(),
                                HTRecaptchaActionType.SIGN_UP.type,
                                context
                            )
                            // Verification failures are reported with the generic sign-up error
                            // rather than through onError.
                            loginFailed(getString(R.string.sign_up_generic_error))
                        }
                    ) {
                        Analytics.trackRecaptcha(
                            "app.captcha_friction.bypassed",
                            HTRecaptchaActionType.SIGN_UP.type,
                            this@LoginFragment
                        )
                        // A bypass retries sign-up with null token and flow type.
                        signUp(firstName, lastName, email, password, null, null)
                    }.also { disposableManager.add(it) }
                }

                // Creating an account is tracked as a new account and reported to Branch as a
                // completed "signup" action.
                override fun onSuccess(customer: Customer) {
                    Analytics.trackWithEmail(context, "app.user.signup.succeeded", "")
                    Analytics.trackNewAccount(
                        context,
                        customer,
                        rentaDexApplication.session.mPerksStatus
                    )
                    Branch.getAutoInstance(context!!.applicationContext, true)
                        .userCompletedAction("signup")
                    val account = signedInAccount
                    // If promo codes are skipped by argument or not wanted by the account, the
                    // standard loginSucceeded path finishes the activity.
                    if (mShouldSkipPromoCode || !account.shouldShowRedeemPromoCodeOnLogin) {
                        // Skip promo code redemption and finish login
                        dismissProgressDialog()
                        loginSucceeded()
                        viewBinding!!.signUpButton.isEnabled = true
                    } else {
                        // promo code redemption
                        val session = rentaDexApplication.session
                        // This branch repeats loginSucceeded's identify, session-flag and
                        // registration steps. It does not finish the activity, so the promo-code
                        // screen can open over it.
                        if (hasSignedInAccount()) {
                            Analytics.identifyUser(
                                this@LoginFragment,
                                customer,
                                session.mPerksStatus
                            )
                        }
                        session.shouldForceLoadHotelList = true
                        session.shouldRefreshBookings = true
                        Analytics.trackRegistration(
                            this@LoginFragment,
                            null,
                            session.currentMarket,
                            null
                        )
                        val newlySelectedCurrency = signedInAccount.displayCurrency
                        val newCurrency = newlySelectedCurrency?.isoCode
                        val lastSelectedCurrency =
                            rentaDexApplication.session.memoryCache.lastRoomResponse
                                ?.currency
                        val oldCurrency = lastSelectedCurrency?.isoCode
                        updateCurrencyPreference(newCurrency)
                        // The currency counts as changed only when both ISO codes are known and
                        // differ; for example "USD" before and "EUR" after.
                        if (oldCurrency != null && newCurrency != null && newCurrency != oldCurrency) {
                            val intent = Intent()
                            intent.putExtra("CURRENCY_CHANGED_RESULT_EXTRA", true)
                            intent.putExtra(
                                "CURRENCY_CHANGED_OLD_CURRENCY_EXTRA",
                                lastSelectedCurrency!!.description
                            )
                            intent.putExtra(
                                "CURRENCY_CHANGED_NEW_CURRENCY_EXTRA",
                                newlySelectedCurrency!!.description
                            )
                            // The result is set now so that the caller sees the currency change
                            // even though the activity stays open for the promo code.
                            requireActivity().setResult(Activity.RESULT_OK, intent)
                            val currentIntent = requireActivity().intent
                            // Dialog 7 is shown unless the launching intent is missing or
                            // explicitly turns the prompt off; a missing extra defaults to true.
                            if (currentIntent != null &&
                                currentIntent.getBooleanExtra(
                                    "PROMPT_CURRENCY_CHANGED_EXTRA",
                                    true
                                )
                            ) {
                                val arguments = Bundle()
                                arguments.putString(
                                    "DIALOG_CURRENCY_CHANGED_OLD_CURRENCY_KEY",
                                    lastSelectedCurrency.description
                                )
                                arguments.putString(
                                    "DIALOG_CURRENCY_CHANGED_NEW_CURRENCY_KEY",
                                    newlySelectedCurrency.description
                                )
                                activity!!.showDialog(7, arguments)
                            }
                        }
                        val redeemCodeActivityIntent =
                            Intent(activity, RedeemPromoCodeActivity::class.java)
                        redeemCodeActivityIntent.putExtra(
                            "NEW_USER_LOGIN_EXTRA",
                            true
                        )
                        // The promo-code screen's result comes back under request code 15; this
                        // class's onActivityResult ignores that code.
                        startActivityForResult(redeemCodeActivityIntent, 15)
                        dismissProgressDialog()
                    }
                }

                override fun onError(exception: RentaDexException) {
                    Analytics.trackWithEmail(context, "app.user.signup.failed", "")
                    this@LoginFragment.onError(exception)
                }
            }).also { disposableManager.add(it) }
    }

    /*
     * START
     * Google + login overrides
     */
    fun getPlusClientCallbacks(): PlusClientCallbacks {
        // Creates the callbacks on first use and reuses them afterwards, so onAttach registers the
        // same object twice.
        if (mPlusClientCallbacks == null) {
            mPlusClientCallbacks = PlusClientCallbacks()
        }
        return (mPlusClientCallbacks as PlusClientCallbacks?)!!
    }

    /**
     * Connection callbacks for mGoogleClient: a successful connect may open the smart lock hint
     * picker, and a failure tries the Play services resolution.
     */
    inner class PlusClientCallbacks :
        GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {
        /** The login fragment these callbacks serve. */
        val fragment: LoginFragment
            get() = this@LoginFragment

        /*
        * Bring smart lock credentials modal if necessary.
        */
        override fun onConnected(bundle: Bundle?) {
            // The picker is offered only in sign-up mode and only once per fragment, or never when
            // the disable argument was set in onCreate.
            if (mIsSigningUp && !mWasSmartLockOpened) {
                val crendentialParams =
                    CredentialPickerConfig.Builder()
                        .setShowAddAccountButton(false)
                        .setShowCancelButton(true)
                        .build()
                @Suppress("DEPRECATION")
                val hintRequest = HintRequest.Builder()
                    .setHintPickerConfig(crendentialParams)
                    .setEmailAddressIdentifierSupported(false)
                    .setAccountTypes("https://accounts.google.com")
                    .setIdTokenRequested(true)
                    .build()
                val intent = Auth.CredentialsApi.getHintPickerIntent(mGoogleClient, hintRequest)
                try {
                    // The flag is set before launching, so a later reconnect will not open the
                    // picker again even if this launch fails.
                    mWasSmartLockOpened = true
                    // Started from the activity with request code 17, the code that
                    // onActivityResult handles as a hint.
                    requireActivity().startIntentSenderForResult(
                        intent.intentSender,
                        17,
                        null,
                        0,
                        0,
                        0
                    )
                    Analytics.trackWithSource(
                        "smart_lock.modal.shown",
                        "login",
                        activity
                    )
                } catch (e: IntentSender.SendIntentException) {
                    ErrorLogger.error(e)
                }
            }
        }

        override fun onConnectionSuspended(i: Int) {}
        /**
         * A failure with a resolution starts it under request code 16; a failure without one just
         * dismisses any progress dialog.
         */
        override fun onConnectionFailed(connectionResult: ConnectionResult) {
            if (connectionResult.hasResolution()) {
                try {
                    val activity = requireActivity()
                    if (connectionResult.hasResolution()) {
                        connectionResult.startResolutionForResult(activity, 16)
                    }
                } catch (e: IntentSender.SendIntentException) {
                    ErrorLogger.error(e)
                    // If the resolution cannot be sent, the error is logged and a new connection
                    // attempt is started.
                    mGoogleClient.connect()
                }
            } else {
                dismissProgressDialog()
            }
        }
    }
    /*
     * END
     * Google + login overrides
     */
    /*
     * START
     * Login Callbacks
     */
    fun loginSucceeded() {
        // Final step of a successful login: updates analytics and session flags, saves the
        // currency preference, sets the activity result, and then finishes or shows the currency
        // dialog.
        dismissProgressDialog()
        viewBinding!!.signUpButton.isEnabled = true
        // Identifying the user requires a signed-in account in the session.
        if (hasSignedInAccount()) {
            Analytics.identifyUser(
                this,
                rentaDexApplication.session.signedInCustomer,
                rentaDexApplication.session
                    .mPerksStatus
            )
        }
        // These flags make the hotel list and bookings reload for the newly signed-in customer.
        rentaDexApplication.session.shouldForceLoadHotelList = true
        rentaDexApplication.session.shouldRefreshBookings = true
        val market = rentaDexApplication.session.currentMarket
        Analytics.trackRegistration(this, null, market, null)

        // Compare currencies
        val newlySelectedCurrency = signedInAccount.displayCurrency
        val newCurrency = newlySelectedCurrency?.isoCode
        val lastSelectedCurrency = rentaDexApplication.session.memoryCache.lastRoomResponse
            ?.currency
        val oldCurrency = lastSelectedCurrency?.isoCode

        // Save off the new currency preference
        updateCurrencyPreference(newCurrency)
        // The result echoes the source argument back to the caller, or -1 when it was not given.
        val intent = Intent()
        intent.putExtra(
            "LoginActivity.EXTRA_SOURCE",
            requireArguments().getInt(
                "LoginActivity.EXTRA_SOURCE",
                -1
            )
        )
        // The result is set before either finish or the dialog, so the caller receives it in both
        // cases.
        requireActivity().setResult(Activity.RESULT_OK, intent)
        // Missing or equal currencies end login at once. A null old code (no cached room response)
        // or "USD" to "USD" both finish here.
        if (oldCurrency == null || newCurrency == null || newCurrency == oldCurrency) {
            requireActivity().finish()
            return
        }

        // Let the user know that the currency changed.
        intent.putExtra("CURRENCY_CHANGED_RESULT_EXTRA", true)
        intent.putExtra("CURRENCY_CHANGED_OLD_CURRENCY_EXTRA", lastSelectedCurrency!!.description)
        intent.putExtra("CURRENCY_CHANGED_NEW_CURRENCY_EXTRA", newlySelectedCurrency!!.description)
        val currentIntent = requireActivity().intent
        // Currency-change extras are already in the result, but the dialog is skipped when the
        // launching intent is missing or sets the prompt extra to false.
        if (currentIntent == null ||
            !currentIntent.getBooleanExtra(
                "PROMPT_CURRENCY_CHANGED_EXTRA",
                true
            )
        ) {
            requireActivity().finish()
            return
        }

        // Show currency changed dialog.
        val arguments = Bundle()
        arguments.putString(
            "DIALOG_CURRENCY_CHANGED_OLD_CURRENCY_KEY",
            lastSelectedCurrency.description
        )
        arguments.putString(
            "DIALOG_CURRENCY_CHANGED_NEW_CURRENCY_KEY",
            newlySelectedCurrency.description
        )
        // In this path the activity is not finished here; dialog 7 gets both currency
        // descriptions.
        activity!!.showDialog(7, arguments)
    }

    /**
     * Shared failure path: resets the form, clears stored login state, and shows dialog 2 only
     * when there is a message.
     */
    fun loginFailed(exceptionMessage: String?) {
        dismissProgressDialog()
        // Clearing the password means a retry needs it typed again; the button is enabled because
        // submits had disabled it.
        viewBinding!!.signUpEditTextPassword.setText(null)
        viewBinding!!.signUpButton.isEnabled = true

        // Clear the stored facebook session and the web cookies
        val sharedPreferences = requireContext()
            .getSharedPreferences("facebook-session", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.clear()
        editor.apply()
        // The cookie sync manager instance is created before all WebView cookies are removed.
        CookieSyncManager.createInstance(context)
        CookieManager.getInstance().removeAllCookie()
        // A null or empty message still resets the form but shows no dialog.
        if (exceptionMessage != null && exceptionMessage.isNotEmpty()) {
            val bundle = Bundle()
            bundle.putString("DIALOG_LOGIN_FAILED_MESSAGE_KEY", exceptionMessage)
            activity!!.showDialog(2, bundle)
        }
    }

    /**
     * Routes server errors: fraud errors get their own dialog, magic-link errors with a request
     * open the magic-link flow, and everything else goes to loginFailed.
     */
    override fun onError(exception: RentaDexException) {
        dismissProgressDialog()
        if (FraudUtil.isFraudError(exception)) {
            FraudUtil.showFraudDialog(activity, exception)
            return
        }
        val errorCode = exception.code
        // Codes "100" and "101" are the magic-link codes also used by the lookup's success path.
        if ((errorCode == "100" || errorCode == "101")) {
            val firstName = getEditTextValue(R.id.sign_up_edit_text_first_name)
            val email = getEditTextValue(R.id.sign_up_edit_text_email)
            // The cast requires the metadata to be a String or null; an empty request falls
            // through to loginFailed.
            val magicLinkRequest = exception.metaData as String?
            if (!TextUtils.isEmpty(magicLinkRequest)) {
                dismissProgressDialog()
                viewBinding!!.signUpButton.isEnabled = true
                MagicLinkActivity.launchMagicLinkFlow(
                    requireActivity(),
                    errorCode,
                    firstName,
                    email,
                    magicLinkRequest
                )
                return
            }
        }
        // loginFailed dismisses the dialog again and shows the exception message, if there is one.
        loginFailed(exception.message)
    }

    /**
     * A Customer can arrive on the success channel and still be a failure; isSuccess decides, and
     * its error text goes to loginFailed.
     */
    fun onSignInResponse(customer: Customer) {
        dismissProgressDialog()
        viewBinding!!.signUpButton.isEnabled = true
        if (customer.isSuccess) {
            loginSucceeded()
        } else {
            loginFailed(customer.error)
        }
    }

    /**
     * Writes the display currency to the default preferences under "currencyPref".
     */
    fun updateCurrencyPreference(newCurrency: String?) {
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(
            requireContext()
                .applicationContext
        )
        val oldCurrency = defaultSharedPreferences.getString("currencyPref", null)
        // A null currency, or one equal to the stored value, leaves the preference as it is; for
        // example, "EUR" over a stored "USD" is written.
        if (newCurrency != null && newCurrency != oldCurrency) {
            defaultSharedPreferences.edit().putString("currencyPref", newCurrency).apply()
        }
    }
}
