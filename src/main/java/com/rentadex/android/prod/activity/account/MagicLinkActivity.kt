/*
 * Shows a screen that either asks the server to email a sign-in link or, when opened from such a
 * link, signs the user in with the token it carries. onCreate reads the intent extras, picks one
 * of three modes (deep-link verify, login, or the default error-driven mode), fills blank values
 * and sets up the views. onNewIntent switches a running instance into the link-received look.
 * onResume consumes mShortToken through MagicLinkPresenter, and the presenter reports back through
 * the IMagicLinkView callbacks, whose dialogs log the user's choice to Analytics and may
 * re-request the email or leave the screen.
 */
package com.rentadex.android.prod.activity.account

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.airbnb.deeplinkdispatch.DeepLink
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.login.LoginActivity
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.authentication.api.AuthenticationRepo
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.presenters.MagicLinkPresenter
import com.rentadex.android.prod.util.ActivityUtils
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.util.MessageUtils
import com.rentadex.android.prod.util.StringUtils
import com.rentadex.android.prod.views.IMagicLinkView
import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.disposables.CompositeDisposable

open class MagicLinkActivity : RentaDexActivity(), IMagicLinkView {
    /**
     * URL handed to the presenter when requesting the email; onAuthorizationFailed replaces it
     * with the error's metadata when that is a non-empty string.
     */
    private var mMagicLinkUrl: String? = null
    /**
     * Set to true whenever the screen enters the link-received state, in onCreate's verify mode or
     * onNewIntent.
     */
    var mHasSentMagicLink: Boolean = false
    private var mError: String? = null
    private var mName: String? = null
    var mEmail: String? = null

    lateinit var mPresenter: MagicLinkPresenter

    lateinit var mIcon: ImageView
    lateinit var mTitle: TextView
    lateinit var mMessage: TextView
    lateinit var mSendMagicLink: Button
    lateinit var mSignInWithPassword: TextView

    private lateinit var mDisposables: CompositeDisposable

    /**
     * True when the launching intent carried the deep-link flag; this selects verify mode in
     * onCreate.
     */
    private var mFromDeepLink: Boolean = false
    /**
     * Sign-in token from a link; onResume clears it to null once it has been handed to the
     * presenter, so the sign-in starts only once.
     */
    private var mShortToken: String? = null
    private var mIsLoginMagic: Boolean = false

    /**
     * Reached from the send button and from the OK button of ActionableErrorDialogListener. When
     * offline it only shows a dismissible dialog and sends nothing.
     */
    fun requestMagicLinkEmail() {
        if (networkConnectivityManager.isConnectedToInternet) {
            // With a null URL the method returns without a request. onCreate turns a missing URL
            // into "" only in the non-verify modes, so null is possible in verify mode.
            mPresenter.requestMagicLinkEmail(mMagicLinkUrl ?: return)
        } else {
            AlertDialog.Builder(this)
                    .setMessage(R.string.unable_to_connect_to_internet_dialog_message)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, null)
                    .create()
                    .show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.magic_link)

        val intent = getIntent()

        mError = intent.getStringExtra("MagicLinkActivity.Extra.ERROR")
        mName = intent.getStringExtra("MagicLinkActivity.Extra.NAME")
        mEmail = intent.getStringExtra("MagicLinkActivity.Extra.EMAIL")
        mMagicLinkUrl = intent.getStringExtra("MagicLinkActivity.Extra.MAGIC_LINK_URL")

        mHasSentMagicLink = false

        // The activity passes itself as the view, so the presenter's results arrive in
        // onAuthorizationSucceeded, onAuthorizationFailed and onError below.
        mPresenter = MagicLinkPresenter(this,
                AuthenticationRepo.getInstance(AuthenticationRepo.Dependencies(rentaDexApplication, apiClient, session)),
                apiClient, RentaDexSchedulers())

        mFromDeepLink = intent.getBooleanExtra("is_deep_link_flag", false)
        mIsLoginMagic = intent.getBooleanExtra("MagicLinkActivity.Extra.IS_LOGIN_MAGIC", false)
        // The deep-link flag is checked first, so an intent with both flags set is handled as
        // verify mode.
        val isVerifyMagic = mFromDeepLink
        val isLoginMagic = mIsLoginMagic

        if (isVerifyMagic) {
            // A missing token becomes "", which onResume treats the same as no token because it
            // tests with TextUtils.isEmpty.
            mShortToken = if (intent.hasExtra("short_token"))
                intent.getStringExtra("short_token")
            else
                ""
        } else if (isLoginMagic) {
            if (TextUtils.isEmpty(mEmail)) {
                mEmail = ""
            }
            if (TextUtils.isEmpty(mMagicLinkUrl)) {
                mMagicLinkUrl = ""
            }
        } else {
            // In the default mode, any error other than "101" or "100", null included, is forced
            // to "100". For example, "102" arrives here and becomes "100".
            if (!"101".equals(mError) && !"100".equals(mError)) {
                mError = "100"
            }
            if (TextUtils.isEmpty(mName)) {
                mName = ""
            }
            if (TextUtils.isEmpty(mEmail)) {
                mEmail = ""
            }
            if (TextUtils.isEmpty(mMagicLinkUrl)) {
                mMagicLinkUrl = ""
            }
        }

        mSignInWithPassword = findViewById(R.id.switch_to_sign_in_button)
        // Only "101" hides the password option. In login mode mError is not normalised, so any
        // other value, null included, shows it.
        if ("101" == mError) {
            mSignInWithPassword.visibility = View.GONE
        } else {
            mSignInWithPassword.text = StringUtils.composeStandardSignInText(getString(R.string.rather_use_your_password),
                    getString(R.string.sign_in), true)
            mSignInWithPassword.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // mEmail is read when the click happens, not when the listener is built.
                    startActivity(LoginActivity.getSignInIntent(this@MagicLinkActivity, mEmail, 8))
                }
            })
        }

        mIcon = findViewById(R.id.icon)

        mTitle = findViewById(android.R.id.title)

        mMessage = findViewById(R.id.message)

        mSendMagicLink = findViewById(R.id.send_magic_link)

        findViewById<View?>(R.id.button_copy_link)

        // Verify mode disables and hides the send button, because the link has already been used
        // to reach this screen.
        if (isVerifyMagic) {
            mSendMagicLink.setEnabled(false)
            mIcon.setImageResource(R.drawable.ic_got_mail)
            mTitle.setText(R.string.title_boom)
            mMessage.setText(R.string.message_magic_link_sent)
            mSendMagicLink.visibility = View.GONE
            mHasSentMagicLink = true
            Analytics.track(this, "app.booking.magic_link_redirect_viewed")
        } else if (isLoginMagic) {
            mIcon.setImageResource(R.drawable.ic_magic_link)
            mTitle.setText(R.string.title_magic_link_login)
            mMessage.text = getString(R.string.description_magic_link_login_flow)
            // "" + mError turns a null error into the text "null" for the analytics call.
            Analytics.trackWithHasPassword("app.magic_link.send_link.viewed", "" + mError, this)
        } else {
            mIcon.setImageResource(R.drawable.ic_magic_link)
            mTitle.text = getString(R.string.title_magic_link, mName)
            val text = getString(R.string.description_magic_link, mEmail)
            // The bold span starts at the first occurrence of the email in the formatted text and
            // covers the email's length. For example, with an email of length 9 found at index 20,
            // characters 20 to 28 are bolded.
            val emailStart = text.indexOf(mEmail!!)
            val span = SpannableStringBuilder(text)
            span.setSpan(StyleSpan(Typeface.BOLD), emailStart, emailStart + mEmail!!.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            mMessage.text = span
            Analytics.trackWithHasPassword("app.magic_link.send_link.viewed", "" + mError, this)
        }

        // The click subscription is kept in mDisposables so that onDestroy can dispose of it.
        mDisposables = CompositeDisposable()
        mDisposables.add(mSendMagicLink.clicks()
                .subscribe({
                    requestMagicLinkEmail()
                }))

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Disposes of the button subscription and clears the presenter's disposable manager before the
     * activity goes away, so pending work is dropped along with the screen.
     */
    override fun onDestroy() {
        mDisposables.dispose()
        mPresenter.disposableManager.clear()

        super.onDestroy()
    }

    /**
     * Reached when createMagicLinkIntent's SINGLE_TOP and CLEAR_TOP flags send a new link to an
     * existing instance. Intents without the deep-link flag are ignored.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        val isLink = intent.getBooleanExtra("is_deep_link_flag", false)

        if (isLink) {
            mShortToken = if (intent.hasExtra("short_token"))
                intent.getStringExtra("short_token")
            else
                ""

            // Unlike onCreate's verify mode, this path names the address when the email is known
            // and also hides the password option.
            mTitle.text = getString(R.string.title_boom)

            if (TextUtils.isEmpty(mEmail)) {
                mMessage.text = getString(R.string.message_magic_link_sent)
            } else {
                val text = getString(R.string.message_magic_link_sent_to_address, mEmail)
                val emailStart = text.indexOf(mEmail!!)
                val span = SpannableStringBuilder(text)
                span.setSpan(StyleSpan(Typeface.BOLD), emailStart, emailStart + mEmail!!.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                mMessage.text = span
            }

            mSendMagicLink.visibility = View.GONE
            mSignInWithPassword.visibility = View.GONE
            mHasSentMagicLink = true

            Analytics.track(this, "app.booking.magic_link_redirect_viewed")
        }
    }

    /**
     * Android calls onResume after onNewIntent, so a token stored there is handled here. There are
     * three cases: a token while signed out starts sign-in, a token while signed in asks the user
     * to confirm, and no token while signed in leaves the screen.
     */
    override fun onResume() {
        super.onResume()

        if (!TextUtils.isEmpty(mShortToken) && !hasSignedInAccount()) {
            if (networkConnectivityManager.isConnectedToInternet) {
                mPresenter.observeSignInWithCustomerToken(mShortToken!!,
                        session.runtimeInformation.mAndroidId)
                // The token is cleared before the progress dialog appears, so a later resume does
                // not start a second sign-in. When offline the token is kept, and the next resume
                // tries again.
                mShortToken = null
                showProgressDialog(R.string.message_signing_in)
            } else {
                AlertDialog.Builder(this)
                        .setMessage(R.string.unable_to_connect_to_internet_dialog_message)
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.ok, null)
                        .create()
                        .show()
            }
        } else if (!TextUtils.isEmpty(mShortToken)) {
            // The token is not cleared on this path, but both outcomes of SignedInDialogListener
            // finish the activity.
            val dialogHandler = SignedInDialogListener()
            AlertDialog.Builder(this)
                    .setMessage(R.string.title_already_logged_in)
                    .setPositiveButton(android.R.string.ok, dialogHandler)
                    .setOnCancelListener(dialogHandler)
                    .create()
                    .show()
        } else if (hasSignedInAccount()) {
            // Already signed in, so there is nothing left to do here.
            startHomeActivity()
            finish()
        }
    }

    /**
     * The home screen is started only when this activity is the task root. Otherwise the finish()
     * that callers run afterwards returns the user to the screen below.
     */
    private fun startHomeActivity() {
        if (isTaskRoot) {
            startActivity(ActivityUtils.homeActivityIntent(this))
        }
    }

    /**
     * Logs the user's response to an error dialog. The negative button is logged the same way as
     * cancelling the dialog.
     */
    open inner class ErrorDialogListener(val error: RentaDexException) : DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
        //region DialogInterface.OnClickListener
        override fun onClick(dialog: DialogInterface, which: Int) {
            when (which) {
                DialogInterface.BUTTON_NEGATIVE -> onCancel(dialog)
                DialogInterface.BUTTON_POSITIVE -> Analytics.trackErrorAction(
                        this@MagicLinkActivity, getErrorType(), "ok")
            }
        }
        //endregion

        //region DialogInterface.OnCancelListener
        override fun onCancel(dialog: DialogInterface?) {
            Analytics.trackErrorAction(
                    this@MagicLinkActivity, getErrorType(), "cancel")
        }
        //endregion

        fun getErrorType(): String? {
            // Maps "102" to "expired" and "105" to "already_used". Any other code passes through
            // unchanged.
            return when (error.getCode()) {
                "102" -> "expired"
                "105" -> "already_used"
                else -> error.getCode()
            }
        }
    }

    /**
     * Adds a new email request on OK, after the parent class has logged "ok".
     */
    inner class ActionableErrorDialogListener(error: RentaDexException) : ErrorDialogListener(error) {
        override fun onClick(dialog: DialogInterface, which: Int) {
            super.onClick(dialog, which)

            when (which) {
                DialogInterface.BUTTON_POSITIVE -> requestMagicLinkEmail()
            }
        }
    }

    /**
     * OK and cancel both lead home and finish the activity; the only difference is the analytics
     * label.
     */
    inner class SignedInDialogListener : DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    Analytics.trackErrorAction(
                            this@MagicLinkActivity, "signed_in", "ok")
                    startHomeActivity()
                    finish()
                }
            }
        }

        override fun onCancel(dialog: DialogInterface?) {
            Analytics.trackErrorAction(
                    this@MagicLinkActivity, "signed_in", "cancel")
            startHomeActivity()
            finish()
        }
    }

    /**
     * When the session has no account, the magic-link marking is skipped, but the toast and
     * navigation still happen.
     */
    override fun onAuthorizationSucceeded() {
        dismissProgressDialog()

        val account = session.account
        account?.signedInViaMagicLink()
        MessageUtils.showLongToast(this, getString(R.string.message_login_successful))
        startHomeActivity()
        finish()
    }

    override fun onAuthorizationFailed(error: RentaDexException) {
        dismissProgressDialog()

        // Metadata that is empty or null keeps the current URL.
        mMagicLinkUrl = if (TextUtils.isEmpty(error.metaData as String?))
            mMagicLinkUrl
        else
            error.metaData as String

        // The send button is re-enabled because verify mode disabled it. With no URL to request,
        // the button is hidden instead.
        if (TextUtils.isEmpty(mMagicLinkUrl)) {
            mSendMagicLink.visibility = View.GONE
        } else {
            mSendMagicLink.setEnabled(true)
        }

        val builder = AlertDialog.Builder(this)

        // Codes "102" and "105" offer to resend through an OK button and a decline button. Any
        // other code gets an OK button only, with no resend.
        when (error.getCode()) {
            "102" -> {
                val dialogHandler = ActionableErrorDialogListener(error)
                builder.setTitle(R.string.error_link_expired)
                        .setNegativeButton(R.string.button_no_thanks, dialogHandler)
                        .setPositiveButton(android.R.string.ok, dialogHandler)
                        .setOnCancelListener(dialogHandler)
            }
            "105" -> {
                val dialogHandler = ActionableErrorDialogListener(error)
                builder.setTitle(R.string.error_link_already_used)
                        .setNegativeButton(R.string.button_no_thanks, dialogHandler)
                        .setPositiveButton(android.R.string.ok, dialogHandler)
                        .setOnCancelListener(dialogHandler)
            }
            else -> {
                val dialogHandler = ErrorDialogListener(error)
                builder.setPositiveButton(android.R.string.ok, dialogHandler)
                        .setOnCancelListener(dialogHandler)
            }
        }

        // The dialog falls back to the generic error text when the error message is null or empty.
        builder.setCancelable(true)
                .setMessage(if (TextUtils.isEmpty(error.message))
                    getString(R.string.error_conditions_generic)
                else
                    error.message)
                .create()
                .show()
    }

    /**
     * Unlike onAuthorizationFailed, this shows a plain dialog, logs nothing and leaves the URL and
     * buttons unchanged.
     */
    override fun onError(error: RentaDexException) {
        dismissProgressDialog()

        AlertDialog.Builder(this)
                .setMessage(if (TextUtils.isEmpty(error.message))
                    getString(R.string.error_conditions_generic)
                else
                    error.message)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show()
    }

    companion object {
        @JvmStatic
        @DeepLink("https://www.rentadex.com/auth", "rentadex://auth")
        fun createMagicLinkIntent(context: Context): Intent {
            // CLEAR_TOP together with SINGLE_TOP routes a link to an existing instance through
            // onNewIntent instead of creating a second instance. NEW_TASK allows starting from a
            // context that is not an activity.
            return Intent(context, MagicLinkActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            or Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        @JvmStatic fun launchMagicLinkFlow(activity: FragmentActivity,
                                           error: String?, name: String?, email: String?, magicLinkUrl: String?) {
            // Sets neither the deep-link flag nor the login flag, so onCreate uses the default
            // mode and normalises these four extras.
            val intent = Intent(activity, MagicLinkActivity::class.java)
            intent.putExtra("MagicLinkActivity.Extra.ERROR", error)
            intent.putExtra("MagicLinkActivity.Extra.NAME", name)
            intent.putExtra("MagicLinkActivity.Extra.EMAIL", email)
            intent.putExtra("MagicLinkActivity.Extra.MAGIC_LINK_URL", magicLinkUrl)
            activity.startActivity(intent)
        }
    }
}
