/*
 * Lets the user resend a booking's receipt to an email address, acting as the passive view for
 * ResendReceiptPresenter. onCreate reads the booking and an optional prefilled email from the
 * intent, builds the presenter and wires the send button so each tap hands the typed text to
 * onSend. The presenter then calls back through the IResendReceiptView methods here to prefill or
 * focus the email field, warn of an invalid address, show or dismiss the progress dialog, report
 * errors or finish. The caller gets RESULT_OK after a successful send and RESULT_CANCELED when the
 * user backs out.
 */
package com.rentadex.android.prod.activity.bookings

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.presenters.ResendReceiptPresenter
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.util.MessageUtils
import com.rentadex.android.prod.views.IResendReceiptView
import com.rentadex.android.prod.util.hideSoftKeyboard

class ResendReceiptActivity : RentaDexActivity(), IResendReceiptView {

    lateinit var mEmail: EditText
    lateinit var mPresenter: ResendReceiptPresenter

    override fun displayInvalidEmailWarning() {
        createDialog(R.string.error, getString(R.string.error_email_required_invalid)).show()
    }

    /**
     * The presenter hears about the cancel first, and the result is set before
     * super.onBackPressed() finishes the activity so the caller receives RESULT_CANCELED.
     */
    public override fun onBackPressed() {
        mPresenter.onCancel()
        setResult(RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_resend_receipt)

        // The !! requires the activity's theme to supply a support action bar and throws when
        // there is none.
        supportActionBar!!.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_close_activity)
        }

        // Grab parameters
        val prefilledEmail = intent.getStringExtra(EXTRA_EMAIL)
        // getParcelableExtra yields null when the extra is absent, and that null is handed to the
        // presenter unchanged.
        val booking = intent.getParcelableExtra<Booking>(EXTRA_BOOKING)

        // Initialize presenter
        val model = ResendReceiptPresenter.AnalyticsModel(this)
        mPresenter = ResendReceiptPresenter(this, booking, prefilledEmail, apiClient, model)

        mEmail = findViewById(R.id.email)

        findViewById<View>(R.id.button_send).setOnClickListener {
            val email = mEmail.text.toString()
            mPresenter.onSend(email)
        }

        // Initialize fields
        mPresenter.init()
    }

    override fun onError(error: RentaDexException) {
        ErrorLogger.error(error)
        dismissProgressDialog()
        val message = error.message
        // Falls back to the no-connection text when the error has an empty code or an empty
        // message, e.g. code "" with message "Timeout" still shows the no-connection text.
        val messageOrDefault = if (error.code.isEmpty() || TextUtils.isEmpty(message)) {
            getString(R.string.message_no_connection)
        } else {
            message
        }
        MessageUtils.createSnackbar(this, messageOrDefault).show()
    }

    override fun onInvalidStartConditions() {
        // Without a booking there is no receipt to send.
        finish()
    }

    override fun onNoEmailPrefill() {
        mEmail.requestFocus()
    }

    override fun onPrefillEmail(email: String) {
        mEmail.setText(email)
    }

    override fun onSendingReceipt() {
        hideSoftKeyboard(this)
        showProgressDialog(R.string.message_sending)
    }

    /**
     * The progress dialog shown in onSendingReceipt is dismissed before the result is set and the
     * screen closes.
     */
    override fun onSuccess() {
        dismissProgressDialog()
        setResult(RESULT_OK)
        finish()
    }

    companion object {

        const val EXTRA_BOOKING = "ResendReceiptActivity.Extra.BOOKING"
        const val EXTRA_EMAIL = "ResendReceiptActivity.Extra.EMAIL"
    }
}
