/*
 * Base for the app's screens that gathers shared plumbing: one tracked progress dialog, prebuilt
 * alert dialogs, getters that reach into the RentaDexApplication singletons, and common
 * options-menu handling. onCreate applies FLAG_SECURE when isSecureScreen holds.
 * showProgressDialog and dismissProgressDialog share the progressDialog field, and the three
 * loading hooks all lead to that dismissal. onOptionsItemSelected sends every menu tap through
 * buildCustomerSupportAndOptionsMenu, which handles support, about, dialing and Up navigation
 * before falling back to the framework.
 */
package com.rentadex.android.prod.base.activity

import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NavUtils
import androidx.core.app.TaskStackBuilder
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.account.PhoneCollectActivity
import com.rentadex.android.prod.activity.preferences.AboutAppActivity
import com.rentadex.android.prod.activity.preferences.customer_support.CustomerSupportActivity
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.application.RentaDexApplication
import com.rentadex.android.prod.application.RuntimeInformation
import com.rentadex.android.prod.application.Session
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.profile.Account
import com.rentadex.android.prod.util.NetworkConnectivityManager
import com.rentadex.android.prod.util.Utilities

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Holds the dialog opened by showProgressDialog; a new call dismisses the current one first,
     * so dialogs do not stack.
     */
    @JvmField var progressDialog: ProgressDialog? = null

    /**
     * True only for PhoneCollectActivity unless a subclass overrides it; when true, onCreate sets
     * FLAG_SECURE, which keeps the window out of screenshots and non-secure displays.
     */
    open val isSecureScreen: Boolean
        get() = this is PhoneCollectActivity

    /**
     * These three hooks default to closing the progress dialog; subclasses override them to add
     * their own teardown.
     */
    open fun onSettingsUpdateCompleted() {
        dismissProgressDialog()
    }

    open fun hideLoadingIndicator() {
        dismissProgressDialog()
    }

    open fun dismissLoadingDialog() {
        dismissProgressDialog()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isSecureScreen) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }

    /**
     * message is a string resource id, resolved here, and the dialog is shown with an empty title.
     */
    fun showProgressDialog(message: Int) {
        if (progressDialog != null) {
            dismissProgressDialog()
        }
        val msg = getString(message)
        progressDialog = ProgressDialog.show(this, "", msg)
    }

    /**
     * The field is cleared only when the dialog was still showing, and any exception thrown while
     * dismissing is swallowed.
     */
    fun dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog!!.isShowing()) {
                progressDialog!!.dismiss();
                progressDialog = null
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Not cancelable, so the only exit is OK, which also finishes this activity.
     */
    fun showAlertDialog(message: String) {
        AlertDialog.Builder(this)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.okay) { dialog: DialogInterface?, id: Int -> finish() }
            .show()
    }

    /**
     * These are ids for the legacy showDialog mechanism: the two negative ids map to error dialogs
     * whose OK button just dismisses, and any other id goes to the framework.
     */
    public override fun onCreateDialog(id: Int): Dialog {
        return when (id) {
            // no internet connection
            -999 -> {
                val msg = getString(R.string.unable_to_connect_to_internet_dialog_message)
                createDialog(R.string.error, msg)
            }
            // API server error
            -998 -> {
                val msg = getString(R.string.unable_to_connect_to_server_dialog_message)
                createDialog(R.string.error, msg)
            }
            else -> super.onCreateDialog(id)
        }
    }

    /**
     * Trimming removes leading and trailing characters at or below space, so tabs and newlines go
     * too; the cast fails if the id does not resolve to an EditText in the current layout.
     */
    fun getEditTextValue(editTextViewId: Int): String {
        return (findViewById<View>(editTextViewId) as EditText).text.toString().trim { it <= ' ' }
    }

    val context: Context
        get() = this

    /**
     * Requires the manifest to declare RentaDexApplication as the application class; the getters
     * below re-read through it on every access instead of caching.
     */
    val rentaDexApplication: RentaDexApplication
        get() = application as RentaDexApplication
    val session: Session
        get() = rentaDexApplication.session
    val runtimeInformation: RuntimeInformation
        get() = rentaDexApplication.session.runtimeInformation
    val signedInAccount: Account
        get() = rentaDexApplication.session.signedInAccount
    val networkConnectivityManager: NetworkConnectivityManager
        get() = rentaDexApplication.networkConnectivityManager
    fun hasSignedInAccount(): Boolean {
        return rentaDexApplication.session.hasSignedInAccount()
    }

    val apiClient: RentaDexClient
        get() = rentaDexApplication.api
    val lastLocation: Location?
        get() = rentaDexApplication.locationManager.lastKnownLocation

    /**
     * Does nothing when the theme provides no support action bar; the Up arrow it enables arrives
     * as android.R.id.home in buildCustomerSupportAndOptionsMenu.
     */
    fun setTitleBar(title: Int) {
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setTitle(getString(title))
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    fun createDialog(titleId: Int, message: String): AlertDialog {
        // The default OK listener only dismisses the dialog.
        return createDialog(titleId, message, DialogInterface.OnClickListener { dialog, whichButton -> dialog.dismiss() })
    }

    fun createDialog(
        titleId: Int,
        message: String,
        callback: DialogInterface.OnClickListener?
    ): AlertDialog {
        val builder = AlertDialog.Builder(this)

        // A titleId of 0 means no title.
        if (titleId != 0) {
            builder.setTitle(titleId)
        }

        builder.setMessage(message)
        // Back and outside taps cannot close it, so the user must press OK; callback may be null.
        builder.setCancelable(false)
        builder.setPositiveButton(android.R.string.ok, callback)

        return builder.create()
    }

    /**
     * Returns true for each id handled here; any other id returns whatever the framework's
     * onOptionsItemSelected gives.
     */
    fun buildCustomerSupportAndOptionsMenu(item: MenuItem): Boolean {
        var result = true
        when (item.itemId) {
            R.id.menu_customer_support -> {
                Analytics.trackCustomerSupportViewed(this, javaClass.simpleName)
                val customerSupportIntent = Intent(this, CustomerSupportActivity::class.java)
                startActivity(customerSupportIntent)
            }
            R.id.menu_about -> {
                val aboutUsIntent = Intent(this, AboutAppActivity::class.java)
                startActivity(aboutUsIntent)
            }
            R.id.menu_call_ht -> {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                val callIntent = Intent(Intent.ACTION_DIAL)
                var phoneNumber = Utilities.getSupportPhoneNumber(this)
                Analytics.trackPhoneDialed("app.booking.phone_call_initiated", phoneNumber, this)
                if (phoneNumber == null) {
                    phoneNumber = Utilities.getSupportPhoneNumber(this)
                }
                callIntent.data = Uri.parse(Utilities.getPhoneUriString(phoneNumber))
                startActivity(callIntent)
            }
            android.R.id.home -> {
                val upIntent = NavUtils.getParentActivityIntent(this)
                if (upIntent != null) {
                    // The parent's back stack is rebuilt when Up would cross into another task or
                    // when this activity is the task root, since there is nothing below it to
                    // return to; otherwise the existing parent in this task is resumed.
                    if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot) {
                        TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities()
                    } else {
                        NavUtils.navigateUpTo(this, upIntent)
                    }
                } else {
                    // With no parent activity declared, Up behaves like Back.
                    onBackPressed()
                }
            }
            else -> result = super.onOptionsItemSelected(item)
        }
        return result
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return buildCustomerSupportAndOptionsMenu(item)
    }
}
