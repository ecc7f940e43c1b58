/*
 * Shows the signed-in user's account screen, with buttons for profile, guest profiles, payment
 * methods, notifications, display currency, credits and sign-out, and a nested dialog for picking
 * the display currency. onAttach opens the preferences and a Google API client, onViewCreated
 * binds the views to one shared click listener, and onResume fills the button labels from the
 * session account. Between onResume and onPause the fragment listens on the event bus and on the
 * preferences. The currency dialog writes the chosen code to the preferences, which relabels the
 * currency row through onSharedPreferenceChanged, and sends the change to the server. It brackets
 * that request with progress events that this fragment receives.
 */
package com.rentadex.android.prod.activity.account

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import com.google.android.gms.auth.api.Auth
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.RentaDexFragment
import com.rentadex.android.prod.activity.creditcard.PaymentTypeListActivity
import com.rentadex.android.prod.activity.credits.CreditsListActivity
import com.rentadex.android.prod.activity.guest.GuestProfileListActivity
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.OperationCallback
import com.rentadex.android.prod.application.exception.AccountNotSignedInException
import com.rentadex.android.prod.application.RentaDexApplication
import com.rentadex.android.prod.events.BusDriver
import com.rentadex.android.prod.events.HideCurrencyProgressEvent
import com.rentadex.android.prod.events.ShowCurrencyProgressEvent
import com.rentadex.android.prod.events.TabNotificationEvent
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.Customer
import com.rentadex.android.prod.model.SupportedCurrency
import com.rentadex.android.prod.model.getTrips
import com.rentadex.android.prod.util.ActivityUtils
import com.rentadex.android.prod.util.CreditCardHelper
import com.rentadex.android.prod.util.StringUtils
import com.rentadex.android.prod.util.WalletUtils
import com.squareup.otto.Subscribe

import io.branch.referral.Branch

import java.io.IOException
import java.util.Currency

import siftscience.android.Sift

/**
 * Listens for preference changes so the currency label follows whatever the dialog writes, and
 * takes Google API client callbacks only because the client is built with this fragment as its
 * listener.
 */
class AccountFragment : RentaDexFragment(), SharedPreferences.OnSharedPreferenceChangeListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private lateinit var mEditUser: Button
    private lateinit var mEditGuests: Button
    private lateinit var mCurrencyView: View
    private lateinit var mCurrencyText: TextView
    private lateinit var mCurrencyProgress: ProgressBar
    private lateinit var mPaymentMethods: Button
    private lateinit var mNotifications: Button
    internal lateinit var mSignOut: Button
    private lateinit var mCredits: Button
    /**
     * Kept only so sign-out can turn off credential auto sign-in through this client.
     */
    lateinit var mGoogleApiClient: GoogleApiClient
    /**
     * Opened on the same file name the CurrencyDialogFragment uses, so the dialog's writes under
     * CURRENCY_PREF_KEY reach this fragment's change listener.
     */
    private lateinit var mSettings: SharedPreferences

    override fun onAttach(context: Context) {
        super.onAttach(context)

        mSettings = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

        // enableAutoManage ties connecting and disconnecting the client to the host activity's
        // lifecycle; activity!! needs the fragment to be attached, which super.onAttach has just
        // done.
        mGoogleApiClient = GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .enableAutoManage(activity!!, this)
                .addApi(Auth.CREDENTIALS_API)
                .build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mEditUser = view.findViewById(R.id.edit_user)
        mEditGuests = view.findViewById(R.id.edit_guests)
        mCurrencyView = view.findViewById(R.id.currencyView)
        mCurrencyText = view.findViewById(R.id.currencyText)
        mCurrencyProgress = view.findViewById(R.id.currencyUpdateProgress)
        mPaymentMethods = view.findViewById(R.id.payment_methods)
        mNotifications = view.findViewById(R.id.notifications)
        mSignOut = view.findViewById(R.id.sign_out)
        mCredits = view.findViewById(R.id.credits)

        // Copied into locals so the click listener below captures them once.
        val sessionManager = session
        val settings = mSettings

        // Sets the currency label before any click can open the dialog; it is set again on each
        // preference change while resumed.
        setCurrencyText()

        // One listener serves every button and picks its action from the clicked view's id.
        val onClickListener = View.OnClickListener { v ->
            when (v.id) {
                R.id.edit_user -> {
                    val intent = Intent(activity, EditAccountActivity::class.java)
                    intent.putExtra("SHOW_OPTIONS_MENU_EXTRA", true)
                    intent.putExtra("SHOW_DISPLAY_CURRENCY_EXTRA", false)
                    startActivity(intent)
                }
                R.id.edit_guests -> {
                    val intent = Intent(activity, GuestProfileListActivity::class.java)
                    intent.putExtra("IS_FROM_SETTINGS", true)
                    startActivity(intent)
                }
                // Builds the dialog arguments from the cached settings response; onResume disables
                // this view when that response or its descriptions are missing.
                R.id.currencyText -> {
                    val currencyDescriptions = sessionManager.memoryCache.mLastSettingsResponse.currencyDescriptions
                    val currencyIsoCodes = sessionManager.memoryCache.mLastSettingsResponse.currencyIsoCodes
                    val currentCurrency = settings.getString(CURRENCY_PREF_KEY, "USD")

                    val app = activity!!.application as RentaDexApplication
                    // Falls back to the ISO code as its own description, so "USD" with no runtime
                    // entry becomes a currency described as "USD".
                    val currentCurrencyModel = SupportedCurrency(currentCurrency, app.runtimeInformation.currencies[currentCurrency] ?: currentCurrency.orEmpty())

                    val currencyDialog = CurrencyDialogFragment()

                    // Capacity 3 matches the three values put below: descriptions, ISO codes and
                    // the currently chosen currency.
                    val args = Bundle(3)
                    args.putCharSequenceArray(CURRENCY_DESCRIPTIONS, currencyDescriptions)
                    args.putCharSequenceArray(CURRENCY_VALUES, currencyIsoCodes)
                    args.putParcelable(CURRENT_CURRENCY, currentCurrencyModel)
                    currencyDialog.arguments = args

                    currencyDialog.show(activity!!.fragmentManager, CURRENCY_DIALOG_FRAGMENT_TAG)

                    Analytics.track("account.currency.viewed", activity)
                }
                R.id.payment_methods -> startActivity(Intent(context, PaymentTypeListActivity::class.java))
                R.id.notifications -> startActivity(Intent(context, NotificationsActivity::class.java))
                // Sign-out logs out the application, then marks the market, hotel, popular-market
                // and favourites lists for a forced reload so nothing cached under the old user is
                // reused.
                R.id.sign_out -> {
                    val app: RentaDexApplication = activity!!.application as RentaDexApplication
                    app.logout()
                    sessionManager.shouldForceLoadMarketList = true
                    sessionManager.shouldForceLoadHotelList = true
                    sessionManager.setShouldForceLoadPopularMarkets(true)
                    sessionManager.setShouldForceLoadFavorites(true)

                    app.getTrips()

                    // Posted through the button's handler so the tab notification event goes out
                    // one second after the rest of sign-out has run.
                    mSignOut.postDelayed({ TabNotificationEvent.post() }, 1000L)

                    Analytics.trackLogout(app)
                    // Stops the Credentials API from signing the user back in automatically after
                    // this explicit sign-out.
                    Auth.CredentialsApi.disableAutoSignIn(mGoogleApiClient)
                    ActivityUtils.goBackToMainActivityAndSelectTab(activity)
                    Branch.getInstance(activity!!.applicationContext).logout()
                    Sift.unsetUserId()
                }
                R.id.credits -> startActivity(Intent(activity, CreditsListActivity::class.java))
            }
        }

        mEditUser.setOnClickListener(onClickListener)
        mEditGuests.setOnClickListener(onClickListener)
        mCurrencyText.setOnClickListener(onClickListener)
        mPaymentMethods.setOnClickListener(onClickListener)
        mNotifications.setOnClickListener(onClickListener)
        mSignOut.setOnClickListener(onClickListener)
        mCredits.setOnClickListener(onClickListener)

        updateScreen()
    }

    override fun onResume() {
        super.onResume()
        // Must be registered while resumed for the Show/Hide currency progress events from the
        // dialog to reach this fragment; onPause unregisters it.
        BusDriver.register(this)

        val app: RentaDexApplication = activity!!.application as RentaDexApplication
        val manager = app.session
        // Disables the currency row when there are no descriptions to list, so the dialog is never
        // opened with an empty or missing list.
        if (manager.memoryCache.mLastSettingsResponse == null || manager.memoryCache.mLastSettingsResponse.currencyDescriptions == null) {
            mCurrencyText.isEnabled = false
        }

        mSettings.registerOnSharedPreferenceChangeListener(this)

        // Chooses the payment label in priority order: Google Pay when the wallet applies, then a
        // valid default payment, then an expired default shown with its expiry date, otherwise the
        // "no payment method" text.
        if (hasSignedInAccount()) {
            val account = signedInAccount

            var paymentDescription: String
            if (WalletUtils.shouldUseWallet(context)) {
                paymentDescription = resources.getString(R.string.google_pay)
            } else if (account.hasValidDefaultPaymentType) {
                val payment = account.defaultPayment
                // The default payment is dereferenced with !!, so a null default here throws even
                // though the account reports a valid default.
                payment!!.setBraintreeToken()
                paymentDescription = CreditCardHelper.getDisplayStringForBookingReceipt(context, payment)
            } else {
                if (account.isDefaultPaymentTypeExpired) {
                    paymentDescription = CreditCardHelper.getDisplayStringWithExpiration(context, account.defaultPayment)
                } else {
                    paymentDescription = resources.getString(R.string.order_summary_no_payment_method)
                }
            }

            mPaymentMethods.text = StringUtils.createTwoLinesStyleText(context, resources.getString(R.string.options_credit_card), paymentDescription)

            // Re-reads the account from the session and throws AccountNotSignedInException when it
            // is missing or lacks the required credentials.
            if (hasSignedInAccount()) {
                val user = (activity!!.application as RentaDexApplication).session
                val account = user.account
                if (account == null || !account.hasRequiredCredentials) {
                    throw AccountNotSignedInException()
                }

                val name = resources.getString(R.string.full_name, account.firstName, account.lastName)
                val guests = account.guests ?: listOf()
                // Adds one to the stored guests, so an account with two guests shows a count of 3;
                // a null guest list shows 1.
                val guestsCount = guests.size + 1
                val guestsCountString = resources.getQuantityString(R.plurals.guest_profiles_count, guestsCount, guestsCount)
                // Formats the credit balance with the symbol of the account currency;
                // Currency.getInstance throws IllegalArgumentException for an ISO code it does not
                // know.
                val balance = context!!.getString(R.string.price_with_symbol, account.creditBalance.toDouble(), Currency.getInstance(account.accountCurrency.isoCode).symbol)

                mEditUser.text = StringUtils.createTwoLinesStyleText(context, resources.getString(R.string.user_information), name)
                mEditGuests.text = StringUtils.createTwoLinesStyleText(context, resources.getString(R.string.guest_profiles_label), guestsCountString)
                mCredits.text = StringUtils.createTwoLinesStyleText(context, resources.getString(R.string.credits), balance)
            }

        }
        // Runs after the labels are set so the visibility matches the sign-in state at each
        // resume, not only when the view was created.
        updateScreen()
    }

    override fun onPause() {
        super.onPause()
        BusDriver.unregister(this)
        // Pairs with the registration in onResume so no change callback reaches a paused fragment.
        mSettings.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        // Reacts only to the currency key; other preference changes in the same file are ignored.
        if (key == CURRENCY_PREF_KEY) {
            setCurrencyText()
        }
    }

    override fun isSecureScreen(): Boolean {
        return true
    }

    /**
     * Posted by the currency dialog just before it sends the currency update request.
     */
    @Subscribe
    fun showCurrencyProgress(e: ShowCurrencyProgressEvent) {
        mCurrencyProgress.visibility = View.VISIBLE
    }

    /**
     * Posted by the dialog on success, on error and when no network is found, so the spinner is
     * cleared on each path that showed it.
     */
    @Subscribe
    fun hideCurrencyProgress(e: HideCurrencyProgressEvent) {
        mCurrencyProgress.visibility = View.GONE
    }

    /**
     * The client is used only for disableAutoSignIn, so connection callbacks need no handling.
     */
    override fun onConnected(bundle: Bundle?) {}

    override fun onConnectionSuspended(i: Int) {}

    override fun onConnectionFailed(connectionResult: ConnectionResult) {}

    /**
     * Looks up the stored currency code, defaulting to "USD", in the runtime currency map. The
     * label is left unchanged when the code has no description or an empty one.
     */
    private fun setCurrencyText() {

        val currencies = activity!!.application
                .let { it as RentaDexApplication }.runtimeInformation.currencies

        val currentCurrency = mSettings.getString(CURRENCY_PREF_KEY, "USD")
        val currentCurrencyDescription = currencies[currentCurrency]

        if (!TextUtils.isEmpty(currentCurrencyDescription)) {
            mCurrencyText.text = StringUtils.createTwoLinesStyleText(context, resources.getString(R.string.options_display_currency_title), currentCurrencyDescription)
        }
    }

    /**
     * Shows each account row only while an account is signed in; the notifications row is left
     * visible either way.
     */
    private fun updateScreen() {
        mEditUser.visibility = if (hasSignedInAccount()) View.VISIBLE else View.GONE
        mEditGuests.visibility = if (hasSignedInAccount()) View.VISIBLE else View.GONE
        mPaymentMethods.visibility = if (hasSignedInAccount()) View.VISIBLE else View.GONE
        mCurrencyView.visibility = if (hasSignedInAccount()) View.VISIBLE else View.GONE
        mSignOut.visibility = if (hasSignedInAccount()) View.VISIBLE else View.GONE
        mCredits.visibility = if (hasSignedInAccount()) View.VISIBLE else View.GONE
    }

    /**
     * Single-choice list of currencies that applies a selection as soon as it is tapped. The
     * preference is written at once and rolled back to the previous code if the server update
     * fails.
     */
    class CurrencyDialogFragment : DialogFragment(), DialogInterface.OnClickListener {

        /**
         * ISO codes parallel to the displayed descriptions; the index passed to onClick selects
         * from here.
         */
        private var mCurrencyValues: Array<CharSequence>? = null
        /**
         * Editor kept for the whole dialog so the server callback can still write the rollback
         * value after the dialog is dismissed.
         */
        lateinit var mSettings: SharedPreferences.Editor
        lateinit var mCurrentCurrency: SupportedCurrency
        /**
         * Code stored in the preferences when the dialog opened; it is used only to pick the
         * preselected row.
         */
        private var mValue: String? = null

        /**
         * Suppressed because the editor is held open here and applied later in onClick or in the
         * error callback.
         */
        @SuppressLint("CommitPrefEdits")
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val currencies = arguments.getCharSequenceArray(CURRENCY_DESCRIPTIONS)
            mCurrencyValues = arguments.getCharSequenceArray(CURRENCY_VALUES)

            val context = activity
            val sharedPreferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            // Defaults to "" so that with no saved code nothing matches and valueIndex falls back
            // to the first row.
            mValue = sharedPreferences.getString(CURRENCY_PREF_KEY, "")
            mSettings = sharedPreferences.edit()

            mCurrentCurrency = arguments.getParcelable<SupportedCurrency>(CURRENT_CURRENCY)

            // No positive button: tapping a row goes straight to onClick, and Cancel only closes
            // the dialog.
            return AlertDialog.Builder(activity)
                    .setSingleChoiceItems(currencies, valueIndex, this)
                    .setCancelable(true)
                    .setNegativeButton(android.R.string.cancel, null)
                    .create()
        }

        /**
         * Maps the tapped row to its ISO code. If the runtime map knows the code, it shows
         * progress and, when a network is available, sends updateCustomer with the account's
         * current name, email and phone plus the new code. The preference write and dismiss at the
         * end run on every path, before any server reply.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            val value = mCurrencyValues!![which].toString()

            val app: RentaDexApplication = activity.applicationContext as RentaDexApplication

            val currencies = app.runtimeInformation.currencies

            if (currencies.containsKey(value)) {

                ShowCurrencyProgressEvent.post()

                val activity = activity

                val currency = SupportedCurrency(value, currencies[value]!!)

                val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // When there is no active network, the Wi-Fi network info is checked as a fallback
                // before giving up.
                var info = cm.activeNetworkInfo
                if (info == null) {
                    info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                }

                if (info != null && info.isConnectedOrConnecting) {
                    val application = activity.applicationContext as RentaDexApplication

                    val manager = application.session
                    val account = manager.account
                    // Throws when there is no account with the required credentials, since the
                    // update request needs those fields.
                    if (account == null || !account.hasRequiredCredentials) {
                        throw AccountNotSignedInException()
                    }
                    RentaDexClient.getInstance(application.session).updateCustomer(account.firstName,
                            account.lastName,
                            account.email,
                            account.mobilePhoneCountry,
                            account.mobilePhoneNumber,
                            currency.isoCode,
                            object : OperationCallback<Any>() {
                                override fun onCallCompleted(data: Any) {
                                    val customer = data as Customer
                                    if (customer.succeeded()) {

                                        Analytics.trackWithCurrency(activity, currency.isoCode)

                                        // Saves the returned customer, sets the new display
                                        // currency and forces the hotel, popular-market and
                                        // favourites lists to reload under it.
                                        application.session.saveCustomer(customer)

                                        val account = application.session.account
                                        account?.displayCurrency = currency

                                        application.session.shouldForceLoadHotelList = true
                                        application.session.setShouldForceLoadPopularMarkets(true)
                                        application.session.setShouldForceLoadFavorites(true)

                                        HideCurrencyProgressEvent.post()

                                        // Shows the confirmation only when the currency actually
                                        // changed and the activity is still alive to host another
                                        // dialog.
                                        if (!mCurrentCurrency.equals(currency) && activity != null && !activity.isFinishing()) {
                                            val dialogMessage = String.format(activity.getString(R.string.display_currency_changed_dialog_message),
                                                    mCurrentCurrency.description, currency.description)

                                            AlertDialog.Builder(activity)
                                                    .setTitle(activity.getString(R.string.display_currency_changed_dialog_title))
                                                    .setMessage(dialogMessage)
                                                    .setPositiveButton(android.R.string.ok, null)
                                                    .show()
                                        }

                                        try {
                                            // Clears the HTTP cache so later requests are not
                                            // answered from responses stored before the currency
                                            // change; an IOException is logged and reported, not
                                            // rethrown.
                                            RentaDexClient.getInstance(application.session).okHttpClient.cache()!!.evictAll()
                                        } catch (ioe: IOException) {
                                            Analytics.trackHandledException(ioe)
                                            Log.e(LOG_TAG, ioe.message ?: "Exception thrown", ioe)
                                        }

                                    } else {
                                        // An unsuccessful customer response goes through the same
                                        // rollback path as a network error.
                                        onErrorOccurred(null)
                                    }
                                }

                                override fun onErrorOccurred(e: RentaDexException?) {
                                    HideCurrencyProgressEvent.post()

                                    // Restores the code chosen when the dialog opened; the
                                    // preference listener then relabels the currency row back.
                                    mSettings.putString(CURRENCY_PREF_KEY, mCurrentCurrency.isoCode).apply()
                                }
                            })
                } else {
                    HideCurrencyProgressEvent.post()
                }
            }
            // Written immediately even when the code is not in the runtime map or no request was
            // sent, so the label changes before the server replies.
            mSettings.putString(CURRENCY_PREF_KEY, value).apply()
            dialog.dismiss()
        }

        /**
         * Searches from the end and returns the last index whose code equals mValue, or 0 when
         * either is null or nothing matches. For codes [USD, EUR] and a saved "EUR" it returns 1;
         * for "" it returns 0.
         */
        private val valueIndex: Int
            get() {
                if (mValue != null && mCurrencyValues != null) {
                    for (i in mCurrencyValues!!.indices.reversed()) {
                        if (mCurrencyValues!![i] == mValue) {
                            return i
                        }
                    }
                }
                return 0
            }
    }

    /**
     * CURRENCY_PREF_KEY is shared by the fragment label, the preference listener and the dialog's
     * writes; the other keys name the dialog arguments and its fragment tag.
     */
    companion object {
        private val CURRENCY_PREF_KEY = "currencyPref"
        private val CURRENCY_DESCRIPTIONS = "currencies"
        private val CURRENCY_VALUES = "currency_values"
        private val CURRENT_CURRENCY = "current_currency"
        private val CURRENCY_DIALOG_FRAGMENT_TAG = "currency"
        private val LOG_TAG = "RentaDex"
    }
}
