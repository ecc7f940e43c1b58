/*
 * Collects a first name, last name, email and request text for a customer support question,
 * filling the first three from the signed-in account when there is one. On submit it checks for
 * empty fields and internet access, shows a progress dialog and hands the values to
 * CustomerSupportDetailPresenter. The presenter reports back through the
 * ICustomerSupportDetailView callbacks, and both callbacks close the progress dialog. On success
 * the activity returns RESULT_CUSTOMER_SUPPORT_REQUEST_SUCCESS to its caller and finishes. On
 * failure it stays open and shows an alert.
 */
package com.rentadex.android.prod.activity.preferences

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.model.CustomerSupportQuestion
import com.rentadex.android.prod.presenters.CustomerSupportDetailPresenter
import com.rentadex.android.prod.util.MessageUtils
import com.rentadex.android.prod.util.StringUtils
import com.rentadex.android.prod.views.ICustomerSupportDetailView
import com.rentadex.lib_bug_reporting.model.TimeoutError

class CustomerSupportEmailActivity : RentaDexActivity(), ICustomerSupportDetailView {

    /**
     * Read from the launching intent in onCreate; submitCustomerSupportRequestTapped dereferences
     * it with !!, so a launch without this extra fails at submit time rather than at startup.
     */
    var mQuestion: CustomerSupportQuestion? = null
    var mSection: String? = null
    lateinit var mCustomerSupportDetailPresenter: CustomerSupportDetailPresenter

    lateinit var mFirstNameView: EditText
    lateinit var mLastNameView: EditText
    lateinit var mEmailView: EditText



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.customer_support_email_activity)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        mCustomerSupportDetailPresenter = CustomerSupportDetailPresenter(this, apiClient)
        // The nullable cast lets a missing extra become null here instead of throwing.
        mQuestion = intent.getSerializableExtra("CUSTOMER_SUPPORT_QUESTION_DETAIL") as CustomerSupportQuestion?
        mSection = intent.getStringExtra("CUSTOMER_SUPPORT_QUESTION_SECTION")

        mFirstNameView = findViewById(R.id.first_name)
        mLastNameView = findViewById(R.id.last_name)
        mEmailView = findViewById(R.id.email)

        // Prefill is skipped for guests, and prefilled values stay editable, so the submitted
        // values are whatever the fields hold at submit time.
        if (hasSignedInAccount()) {
            val account = signedInAccount
            mFirstNameView.setText(account.firstName)
            mLastNameView.setText(account.lastName)
            mEmailView.setText(account.email)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onCreateCustomerSupportRequestSuccess() {
        dismissProgressDialog()
        setResult(RESULT_CUSTOMER_SUPPORT_REQUEST_SUCCESS)
        finish()
    }

    override fun onError(exception: RentaDexException) {
        dismissProgressDialog()
        // A timeout cause is shown as the no-connection message. Any other error shows its own
        // message, and a null or empty message falls back to the generic submit-failed text.
        val errorMessage = if (exception.cause is TimeoutError)
            getString(R.string.unable_to_connect_to_internet_dialog_message)
        else exception.message
        MessageUtils.showAlertDialog(this, if (TextUtils.isEmpty(errorMessage))
            getString(R.string.question_submit_failed) else errorMessage, false)
    }

    fun submitCustomerSupportRequestTapped(v: View) {
        val emailPattern = StringUtils.EMAIL_ADDRESS
        val customerAccountId : String?

        val requestText = StringUtils.getEditTextValue(findViewById(R.id.customer_support_request))

        var firstName : String = StringUtils.getEditTextValue(mFirstNameView)

        var lastName : String = StringUtils.getEditTextValue(mLastNameView)

        var email : String = StringUtils.getEditTextValue(mEmailView)

        // Guests send an empty account id rather than null.
        if (hasSignedInAccount()) {
            customerAccountId = signedInAccount.accountId
        } else {
            customerAccountId = ""
        }

        // check for missing fields and prompt to notify the user
        val missingFields = ArrayList<String>()
        if (TextUtils.isEmpty(firstName)) missingFields.add(getString(R.string.login_first_name_message))
        if (TextUtils.isEmpty(lastName)) missingFields.add(getString(R.string.login_last_name_message))
        if (TextUtils.isEmpty(email)) missingFields.add(getString(R.string.login_email_message))
        if (TextUtils.isEmpty(requestText)) missingFields.add(getString(R.string.customer_support_message_label))
        if (missingFields.size > 0) {
            MessageUtils.showAlertDialog(this,
                    StringUtils.composeMessageForMissingFields(this, missingFields), false)
            return
        }

        // Connectivity is checked only after the fields pass, so the missing-field alert takes
        // priority.
        if (!networkConnectivityManager.isConnectedToInternet) {
            MessageUtils.showAlertDialog(this,
                    getString(R.string.unable_to_connect_to_internet_dialog_message), false)
            return
        }

        // The dialog opened here is closed only by the presenter's success or error callback.
        showProgressDialog(R.string.please_wait)
        mCustomerSupportDetailPresenter.createCustomerSupportRequest(firstName, lastName, email, requestText, mSection, mQuestion!!.id, customerAccountId)
    }



    companion object {
        /**
         * The caller compares the activity result against this code to detect a submitted request.
         */
        const val RESULT_CUSTOMER_SUPPORT_REQUEST_SUCCESS = 1501
    }
}
