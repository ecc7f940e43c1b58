package com.rentadex.android.prod.activity.bookings

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.presenters.ExpensifyPresenter
import com.rentadex.android.prod.util.MessageUtils
import com.rentadex.android.prod.views.IExpensifyView
import com.rentadex.android.prod.util.hideSoftKeyboard

/**
 * A user-facing screen that allows the user to trigger the process of sending an
 * Expensify receipt to their inbox.
 */
class ExpensifyActivity : RentaDexActivity(), IExpensifyView {

    lateinit var mEmail: EditText
    lateinit var mPresenter: ExpensifyPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_expensify)

        val intent = intent
        // This key must match the caller's extra name exactly, spelling included.
        val booking = intent.getParcelableExtra<Booking>("ExpensifyAcitivty.BOOKING")
        val prefilledEmail = intent.getStringExtra("ExpensifyActivity.EMAIL")
        val analyticsModel = ExpensifyPresenter.AnalyticsModel(this)

        mPresenter = ExpensifyPresenter(
            this, booking, prefilledEmail, apiClient, analyticsModel)

        // Throws if the theme provides no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close_activity)

        // Views must be bound before attemptToPrefillEmail runs, because its callbacks write to or
        // focus mEmail. Touching it earlier throws UninitializedPropertyAccessException.
        mEmail = findViewById(R.id.email)
        val submit = findViewById<View>(R.id.submit)

        // Attempt to prefill the user's email
        mPresenter.attemptToPrefillEmail()

        // Try to send the Expensify receipt when the submit button is tapped
        submit.setOnClickListener {
            val email = mEmail.text.toString().trim()
            mPresenter.sendReceipt(email)
        }
    }

    override fun onError(e: RentaDexException) {
        // Clears the progress dialog opened by onSendingReceipt before the error is shown.
        dismissProgressDialog()
        val serverMessage = e.message
        val message =
            when {
                // A blank error code or server message falls back to the generic no-connection
                // text instead of an empty snackbar.
                e.code.isEmpty() || TextUtils.isEmpty(serverMessage) -> getString(R.string.message_no_connection)
                else -> serverMessage
            }
        MessageUtils.createSnackbar(this, message).show()
    }

    override fun onInvalidEmailAddress() {
        createDialog(R.string.error, getString(R.string.error_email_required_invalid)).show()
    }

    override fun onInvalidStartConditions() {
        // Without a booking there is no receipt to send.
        finish()
    }

    override fun onNoEmailPrefill() {
        // If we can't prefill the email for whatever reason with a valid one,
        // focus on the field and make the user think it was their idea :)
        mEmail.requestFocus()
    }

    override fun onPrefillEmail(email: String) {
        mEmail.setText(email)
    }

    override fun onSendingReceipt() {
        // Hide the keyboard and show the loading indicator
        hideSoftKeyboard(this, mEmail)
        showProgressDialog(R.string.message_sending)
    }

    override fun onSuccess() {
        // Dismiss the loading indicator and finish the activity
        dismissProgressDialog()
        // Only a successful send reports RESULT_OK. Closing the screen any other way leaves the
        // default RESULT_CANCELED for the caller.
        setResult(RESULT_OK)
        finish()
    }
}
