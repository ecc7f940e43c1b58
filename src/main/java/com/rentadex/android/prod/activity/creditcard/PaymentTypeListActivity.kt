/*
 * Shows the signed-in account's saved payment types in a list and lets the user pick a default
 * card, delete a card, or start adding a card, a PayPal account or Google Pay. onCreate builds a
 * PaymentTypePresenter with this activity as its ICreditCardAdminView, so results come back
 * through callbacks such as onPaymentTypeAdded, onPaymentTypeDeleted, onDefaultPaymentTypeSet and
 * onError. Results from the PayPal browser-switch flow, a card.io scan and AddCreditCardActivity
 * arrive in onActivityResult, which passes them to the presenter or closes the screen. Deleting
 * goes through a long-press action mode that stores the row's list position in
 * mCurrentCardPosition, which later steps use to find both the row view and the adapter item. A
 * progress dialog is shown before presenter work and dismissed in the matching success or failure
 * callback.
 */
package com.rentadex.android.prod.activity.creditcard

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.view.ActionMode

import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.Country
import com.rentadex.android.prod.model.PaymentMethod
import com.rentadex.android.prod.model.PaymentType
import com.rentadex.android.prod.payments.activity.ExternalPaymentVendor
import com.rentadex.android.prod.payments.activity.PaymentsBrowserSwitchActivity
import com.rentadex.android.prod.payments.api.PaymentsRepo
import com.rentadex.android.prod.presenters.PaymentTypePresenter
import com.rentadex.android.prod.util.BugsnagUtils
import com.rentadex.android.prod.util.CreditCardHelper
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.util.Utilities
import com.rentadex.android.prod.views.ICreditCardAdminView
import com.rentadex.lib_bug_reporting.model.HTException
import com.rentadex.lib_payments.model.PaymentNonce
import com.rentadex.lib_payments.utilities.CreditCardPaymentUtil
import com.rentadex.lib_payments.utilities.GooglePayPaymentUtil

import io.card.payment.CardIOActivity
import io.card.payment.CreditCard

import com.rentadex.android.prod.util.hideSoftKeyboard

/**
 * Serves as the list's click and long-click listener and as the action-mode callback, so the
 * long-press selection state lives in this activity's fields.
 */
class PaymentTypeListActivity
    : RentaDexActivity()
    , ActionMode.Callback
    , AdapterView.OnItemLongClickListener
    , AdapterView.OnItemClickListener
    , ICreditCardAdminView {

    // Resolved in onCreate from the cached settings response and the runtime country code. It
    // stays null when no settings response is cached or no country matches, and the card.io path
    // reads it with !!.
    var mCountry: Country? = null
    lateinit var mAdapter: PaymentTypeListAdapter
    // List position of the row chosen by long press, with the header row counted; -1 until a row
    // is chosen. Read by the action-mode callbacks and passed to deleteCreditCard.
    var mCurrentCardPosition = -1
    // Taken from the launching intent; it controls the about menu item and is forwarded to
    // AddCreditCardActivity.
    var mShowOptionsMenu = false
    lateinit var mListHeader: View
    lateinit var listView: ListView
    lateinit var mAddPayWithGoogle: TextView
    // Analytics source label: "order_summary" when the intent's FROM_ORDER_SUMMARY extra is true,
    // otherwise "account".
    lateinit var mSource: String
    lateinit var mPaymentTypePresenter: PaymentTypePresenter

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val paymentsRepo = PaymentsRepo.getInstance(PaymentsRepo.Dependencies (
                apiClient.retrofit(),
                rentaDexApplication
        ))

        val paymentUtil = CreditCardPaymentUtil(this)

        val googlePayPaymentUtil = GooglePayPaymentUtil(this)

        // Registered as lifecycle observers so both utilities receive this activity's lifecycle
        // events before the presenter uses them.
        lifecycle.addObserver(paymentUtil)
        lifecycle.addObserver(googlePayPaymentUtil)

        // The presenter keeps this activity as its view and calls back through
        // ICreditCardAdminView.
        mPaymentTypePresenter = PaymentTypePresenter (
                this,
                RentaDexSchedulers(),
                paymentsRepo,
                paymentUtil,
                googlePayPaymentUtil,
                networkConnectivityManager
        )

        setTitleBar(R.string.credit_card_list_title)
        mShowOptionsMenu = intent.getBooleanExtra(SHOW_OPTIONS_MENU_EXTRA, false)
        mSource  = if (intent.getBooleanExtra(FROM_ORDER_SUMMARY, false))
            "order_summary"
        else
            "account"

        setContentView(R.layout.payment_type_list_activity)

        // Analytics
        Analytics.trackWithSource("app.creditcard.mgmt_window_opened", mSource, this)

        // The adapter is cleared here, and the header and footer are added before the real adapter
        // is set below, the order older ListView versions require.
        with (findViewById<ListView>(android.R.id.list)) {
            listView = this
            onItemLongClickListener = this@PaymentTypeListActivity
            onItemClickListener = this@PaymentTypeListActivity
            adapter = null
        }

        // The header starts hidden and sits inside a FrameLayout with list-row layout params, so
        // updateAdapter can toggle the inner view while the wrapper stays in the list. Passing
        // false as isSelectable keeps the header from being clicked.
        mListHeader = layoutInflater.inflate(R.layout.payment_type_list_header, listView, false)
        mListHeader.visibility = View.GONE
        val headerWrapper = FrameLayout(this).apply {
            layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(mListHeader)
        }
        listView.addHeaderView(headerWrapper, null, false)

        val footer = layoutInflater.inflate(R.layout.payment_type_list_footer, listView, false)
        // The footer is also added as non-selectable, so clicks only reach real rows.
        listView.addFooterView(footer, null, false)
        mAddPayWithGoogle = findViewById(R.id.add_pay_with_google)

        // Needs a signed-in account at creation, since the !! throws otherwise. updateAdapter
        // reloads the list from the account on every resume.
        PaymentTypeListAdapter(this, signedInAccount!!.paymentTypes)
                .let {
                    mAdapter = it
                    listView.adapter = mAdapter
                }

        findViewById<View>(R.id.add_paypal)

        // Countries come only from the cached settings response; without one, mCountry stays null.
        val country: List<Country>? =
                if (session.memoryCache.hasLastSettingsResponse())
                    session.memoryCache.mLastSettingsResponse?.countries
                else
                    null
        if (country != null) {
            mCountry = Utilities.getCountryForIsoCode(session.runtimeInformation.countryCode, country)
            // A missing match is logged and creation continues.
            if (mCountry == null) {
                ErrorLogger.error("country shouldn't be null (ISO code: ${session.runtimeInformation.countryCode})")
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Leaves the screen if no account is signed in, before any adapter work.
        if (!hasSignedInAccount()) {
            finish()
            return
        }

        (mPaymentTypePresenter.view as ICreditCardAdminView).hidePayWithGoogle()

        // Refreshes the list so changes made in other screens, such as AddCreditCardActivity, show
        // up.
        updateAdapter()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the progress dialog and the presenter after the activity is torn down.
        dismissProgressDialog()
        mPaymentTypePresenter.release()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only a non-null data intent is handled. RESULT_OK with a nonce extra goes to the
            // presenter, RESULT_CANCELED with an error extra reports the failure, and any other
            // combination is ignored.
            PAYPAL_BROWSER_SWITCH_REQUEST_CODE ->
                // Paypal nonce returned via PaymentsBrowserSwitchActivity:
                if (data != null) {
                    when (resultCode) {
                        Activity.RESULT_OK -> {
                            // Successfully completed Paypal BrowserSwitch flow.
                            if (data.hasExtra(PAYPAL_NONCE_KEY)) {
                                mPaymentTypePresenter.onPaymentMethodNonce(
                                        data.getParcelableExtra<Parcelable>(PAYPAL_NONCE_KEY) as PaymentNonce
                                )
                            }
                        }
                        Activity.RESULT_CANCELED -> {
                            // Exception occurred during Paypal BrowserSwitch flow.
                            if (data.hasExtra(PAYPAL_ERROR_KEY)) {
                                mPaymentTypePresenter.onPaymentError(
                                        data.getParcelableExtra<Parcelable>(PAYPAL_ERROR_KEY) as HTException
                                )
                            }
                        }
                    }
                }

            // A scan-result extra marks success; no data or no extra is tracked as a cancelled
            // scan.
            SCAN_REQUEST_CODE -> {
                // Card.io scan result.
                if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                    Analytics.trackWithSource("app.creditcard.cardio.completed", mSource, this)
                    val scanResult = data.getParcelableExtra<Parcelable>(CardIOActivity.EXTRA_SCAN_RESULT) as CreditCard
                    // Debug builds send the fake_cc_number string resource instead of the scanned
                    // number; expiry, CVV and postal code are passed as scanned. mCountry must be
                    // non-null here.
                    mPaymentTypePresenter.addCreditCard (
                            if (runtimeInformation.isDebug)
                                getString(R.string.fake_cc_number)
                            else
                                scanResult.cardNumber,
                            scanResult.expiryMonth,
                            scanResult.expiryYear,
                            scanResult.cvv,
                            scanResult.postalCode,
                            mCountry!!
                    )
                    hideSoftKeyboard(this)
                    // Stays up until the presenter calls onPaymentTypeAdded or onError.
                    showProgressDialog(R.string.please_wait)
                } else {
                    // Credit Card not added.
                    Analytics.trackWithSource("app.creditcard.cardio.canceled", mSource, this)
                }
            }

            // A card added in AddCreditCardActivity closes this screen as well; any other result
            // code leaves it open.
            ADD_CREDIT_CARD_REQUEST_CODE ->
                if (resultCode == Activity.RESULT_OK) {
                    finish()
                }
        }
    }

    override fun onCreateActionMode (
            mode: ActionMode,
            menu: Menu
    ): Boolean {
        mode.menuInflater.inflate(R.menu.credit_card_actionmode, menu)
        return true
    }

    // Returning false tells the framework the action menu needed no update.
    override fun onPrepareActionMode (
            mode: ActionMode,
            menu: Menu
    ) = false

    override fun onActionItemClicked (
            mode: ActionMode,
            item: MenuItem
    ): Boolean {
        // mCurrentCardPosition is a list position, but getChildAt takes an index among visible
        // rows, so the first visible position is subtracted: position 7 with firstVisiblePosition
        // 4 gives child 3. The child is null when that row has scrolled off screen.
        if (item.itemId == R.id.cc_delete) {
            showProgressDialog(R.string.please_wait)
            val deletedCard = listView.getChildAt(mCurrentCardPosition - listView.firstVisiblePosition)
            if (deletedCard != null) {
                deletedCard.animate().alpha(0.25f).setDuration(100).start()
            }
            if (deletedCard == null) {
                BugsnagUtils.warnBugsnag("Deleted Card null. List children count: " + listView.count + "; Deleted position: " + mCurrentCardPosition)
            }
            // Deletion still proceeds when the row view is missing, because the card is looked up
            // by position in the adapter, not through the view.
            deleteCreditCard(mCurrentCardPosition)
            mode.finish()
        }
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        // Clears the highlight set in onItemLongClick using the same position-to-child conversion;
        // a row scrolled off screen is skipped by the safe call.
        listView.getChildAt(mCurrentCardPosition - listView.firstVisiblePosition)?.setBackgroundColor(resources.getColor(android.R.color.transparent))
    }

    // Hands the adapter to the framework so it is kept across a configuration change.
    override fun onRetainCustomNonConfigurationInstance(): Any? = mAdapter

    override fun authorizePayPalAccount() {
        // The outcome comes back in onActivityResult under PAYPAL_BROWSER_SWITCH_REQUEST_CODE.
        val paypalIntent = Intent(this, PaymentsBrowserSwitchActivity::class.java).apply {
            putExtra (
                    "PAYMENT_VENDOR_KEY",
                    ExternalPaymentVendor.PAYPAL)
        }

        // Start Paypal BrowserSwitch flow.
        startActivityForResult(paypalIntent, PAYPAL_BROWSER_SWITCH_REQUEST_CODE)
    }

    // Called by the presenter after a scanned card or PayPal account is added; the screen closes
    // once the list and dialog are updated.
    override fun onPaymentTypeAdded() {
        updateAdapter()
        dismissProgressDialog()
        finish()
    }

    override fun onAddingPaymentType() = showProgressDialog(R.string.please_wait)

    override fun onError(exception: RentaDexException) {
        dismissProgressDialog()
        // Falls back to the generic error text when the exception has no message.
        showAlertDialog(exception.message ?: getString(R.string.error_conditions_generic))
    }

    // Ids matching the companion constants build fixed dialogs. Any other id is treated as a list
    // position: it builds a delete confirmation for that row, whose OK button deletes the card at
    // that same position.
    override fun onCreateDialog(dialogId: Int): Dialog {
        var dialog: Dialog
        val builder: AlertDialog.Builder

        when (dialogId) {
            DIALOG_CREDIT_CARD_FAILED -> {
                // Created with an empty message; onPrepareDialog sets the text each time it is
                // shown.
                dialog = createDialog(R.string.error, "")
            }

            DIALOG_INVALID_CREDIT_CARD -> {
                builder = AlertDialog.Builder(this)
                builder.setTitle(R.string.credit_card_expired_dialog_title)
                        .setMessage(R.string.credit_card_expired_dialog_message)
                        .setNeutralButton(android.R.string.ok, null)
                dialog = builder.create()
            }

            DIALOG_ADD_CREDIT_CARD_FAILED -> {
                dialog = createDialog(R.string.error, "")
            }

            DIALOG_NO_SERVER_CONNECTION -> {
                dialog = createDialog(R.string.error, getString(R.string.unable_to_connect_to_server_dialog_message))
            }

            DIALOG_NO_CONNECTION -> {
                dialog = createDialog(R.string.error, getString(R.string.unable_to_connect_to_internet_dialog_message))
            }

            else -> {
                builder = AlertDialog.Builder(this)
                val card = listView.adapter.getItem(dialogId) as PaymentType
                val cc = CreditCardHelper.getDisplayString(this, card)
                val expr = getString(R.string.credit_card_expiration_display_string, card.expirationMonth, card.expirationYear)
                // The card's display string and formatted expiration are combined first, then
                // placed into the delete-confirmation message.
                val ccExpr= getString(R.string.credit_card_display_string_with_expiration, cc, expr)
                val text=getString(R.string.credit_card_delete_dialog_message,ccExpr)
                builder.setTitle(R.string.credit_card_delete_dialog_title)
                        .setMessage(text
                        )
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok) { _, _ -> deleteCreditCard(dialogId) }
                dialog = builder.create()
            }
        }
        return dialog
    }

    // The framework creates managed dialogs once and reuses them, so the message for each showing
    // is set here from the args bundle; a null bundle sets a null message.
    override fun onPrepareDialog(dialogId: Int, dialog: Dialog, args:Bundle?) {
        super.onPrepareDialog(dialogId, dialog)
        when (dialogId) {
            DIALOG_ADD_CREDIT_CARD_FAILED -> (dialog as AlertDialog).setMessage(args?.getString(DIALOG_ADD_CREDIT_CARD_FAILED_MESSAGE_KEY))
            DIALOG_CREDIT_CARD_FAILED -> (dialog as AlertDialog).setMessage(args?.getString(DIALOG_CREDIT_CARD_FAILED_MESSAGE_KEY))
        }
    }

    // Built fresh each call instead of as a managed dialog, so it carries no state between
    // showings.
    override fun onNoConnection() {
        dismissProgressDialog()
        AlertDialog.Builder(this)
                .apply {
                    setMessage(R.string.unable_to_connect_to_internet_dialog_message)
                    setCancelable(true)
                    setPositiveButton(android.R.string.ok,null)
                }
                .create()
                .show()
    }

    override fun showLoadingIndicator() = showProgressDialog(R.string.loading)

    // Up navigation acts as back only when opened from the order summary; every other item goes to
    // the shared support and options handler.
    override fun onOptionsItemSelected (
            item: MenuItem
    ) = if (android.R.id.home == item.itemId && intent.getBooleanExtra(FROM_ORDER_SUMMARY, false)) {
        onBackPressed()
        true
    } else {
        buildCustomerSupportAndOptionsMenu(item)
    }

    override fun onItemClick (
            parent: AdapterView<*>,
            view: View,
            position: Int,
            rowID: Long
    ) {

        // ListView's adapter wraps the header, so position counts the header row, matching the
        // positions used by deleteCreditCard.
        val item = parent.adapter.getItem(position) as PaymentType

        // The Google Pay placeholder row is ignored. An expired card shows the expired dialog, the
        // current default just closes the screen, and any other card goes to the presenter to
        // become the default. Both non-expired branches set credit card as the session's payment
        // method.
        if(item != PaymentTypeListAdapter.PAY_WITH_GOOGLE_DUMMY) {
            when {
                item.isExpired -> {
                    showDialog(DIALOG_INVALID_CREDIT_CARD)
                } else -> {
                    if (item.isDefault) {
                        finish()
                    } else {
                        mPaymentTypePresenter.makeCreditCardDefault(item)
                    }
                    session.paymentMethod = PaymentMethod.CREDIT_CARD
                }
            }
        }
    }

    override fun onItemLongClick (
            parent: AdapterView<*>,
            view: View,
            position: Int,
            rowID: Long
    ): Boolean {

        // Stores the position for the action mode and highlights the row; returning true consumes
        // the press so no click follows. The Google Pay row returns false and starts nothing.
        val item = parent.adapter.getItem(position) as PaymentType

        if(item != PaymentTypeListAdapter.PAY_WITH_GOOGLE_DUMMY) {
            mCurrentCardPosition = position
            view.setBackgroundResource(R.drawable.pressed_background_rentadex)
            delegate.startSupportActionMode(this)
            return true
        }
        return false
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.credit_card_list_menu, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The about item is shown only when the launching intent asked for the options menu.
        menu.findItem(R.id.menu_about).isVisible = mShowOptionsMenu
        return super.onPrepareOptionsMenu(menu)
    }

    override fun getSource() = mSource

    // Every failure dialog here reuses DIALOG_CREDIT_CARD_FAILED, passing its text under the
    // message key that onPrepareDialog reads.
    override fun onDeletePaymentTypeFailed(message: String) {
        dismissProgressDialog()
        val args = Bundle().apply {
            putString(DIALOG_CREDIT_CARD_FAILED_MESSAGE_KEY, message)
        }

        showDialog(DIALOG_CREDIT_CARD_FAILED, args)
    }

    override fun showErrorDialog(message: String?) {
        dismissProgressDialog()
        val args = Bundle().apply {
            putString(DIALOG_CREDIT_CARD_FAILED_MESSAGE_KEY, message)
        }

        showDialog(DIALOG_CREDIT_CARD_FAILED, args)
    }

    // position is a list position with the header counted, matching both mCurrentCardPosition and
    // the ids used for delete confirmation dialogs.
    fun deleteCreditCard(position: Int) {
        val card = listView.adapter.getItem(position) as PaymentType
        mPaymentTypePresenter.deletePaymentType(card)
    }

    override fun onDefaultPaymentTypeFailed(){
        dismissProgressDialog()
        val args = Bundle().apply {
            // A failed default change is reported with the no-internet message, whatever the
            // cause.
            putString(DIALOG_CREDIT_CARD_FAILED_MESSAGE_KEY, getString(R.string.unable_to_connect_to_internet_dialog_message))
        }

        showDialog(DIALOG_CREDIT_CARD_FAILED, args)
    }

    // The adapter's data is replaced only while an account is signed in; the header and footer
    // divider show only when the adapter reports at least one row.
    fun updateAdapter() {
        if (hasSignedInAccount()) {
            mAdapter.mPaymentTypes = signedInAccount!!.paymentTypes
            mAdapter.notifyDataSetChanged()
        }

        val headerVisibility = if (mAdapter.count > 0) View.VISIBLE else View.GONE
        mListHeader.visibility = headerVisibility
        findViewById<View>(R.id.footer_divider).visibility = headerVisibility
    }

    override fun onPaymentTypeDeleted() {
        dismissProgressDialog()
        updateAdapter()
    }

    // Passes the options-menu flag, an action code and the analytics source; a RESULT_OK return
    // closes this screen through onActivityResult.
    fun onAddCreditCardTapped(v:View) {
        Intent(this, AddCreditCardActivity::class.java).apply {
            putExtra(SHOW_OPTIONS_MENU_EXTRA, mShowOptionsMenu)
            putExtra("ADD_CREDIT_CARD_ACTION", 1)
            putExtra("source", mSource)
            startActivityForResult(this, ADD_CREDIT_CARD_REQUEST_CODE)
        }

        // Analytics
        Analytics.trackWithSource("app.payment.add.credit_card_selected", mSource, this)
    }

    // The presenter's view is this activity, so PayPal authorization starts only with internet and
    // otherwise the no-connection alert shows; the analytics event fires in both cases.
    fun onAddPayPalTapped(v: View) {
        if (networkConnectivityManager.isConnectedToInternet()) {
            (mPaymentTypePresenter.view as ICreditCardAdminView).authorizePayPalAccount()
        } else {
            (mPaymentTypePresenter.view as ICreditCardAdminView).onNoConnection()
        }

        // Analytics
        Analytics.trackWithSource("app.payment.add.paypal_selected", mSource, this)
    }

    // Selects Google Pay for the session, makes the adapter show its Google Pay row, hides the add
    // button, and then closes the screen.
    fun onAddPayWithGoogleTapped(v: View) {
        session.paymentMethod = PaymentMethod.PAY_WITH_GOOGLE
        Analytics.trackWithSource (
                "app.payment.add.pay_with_google_selected",
                mSource,
                this
        )
        if (!mAdapter.mShouldDisplayPayWithGoogle) {
            mAdapter.mShouldDisplayPayWithGoogle = true
            mAdapter.notifyDataSetChanged()
        }

        mAddPayWithGoogle.visibility = View.GONE
        mListHeader.visibility = if (mAdapter.count > 0) View.VISIBLE else View.GONE

        finish()
    }

    // Also called from onResume; the adapter is notified only when its flag actually changes, so
    // an unchanged list is not redrawn.
    override fun hidePayWithGoogle() {
        if (mAdapter.mShouldDisplayPayWithGoogle) {
            mAdapter.mShouldDisplayPayWithGoogle = false
            mAdapter.notifyDataSetChanged()
        }
        mAddPayWithGoogle.visibility = View.GONE
        mListHeader.visibility = if (mAdapter.count > 0) View.VISIBLE else View.GONE
    }

    // Called after the presenter makes a card the default; the session switches to credit card if
    // it was on another method.
    override fun onDefaultPaymentTypeSet() {
        val pm = session.paymentMethod
        if (pm != PaymentMethod.CREDIT_CARD) {
            session.paymentMethod = PaymentMethod.CREDIT_CARD
        }
        finish()
    }

    companion object {
        const val SHOW_OPTIONS_MENU_EXTRA = "SHOW_OPTIONS_MENU_EXTRA"
        private const val FROM_ORDER_SUMMARY = "FROM_ORDER_SUMMARY"
        /**
         * Request codes tell onActivityResult which launched activity is returning.
         */
        private const val SCAN_REQUEST_CODE = 4
        private const val ADD_CREDIT_CARD_REQUEST_CODE = 5
        private const val PAYPAL_BROWSER_SWITCH_REQUEST_CODE = 26
        private const val PAYPAL_NONCE_KEY = "PAYMENT_NONCE_KEY"
        private const val PAYPAL_ERROR_KEY = "PAYMENT_ERROR_KEY"
        /**
         * Dialog ids; onCreateDialog treats any id not listed here as a list position.
         */
        private const val DIALOG_NO_CONNECTION = -999
        private const val DIALOG_NO_SERVER_CONNECTION = -998
        private const val DIALOG_CREDIT_CARD_FAILED = -2
        private const val DIALOG_INVALID_CREDIT_CARD = -1
        private const val DIALOG_ADD_CREDIT_CARD_FAILED = 1
        private const val DIALOG_CREDIT_CARD_FAILED_MESSAGE_KEY = "DIALOG_CREDIT_CARD_FAILED_MESSAGE_KEY"
        private const val DIALOG_ADD_CREDIT_CARD_FAILED_MESSAGE_KEY = "DIALOG_ADD_CREDIT_CARD_FAILED_MESSAGE_KEY"
    }
}
