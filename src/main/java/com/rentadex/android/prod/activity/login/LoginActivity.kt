/*
 * Hosts the sign-in and sign-up screen by creating a LoginFragment from the launch intent's
 * extras, adding it as the whole content view, and logging which caller prompted the sign-in. The
 * back button first turns the fragment from sign-in mode into sign-up mode, unless it was opened
 * for signing in, and only then leaves. Leaving from the task root goes to the main activity
 * instead of closing the task. Selected activity results are passed to the fragment or its Google
 * client callbacks, and managed dialogs built in onCreateDialog get their messages from a Bundle
 * in onPrepareDialog. The signed-in state is checked in onCreate, onResume and finish, so a
 * signed-in user is sent home.
 */
package com.rentadex.android.prod.activity.login

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity

import com.airbnb.deeplinkdispatch.DeepLink
import com.rentadex.android.prod.R
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.util.ActivityUtils
import com.rentadex.android.prod.util.ErrorLogger

/**
 * Uses RentaDexActivity for hasSignedInAccount, setTitleBar, createDialog and the customer-support
 * options menu.
 */
class LoginActivity : RentaDexActivity() {

    init {
        // Runs at construction, so the inherited flag is already false before any lifecycle
        // callback runs.
        mShouldDisableOrientationForPhones = false
    }

    /**
     * Exposed as a plain field to Java callers. It stays null if onCreate returned early for a
     * signed-in user, which is why each use null-checks it.
     */
    @JvmField
    var mFragment: LoginFragment? = null

    override fun finish() {
        super.finish()

        // Finishing the task root would otherwise close the app's task, so a signed-in user is
        // taken to the main activity instead.
        if (hasSignedInAccount() && isTaskRoot) {
            ActivityUtils.goBackToMainActivityAndSelectTab(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 15 finishes regardless of resultCode. Codes 16 and 17 act only while the
        // fragment is attached, and any other code is ignored.
        when (requestCode) {
            15 -> finish()
            // Reconnect the Google client once the resolution succeeded
            16 -> {
                if (mFragment?.isAdded == true) {
                    // Result codes other than OK and CANCELED leave the Google client untouched.
                    if (resultCode == RESULT_OK) {
                        mFragment?.getPlusClientCallbacks()?.fragment?.mGoogleClient?.connect()
                    } else if (resultCode == RESULT_CANCELED) {
                        mFragment?.getPlusClientCallbacks()?.fragment?.dismissProgressDialog()
                    }
                }
            }
            // Pass the result on to the fragment
            17 -> if (mFragment?.isAdded == true) {
                mFragment?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Consumes back presses to flip sign-in mode to sign-up mode, then falls back to normal
     * navigation.
     */
    override fun onBackPressed() {
        // If the Login screen is in sign in mode and wasn't opened for signing in, switch to sign up mode.
        val login = mFragment
        if (login != null && login.isAdded) {
            val args = login.arguments
            // Missing arguments count as not starting in sign-in. From getSignInIntent, back
            // leaves at once. From the registration deep link in sign-in mode, the first back
            // shows sign-up and the second leaves, because mIsSigningUp is then true.
            if (!login.mIsSigningUp && (args == null || !args.getBoolean(EXTRA_START_IN_SIGN_IN, false))) {
                (login.requireActivity() as LoginActivity).setTitleBar(R.string.login_title)
                (login.requireActivity() as LoginActivity).setTitleBar(R.string.login_title)

                // Shows the sign-up-only fields and the switch-back button, hides forgot password
                // and relabels the main button, mirroring sign-up mode in the fragment.
                login.viewBinding!!.signUpEditTextFirstName.visibility = View.VISIBLE
                login.viewBinding!!.signUpEditTextLastName.visibility = View.VISIBLE
                login.viewBinding!!.signUpEditTextPassword.visibility = View.VISIBLE
                login.viewBinding!!.switchToSignInButton.visibility = View.VISIBLE
                login.viewBinding!!.forgotPassword.visibility = View.GONE
                login.viewBinding!!.signUpButton.setText(R.string.button_login_sign_up)

                // Without this flag the next back press would repeat the switch instead of
                // leaving.
                login.mIsSigningUp = true

                return
            }
        }

        // Same task-root rule as finish, but applied whether or not an account is signed in.
        if (this.isTaskRoot) {
            ActivityUtils.goBackToMainActivityAndSelectTab(this)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(null)

        // If the user somehow ends up at the sign in screen while already logged in, take them home.
        if (hasSignedInAccount()) {
            ActivityUtils.goBackToMainActivityAndSelectTab(this)
            // Returning here skips fragment creation, so mFragment stays null for the rest of this
            // activity's life.
            return
        }

        // Throws if the theme gives this activity no support action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        setContentView(android.view.View(this))

        mFragment = LoginFragment()
        // The login deep link sets ACTION_LOGIN, and getSignInIntent sets the extra. The
        // registration deep link and any other launch take the else branch, which sets no sign-in
        // argument, so onBackPressed may switch to sign-up.
        if (intent.getBooleanExtra(EXTRA_START_IN_SIGN_IN, false) || ACTION_LOGIN == intent?.action) {
            // Absent extras become defaults here: a null email and alert, source -1 and false for
            // each flag.
            mFragment?.arguments = bundleOf(
                EXTRA_EMAIL to intent.getStringExtra(EXTRA_EMAIL),
                EXTRA_START_IN_SIGN_IN to true,
                EXTRA_ALERT to intent.getStringExtra(EXTRA_ALERT),
                EXTRA_SOURCE to intent.getIntExtra(EXTRA_SOURCE, -1),
                Extra_DISABLE_SMART_LOCK to intent.getBooleanExtra(Extra_DISABLE_SMART_LOCK, false),
                EXTRA_SKIP_PROMO_CODE to intent.getBooleanExtra(EXTRA_SKIP_PROMO_CODE, false),
                Extra_DISABLE_MAGIC_LINK to intent.getBooleanExtra(Extra_DISABLE_MAGIC_LINK, false)
            )
        } else {
            mFragment?.arguments = bundleOf(
                Extra_DISABLE_SMART_LOCK to intent.getBooleanExtra(Extra_DISABLE_SMART_LOCK, false),
                EXTRA_SKIP_PROMO_CODE to intent.getBooleanExtra(EXTRA_SKIP_PROMO_CODE, false),
                Extra_DISABLE_MAGIC_LINK to intent.getBooleanExtra(Extra_DISABLE_MAGIC_LINK, false),
                EXTRA_SOURCE to intent.getIntExtra(EXTRA_SOURCE, -1),
            )
        }

        // Tagged with LOGIN_FRAGMENT_TAG. commit is asynchronous, so the fragment is not yet added
        // when onCreate returns.
        supportFragmentManager.beginTransaction()
            .add(android.R.id.content, mFragment!!, LOGIN_FRAGMENT_TAG).commit()

        // Read from the intent, not the fragment arguments. For example, getSignInIntent with
        // source 1 tracks the prompt with "booking_wall". Deep links carry no source, so they read
        // -1 and log the missing-extra error.
        val source: Int = intent.getIntExtra(EXTRA_SOURCE, -1)
        try {
            // Each known source adds one entry to the general metrics data and then tracks
            // EVENT_PROMPT_SIGNIN. No constant equals 6, so a source of 6 is logged as invalid.
            when (source) {
                EXTRA_SOURCE_ACCOUNT_TAB -> {
                    val properties = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(this))
                    properties.put("account", "source")
                    Analytics.trackEvent(EVENT_PROMPT_SIGNIN, properties)
                }
                EXTRA_SOURCE_BOOKING_WALL -> {
                    val properties = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(this))
                    properties.put("booking_wall", "source")
                    Analytics.trackEvent(EVENT_PROMPT_SIGNIN, properties)
                }
                EXTRA_SOURCE_CITY_WALL -> {
                    val properties = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(this))
                    properties.put("city_wall", "source")
                    Analytics.trackEvent(EVENT_PROMPT_SIGNIN, properties)
                }
                EXTRA_SOURCE_CREDIT_WALL -> {
                    val properties = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(this))
                    properties.put("credit_wall", "source")
                    Analytics.trackEvent(EVENT_PROMPT_SIGNIN, properties)
                }
                EXTRA_SOURCE_INVITE_WALL -> {
                    val properties = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(this))
                    properties.put("invite_wall", "source")
                    Analytics.trackEvent(EVENT_PROMPT_SIGNIN, properties)
                }
                EXTRA_SOURCE_CURRENCY_WALL -> {
                    val properties = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(this))
                    properties.put("currency_wall", "source")
                    Analytics.trackEvent(EVENT_PROMPT_SIGNIN, properties)
                }
                EXTRA_SOURCE_CHAT_WALL -> {
                    val properties = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(this))
                    properties.put("chat_wall", "source")
                    Analytics.trackEvent(EVENT_PROMPT_SIGNIN, properties)
                }
                EXTRA_SOURCE_MAGIC_LINK -> {
                    val properties = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(this))
                    properties.put("magic_link", "source")
                    Analytics.trackEvent(EVENT_PROMPT_SIGNIN, properties)
                }
                -1 -> ErrorLogger.error("LoginActivity didn't receive required EXTRA_SOURCE.")
                else -> ErrorLogger.error("LoginActivity given invalid EXTRA_SOURCE: $source")
            }
        } catch (e: Exception) {
            // Exceptions from analytics are recorded, not rethrown, so the login screen still
            // shows.
            Analytics.logException(EVENT_PROMPT_SIGNIN, e)
        }
    }

    /**
     * Dialogs with "" as the message get their text in onPrepareDialog. The others pass 0 as the
     * title argument and a fixed message. Unknown ids go to the base class.
     */
    override fun onCreateDialog(id: Int): Dialog {
        when (id) {
            DIALOG_LOGIN_FAILED -> return createDialog(R.string.error, "")
            DIALOG_UNABLE_TO_CONNECT_TO_INTERNET ->
                return createDialog(0, getString(R.string.unable_to_connect_to_internet_dialog_message))
            DIALOG_LOGIN_TO_FACEBOOK_FAILED ->
                return createDialog(0, getString(R.string.login_to_facebook_failed_dialog_message))
            DIALOG_UNABLE_TO_CONNECT_TO_FACEBOOK ->
                return createDialog(0, getString(R.string.unable_to_connect_to_facebook_dialog_message))
            DIALOG_CURRENCY_CHANGED -> return createDialog(R.string.display_currency_changed_dialog_title, "")
            DIALOG_ALERT_HACK -> return createDialog(R.string.error, "")
            else -> return super.onCreateDialog(id)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.buildCustomerSupportAndOptionsMenu(item)
    }

    /**
     * Called before every showing, with the Bundle given when the dialog was requested, so
     * messages can change between showings of one cached dialog.
     */
    override fun onPrepareDialog(id: Int, dialog: Dialog, args: Bundle) {
        super.onPrepareDialog(id, dialog)

        when (id) {
            DIALOG_LOGIN_FAILED -> {
                // Assumes createDialog builds an AlertDialog, and throws ClassCastException
                // otherwise.
                val alertDialog = dialog as AlertDialog
                alertDialog.setMessage(args.getString(DIALOG_LOGIN_FAILED_MESSAGE_KEY))
            }
            DIALOG_ALERT_HACK -> {
                val alertMessage = args.getString(EXTRA_ALERT)
                (dialog as AlertDialog).setMessage(alertMessage)
            }
            DIALOG_CURRENCY_CHANGED -> {
                // The format string takes the old currency and then the new one, in that order.
                val dialogMessage = String.format(
                    getString(R.string.display_currency_changed_dialog_message),
                    args.getString(DIALOG_CURRENCY_CHANGED_OLD_CURRENCY_KEY),
                    args.getString(DIALOG_CURRENCY_CHANGED_NEW_CURRENCY_KEY)
                )
                // The dismiss listener is set again on each showing, replacing the previous one.
                val alertDialog = dialog as AlertDialog
                alertDialog.setMessage(dialogMessage)

                // Close the login screen once the currency change has been acknowledged.
                alertDialog.setOnDismissListener {
                    this@LoginActivity.finish()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Catches a sign-in that finished in another activity while this one was paused.
        if (hasSignedInAccount()) {
            // A sign in has completed, so the login screen is no longer needed.
            finish()
        }
    }

    companion object {

        /**
         * Only ACTION_LOGIN changes behaviour in onCreate. ACTION_REGISTER gets the same defaults
         * as a plain launch.
         */
        private const val ACTION_LOGIN = "ACTION_LOGIN"
        private const val ACTION_REGISTER = "ACTION_REGISTER"

        /**
         * These keys are used both as intent extras and as the fragment's argument keys.
         */
        private const val EXTRA_SOURCE = "LoginActivity.EXTRA_SOURCE"
        private const val EXTRA_EMAIL = "LoginActivity.EXTRA_EMAIL"
        private const val EXTRA_START_IN_SIGN_IN = "LoginActivity.EXTRA_START_IN_SIGN_IN"
        private const val EXTRA_ALERT = "LoginActivity.EXTRA_ALERT"
        private const val Extra_DISABLE_SMART_LOCK = "LoginActivity.Extra_DISABLE_SMART_LOCK"
        private const val EXTRA_SKIP_PROMO_CODE = "LoginActivity.EXTRA_SKIP_PROMO_CODE"
        private const val Extra_DISABLE_MAGIC_LINK = "LoginActivity.Extra_DISABLE_MAGIC_LINK"

        private const val LOGIN_FRAGMENT_TAG = "LOGIN_FRAGMENT"
        private const val EVENT_PROMPT_SIGNIN = "app.user.signin.prompt"

        /**
         * Values for EXTRA_SOURCE, matched in onCreate. Any value not listed here is logged as an
         * error, and -1 means the extra was absent.
         */
        private const val EXTRA_SOURCE_ACCOUNT_TAB = 0
        private const val EXTRA_SOURCE_BOOKING_WALL = 1
        private const val EXTRA_SOURCE_CITY_WALL = 2
        private const val EXTRA_SOURCE_CREDIT_WALL = 3
        private const val EXTRA_SOURCE_INVITE_WALL = 4
        private const val EXTRA_SOURCE_CURRENCY_WALL = 5
        private const val EXTRA_SOURCE_CHAT_WALL = 7
        private const val EXTRA_SOURCE_MAGIC_LINK = 8

        /**
         * Dialog ids share their number space with the ids handled by the base class's
         * onCreateDialog.
         */
        private const val DIALOG_LOGIN_FAILED = 2
        private const val DIALOG_UNABLE_TO_CONNECT_TO_INTERNET = 4
        private const val DIALOG_LOGIN_TO_FACEBOOK_FAILED = 5
        private const val DIALOG_UNABLE_TO_CONNECT_TO_FACEBOOK = 6
        private const val DIALOG_CURRENCY_CHANGED = 7
        private const val DIALOG_ALERT_HACK = 8

        /**
         * Bundle keys read by onPrepareDialog to fill the dialog messages.
         */
        private const val DIALOG_LOGIN_FAILED_MESSAGE_KEY = "DIALOG_LOGIN_FAILED_MESSAGE_KEY"
        private const val DIALOG_CURRENCY_CHANGED_OLD_CURRENCY_KEY = "DIALOG_CURRENCY_CHANGED_OLD_CURRENCY_KEY"
        private const val DIALOG_CURRENCY_CHANGED_NEW_CURRENCY_KEY = "DIALOG_CURRENCY_CHANGED_NEW_CURRENCY_KEY"

        @DeepLink(value = [
            "https://www.rentadex.com/sign_in",
            "rentadex://sign_in",
            "rentadex://login",
            "http://rentadex.com/login",
            "https://rentadex.com/login"
        ])
        /**
         * The intent carries only an action and no extras, so onCreate starts in sign-in mode with
         * source -1.
         */
        @JvmStatic
        fun createLoginDeepLinkIntent(context: Context): Intent {
            return Intent(context, LoginActivity::class.java)
                .setAction(ACTION_LOGIN)
        }

        @DeepLink(value = [
            "https://www.rentadex.com/sign_up",
            "rentadex://sign_up",
            "rentadex://register",
            "http://rentadex.com/register",
            "https://rentadex.com/register"
        ])
        /**
         * The intent carries no EXTRA_START_IN_SIGN_IN, so onCreate uses the plain-launch
         * arguments with source -1.
         */
        @JvmStatic
        fun createRegistrationDeepLink(context: Context): Intent {
            return Intent(context, LoginActivity::class.java)
                .setAction(ACTION_REGISTER)
        }

        /**
         * Factory method for getting an Intent to start the sign in flow for this class
         *
         * @param activity: the calling activity, used as context for Intent creation. Note that this means
         * the Activity that called the method, **not** the Activity the user would like to start next.
         * @param email: the email or username that prefills the sign in fields. Null if the field should be empty.
         * @param source: the source calling LoginActivity. See the EXTRA_SOURCE values for possibilities.
         * @return the Intent to start the sign in flow for this class
         */
        @JvmStatic
        fun getSignInIntent(activity: FragmentActivity, email: String?, source: Int): Intent {
            // EXTRA_START_IN_SIGN_IN is always true here, so back from this sign-in screen never
            // flips to sign-up. A null email is stored as a null extra and reaches the fragment as
            // null.
            val signInIntent = Intent(activity, LoginActivity::class.java)
            signInIntent.putExtra(EXTRA_SOURCE, source)
            signInIntent.putExtra(EXTRA_EMAIL, email)
            signInIntent.putExtra(EXTRA_START_IN_SIGN_IN, true)
            return signInIntent
        }
    }
}
