/*
 * Runs a two-step phone check: the user submits a phone number, the presenter asks for an SMS code
 * to be sent, and the user then submits that code. The activity is the view the presenter calls
 * back with success or failure for each step, and the flag mPhoneMode decides whether the action
 * button sends the number or the code. Once a number is accepted, the country, the number and a
 * start time are saved to this activity's preferences, so reopening within ten minutes resumes at
 * the code step. When the code is accepted, those preferences are cleared and any intent passed as
 * "next_intent" is started before the activity finishes.
 */
package com.rentadex.android.prod.activity.account

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.GsonHelper
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.Country
import com.rentadex.android.prod.presenters.PhoneVerifyPresenter
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.util.FraudUtil
import com.rentadex.android.prod.util.PhoneUtils
import com.rentadex.android.prod.views.IPhoneVerifyView

import java.net.SocketTimeoutException

import org.joda.time.DateTime

import permissions.dispatcher.PermissionUtils

open class PhoneVerifyActivity : RentaDexActivity(), IPhoneVerifyView {

    lateinit var mActionButton: Button
    lateinit var mResendButton: Button
    lateinit var mPhoneText: EditText
    lateinit var mVerifyCodeText: EditText
    lateinit var mCountryCodeText: EditText
    /**
     * Dialing country, set from saved preferences, from the session lookup or from the picker
     * result. getSmsCode and onPhoneNumberTypeVerifySuccess dereference it with !!, so it must be
     * set before either runs.
     */
    var mCountry: Country? = null
    /**
     * True means the action button submits the phone number; false means it submits the SMS code.
     * It becomes false after a number is accepted or a session is resumed, and becomes true again
     * as soon as the phone text is edited.
     */
    var mPhoneMode: Boolean = true
    lateinit var mPresenter: PhoneVerifyPresenter
    /**
     * Taken from the signed-in account, or empty when there is none. It is only read in onCreate,
     * to prefill the number and pick the country.
     */
    var mPhoneNumber: String? = null
    var mPhoneIsoCode: String? = null
    lateinit var mImageTarget: PhoneUtils.ImageTarget

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Show the Up button in the action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        Analytics.track(this, "app.booking.phone_verification.viewed")

        mPresenter = PhoneVerifyPresenter(this@PhoneVerifyActivity, apiClient)

        setContentView(R.layout.activity_verify_phone)
        mActionButton = findViewById(R.id.submit)
        mResendButton = findViewById(R.id.resend)
        mPhoneText = findViewById(R.id.phone)
        mVerifyCodeText = findViewById(R.id.code)
        mCountryCodeText = findViewById(R.id.countryCodeText)

        // The watcher is attached before any text is prefilled below, so every setText on the
        // phone field runs afterTextChanged. In phone mode this enables the action button for a
        // non-empty number.
        mPhoneText.addTextChangedListener(NumberChangeWatcher())

        mImageTarget = PhoneUtils.ImageTarget(this, mCountryCodeText)

        // Shared IME action handler for both fields. An empty field is ignored, and the action is
        // consumed either way because the listener returns true.
        val editorActionListener = TextView.OnEditorActionListener { view, _, _ ->
            if (!TextUtils.isEmpty(view.text)) {
                onActionClick(mActionButton)
            }
            true
        }

        mPhoneText.setOnEditorActionListener(editorActionListener)
        mVerifyCodeText.setOnEditorActionListener(editorActionListener)



        if (session.hasSignedInAccount()) {
            mPhoneNumber = session.account!!.mobilePhoneNationalNumber
            mPhoneIsoCode = session.account!!.mobilePhoneCountry
        } else {
            mPhoneNumber = ""
            mPhoneIsoCode = ""
        }

        val prefs = getPreferences(Context.MODE_PRIVATE)

        // A missing start time defaults to one day ago, which falls outside the ten-minute window,
        // so a first visit takes the fresh-entry path.
        val started = DateTime(
            prefs.getLong(
                "phone_auth_started_at",
                DateTime.now().minusDays(1).millis
            )
        )
        // Resume only if the stored time is in the past and less than ten minutes old. For
        // example, a start 4 minutes ago resumes at the code step, while one 11 minutes ago or a
        // future timestamp starts over.
        if (started.isBeforeNow && started.isAfter(DateTime.now().minusMinutes(10))) {
            // within 10 minutes
            try {
                // If parsing the stored country JSON throws, the default country is used instead.
                mCountry = GsonHelper.getGson()
                    .fromJson(prefs.getString("country_for_phone", ""), Country::class.java) as Country?
            } catch (e: Exception) {
                mCountry = Country.getDefault()
            }

            PhoneUtils.setDialingCountry(this, mCountry, mCountryCodeText, mPhoneText, mImageTarget)
            // This runs while mPhoneMode is still true, so the watcher enables the action button
            // for the restored number. Phone mode is switched off only afterwards, so this restore
            // does not undo the code step.
            mPhoneText.setText(prefs.getString("phone_number_to_verify", ""))
            mVerifyCodeText.visibility = View.VISIBLE
            mActionButton.setText(R.string.verify)
            mResendButton.visibility = View.VISIBLE
            mVerifyCodeText.requestFocus()
            mPhoneMode = false

        } else {

            // go the permission flow
            if (!TextUtils.isEmpty(mPhoneNumber)) {
                mPhoneText.setText(mPhoneNumber)
            } else {
                if (PermissionUtils.hasSelfPermissions(
                        this,
                        *PhoneVerifyActivityPermissionsDispatcher.PERMISSION_POPULATEPHONENUMBER
                    )
                ) {
                    val telephonyManager =
                        this.getSystemService(TELEPHONY_SERVICE) as TelephonyManager
                    val num = telephonyManager.line1Number
                    // The line number can be empty, and it is only used when it is not.
                    if (!TextUtils.isEmpty(num)) {
                        mPhoneText.setText(num)
                    }
                } else {
                    ActivityCompat.requestPermissions(
                        this,
                        PhoneVerifyActivityPermissionsDispatcher.PERMISSION_POPULATEPHONENUMBER,
                        REQUEST_CODE_PHONE_NUM
                    )
                }

            }
            // Country is chosen from the session together with the account's ISO code, which is
            // empty when no one is signed in.
            mCountry = PhoneUtils.getCurrentCountry(session, mPhoneIsoCode)

            PhoneUtils.setDialingCountry(this, mCountry, mCountryCodeText, mPhoneText, mImageTarget)
        }
    }

    inner class NumberChangeWatcher : TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            charSequence: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        /**
         * In phone mode the button is enabled only while the number is non-empty. In code mode,
         * any edit to the number abandons the code step: the code field and resend button are
         * hidden, the action is relabelled, and phone mode returns, so the next tap requests a new
         * code.
         */
        override fun afterTextChanged(editable: Editable) {
            if (mPhoneMode) {
                mActionButton.isEnabled = !TextUtils.isEmpty(editable)
            } else {
                mVerifyCodeText.visibility = View.GONE
                mActionButton.setText(R.string.try_again)

                mResendButton.visibility = View.GONE
                mResendButton.text = ""

                mPhoneMode = true
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.support_options_menu, menu)

        // The support item is forced visible and enabled, but only if the inflated menu contains
        // it.
        menu.findItem(R.id.menu_customer_support)?.apply {
            isEnabled = true
            isVisible = true
        }
        return true
    }

    fun onCountryCodeClick(v: View) {
        Analytics.track(this, "app.booking.phone_verification.country_codes.viewed")
        val countryPicker = Intent(this, CountryPickerActivity::class.java)
        countryPicker.putExtra("initial_country", mCountry)
        // Request code 2 identifies this picker launch in onActivityResult.
        this.startActivityForResult(countryPicker, 2)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 2 with result code 124 changes the country; any other result leaves it as
        // it was. The data!! requires the picker to return an intent with that result.
        if (requestCode == 2 && resultCode == 124) {
            mCountry = data!!.getParcelableExtra("country_result")
            PhoneUtils.setDialingCountry(this, mCountry, mCountryCodeText, mPhoneText, mImageTarget)
            Analytics.track(this, "app.booking.phone_verification.country_code.selected")
        }
    }

    fun onActionClick(v: View) {
        if (mPhoneMode) {
            getSmsCode()
            Analytics.track(this, "app.booking.phone_verification.phone_number.submitted")
        } else {
            // The code is sent exactly as typed. The progress dialog is dismissed by whichever SMS
            // callback follows.
            showProgressDialog(R.string.please_wait)
            val code = mVerifyCodeText.text.toString()
            mPresenter.verifySmsCode(code)
            Analytics.track(this, "app.booking.phone_verification.verification_code.submitted")
        }
    }

    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Returns early when the permissions array is empty.
        if (permissions.isEmpty()) return

        // verifyPermissions is true only when every grant result is granted.
        if (requestCode == REQUEST_CODE_PHONE_NUM && PermissionUtils.verifyPermissions(
                *grantResults
            )
        ) {
            val telephonyManager =
                this.getSystemService(TELEPHONY_SERVICE) as TelephonyManager
            val num = telephonyManager.line1Number
            if (!TextUtils.isEmpty(num)) {
                mPhoneText.setText(num)
            }
        }
    }

    fun onResendClick(v: View) {
        getSmsCode()
        Analytics.track(this, "app.booking.phone_verification.resend_code.tapped")
    }

    fun getSmsCode() {
        showProgressDialog(R.string.please_wait)

        // The number sent is the country code text joined directly to the phone text, for example
        // "44" and "123" give "44123". If either is empty, no request is sent.
        val countryCode = if (!TextUtils.isEmpty(mCountryCodeText.text)) {
            mCountryCodeText.text.toString()
        } else {
            ""
        }

        val phone = if (!TextUtils.isEmpty(mPhoneText.text)) {
            mPhoneText.text.toString()
        } else {
            ""
        }

        if (countryCode != "" && phone != "") {
            mPresenter.verifyPhoneNumber(mCountry!!.isoCode, countryCode + phone)
        }
    }

    override fun onError(error: RentaDexException) {
        dismissProgressDialog()

        // Fraud errors get their own dialog and skip everything below.
        if (FraudUtil.isFraudError(error)) {
            FraudUtil.showFraudDialog(this, error)
            return
        }

        var text = error.message
        var button = getString(R.string.try_again)
        var listener: DialogInterface.OnClickListener? = null
        // A general_failure offers an Okay button that continues to the destination without
        // verifying. A timeout cause replaces the message, and an empty message becomes the
        // generic one. Other errors get a Try again button with no listener, which only closes the
        // dialog.
        if ("general_failure" == error.code) {
            Analytics.trackPhoneVerificationError(this, "telesign_fail")
            button = getString(R.string.okay)
            listener = DialogInterface.OnClickListener { _, _ -> continueToDestination() }

        } else if (error.cause is SocketTimeoutException) {
            Analytics.trackPhoneVerificationError(this, "client_timeout")
            text = getString(R.string.error_timeout)
        }
        if (TextUtils.isEmpty(text)) {
            text = getString(R.string.error_conditions_generic)
        }

        showHelperDialog(text, button, listener)
    }

    override fun onPhoneNumberTypeVerifySuccess() {
        dismissProgressDialog()

        // These three keys are what onCreate reads to resume the code step within ten minutes.
        val editor = getPreferences(Context.MODE_PRIVATE).edit()
        editor.putString("country_for_phone", GsonHelper.getGson().toJson(mCountry))
        editor.putString("phone_number_to_verify", mPhoneText.text.toString())
        editor.putLong("phone_auth_started_at", DateTime.now().millis)
        editor.apply()

        // Requires a signed-in account. The stored number is the phone text without the country
        // code.
        session.account!!.mobilePhoneCountry = mCountry!!.isoCode
        session.account!!.mobilePhoneNumber = mPhoneText.text.toString()

        mVerifyCodeText.visibility = View.VISIBLE
        mActionButton.setText(R.string.verify)
        mResendButton.setText(R.string.phone_verification_resend)
        mResendButton.visibility = View.VISIBLE
        mVerifyCodeText.requestFocus()
        mPhoneMode = false
    }

    override fun onPhoneNumberTypeVerifyFailure(error: RentaDexException?) {
        ErrorLogger.error(error)
        dismissProgressDialog()

        // Requires a non-null error. Specific codes are checked first, then fraud, then the
        // general onError handling.
        val key = error!!.code
        if ("number_not_mobile" == key) {
            Analytics.trackPhoneVerificationError(this, "invalid_phone")
            showHelperDialog(error.message, getString(R.string.try_again), null)
        } else if ("number_blocked" == key) {
            Analytics.trackPhoneVerificationError(this, "user_blocked")
            showHelperDialog(error.message, getString(R.string.okay), null)
        } else if (FraudUtil.isFraudError(error)) {
            FraudUtil.showFraudDialog(this, error)
        } else {
            onError(error)
        }
    }

    override fun onSmsVerifySuccess() {
        dismissProgressDialog()
        session.mFtuPhoneVerified = true
        // clear() removes all of this activity's preferences, including the resume keys, so a
        // later visit starts at the phone step.
        getPreferences(Context.MODE_PRIVATE).edit().clear().apply()
        continueToDestination()
    }

    override fun onSmsVerifyFailure(error: RentaDexException?) {
        dismissProgressDialog()

        // A null error means the code was rejected. Non-null errors are logged and handled by
        // onError.
        if (error == null) {
            Analytics.trackPhoneVerificationError(this, "invalid_code")
            showHelperDialog(getString(R.string.bad_verify_code), getString(R.string.try_again), null)
        } else {
            ErrorLogger.error(error)
            onError(error)
        }
    }

    fun continueToDestination() {
        if (intent.hasExtra("next_intent")) {
            val nextIntent = intent.getParcelableExtra<Intent>("next_intent")
            // FLAG_ACTIVITY_FORWARD_RESULT passes the next activity's result back to whoever
            // started this one. This activity finishes whether or not there is a next intent.
            nextIntent!!.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            startActivity(nextIntent)
        }
        finish()
    }

    fun showHelperDialog(text: String?, button: String, listener: DialogInterface.OnClickListener?) {
        val alertDialogBuilder = AlertDialog.Builder(this)
        // The dialog is cancelable; a null listener makes the button only close it.
        alertDialogBuilder.setMessage(text)
            .setCancelable(true)
            .setPositiveButton(button, listener)
        alertDialogBuilder.create().show()
    }

    companion object {
        /**
         * Request code passed to requestPermissions and checked in onRequestPermissionsResult.
         */
        private const val REQUEST_CODE_PHONE_NUM = 2
    }
}
