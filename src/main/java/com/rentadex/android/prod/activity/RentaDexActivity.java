/*
 * Base activity that screens extend to reach application-wide state and to share common UI
 * behavior. Accessors cast getApplication() to RentaDexApplication and read the session, signed-in
 * account, runtime information, location and API client from it. onCreate locks phones to portrait
 * when the orientation flag is set, and onResume and onPause forward to an OrientationDisabler
 * under the same flag. The createDialog overloads all funnel into one six-argument builder. The
 * options-menu handler routes the shared support, about, dial and up items.
 */
package com.rentadex.android.prod.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.preferences.AboutAppActivity;
import com.rentadex.android.prod.activity.preferences.customer_support.CustomerSupportActivity;
import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.RuntimeInformation;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.profile.Account;
import com.rentadex.android.prod.util.ActivityUtils;
import com.rentadex.android.prod.util.LogUtils;
import com.rentadex.android.prod.util.OrientationDisabler;
import com.rentadex.android.prod.util.Utilities;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RentaDexActivity extends AppCompatActivity {
    private OrientationDisabler mOrientationDisabler;
    /**
     * True by default. The portrait lock in onCreate reads it once, so a subclass must clear it
     * before calling super.onCreate for the lock to change. onResume and onPause read it on every
     * call.
     */
    private boolean mShouldDisableOrientationForPhones = true;
    /**
     * Holds at most one progress dialog. showProgressDialog dismisses the previous one before
     * storing a new one, and dismissProgressDialog sets the field back to null.
     */
    protected ProgressDialog progressDialog;

    public RentaDexApplication getRentaDexApplication() {
        // Throws ClassCastException if the running application object is not a
        // RentaDexApplication; every accessor below depends on this cast.
        return (RentaDexApplication) getApplication();
    }

    public Context getContext() {
        // Returns the application context rather than this activity, so it cannot host dialogs;
        // the dialog helpers below pass this instead.
        return this.getApplicationContext();
    }

    protected boolean hasSignedInAccount() {
        return getRentaDexApplication().hasSignedInAccount();
    }

    protected Account getSignedInAccount() {
        return getRentaDexApplication().getSignedInAccount();
    }

    /**
     * A shortcut for getting the session.
     */
    public Session getSession() {
        return getRentaDexApplication().getSession();
    }

    protected RentaDexClient getApiClient() {
        // Asks RentaDexClient for an instance on every call with the current session; nothing is
        // cached in the activity.
        return RentaDexClient.getInstance(getSession());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // is_tablet is a boolean resource, so its value follows the resource qualifiers that match
        // the device configuration.
        boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
        mOrientationDisabler = new OrientationDisabler(this);
        if (!isTablet && mShouldDisableOrientationForPhones) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ActivityUtils.updateTaskInfo(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mShouldDisableOrientationForPhones) {
            mOrientationDisabler.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mShouldDisableOrientationForPhones) {
            mOrientationDisabler.onPause();
        }
    }

    protected void setShouldDisableOrientationForPhones(boolean shouldDisableOrientationForPhones) {
        this.mShouldDisableOrientationForPhones = shouldDisableOrientationForPhones;
    }

    /**
     * Wraps the base context for Calligraphy when it is enabled.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Utilities.shouldUseCalligraphy() ?
                CalligraphyContextWrapper.wrap(newBase) :
                newBase
        );
    }

    protected void showProgressDialog(int dialogMessageId) {
        if (progressDialog != null) {
            // Dismissing first keeps only one progress dialog on screen and avoids losing the
            // reference to one that is still showing.
            dismissProgressDialog();
        }

        String message = getString(dialogMessageId);

        // The title is an empty string, so only the message text is shown.
        progressDialog = ProgressDialog.show(this, "", message);
    }

    protected void dismissProgressDialog() {
        try {
            // The null check makes this a no-op when no dialog was shown. The reference is cleared
            // only after dismissing a showing dialog, and any exception thrown while dismissing is
            // swallowed.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            // do nothing...
        }
    }

    protected String getEditTextValue(int id) {
        EditText editText = findViewById(id);
        String text = editText.getText().toString();
        // Leading and trailing whitespace is removed, so "  bob  " yields "bob" and a field of
        // only spaces yields "". The id must name an EditText in the current layout.
        return text.trim();
    }

    @Deprecated
    protected void hideSoftKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = this.getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (currentFocus != null) {
            inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected RuntimeInformation getRuntimeInformation() {
        return getRentaDexApplication().getSession().runtimeInformation;
    }

    protected Location getLastLocation() {
        return getRentaDexApplication().getLastLocation();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        // Ids -999 and -998 are reserved for connectivity errors. Each builds a titled error
        // dialog with a single OK button that only dismisses; any other id goes to the framework's
        // default handling.
        switch (id) {
            case -999: // unable to connect to the internet
                dialog = createDialog(R.string.error,
                        getString(R.string.unable_to_connect_to_internet_dialog_message),
                        android.R.string.ok);
                break;
            case -998: // unable to connect to the server
                dialog = createDialog(R.string.error,
                        getString(R.string.unable_to_connect_to_server_dialog_message),
                        android.R.string.ok);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    protected Dialog createDialog(String message, int buttonText) {
        return createDialog(0, message, buttonText);
    }

    protected Dialog createDialog(int title, String message, int buttonText) {
        // The default listener only dismisses, so pressing the button closes the dialog with no
        // other effect.
        return createDialog(title, message, buttonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
    }

    public void showAlertDialog(String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Because the dialog is non-cancelable, back cannot close it; the only way out is OK,
        // which finishes this activity.
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        RentaDexActivity.this.finish();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    protected Dialog createDialog(String message, int buttonText, DialogInterface.OnClickListener onClickListener) {
        return createDialog(0, message, buttonText, onClickListener);
    }

    protected Dialog createDialog(int title, String message, int buttonText, DialogInterface.OnClickListener onClickListener) {
        // Delegates with no negative button and cancelable set to false, so dialogs from the
        // shorter overloads close only through their positive button.
        return createDialog(title, message, buttonText, 0, onClickListener, false);
    }

    /**
     * Creates and returns a dialog.
     *
     * @param title              if zero will not set a title.
     * @param negativeButtonText if zero will not add a negative button.
     */
    protected Dialog createDialog(int title,
                                  String message,
                                  int positiveButtonText,
                                  int negativeButtonText,
                                  DialogInterface.OnClickListener onClickListener,
                                  boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if (title != 0) {
            builder.setTitle(title);
        }

        builder.setMessage(message);
        builder.setCancelable(cancelable);

        // The same listener is attached to both buttons, so it must check its which argument
        // (BUTTON_POSITIVE or BUTTON_NEGATIVE) to tell them apart.
        if (negativeButtonText != 0) {
            builder.setNegativeButton(negativeButtonText, onClickListener);
        }

        builder.setPositiveButton(positiveButtonText, onClickListener);
        return builder.create();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The shared handler's default case calls AppCompatActivity's onOptionsItemSelected
        // directly, so it never recurses back into this method.
        return buildCustomerSupportAndOptionsMenu(item);
    }

    /**
     * Action bar functionality for the menu item.
     *
     * @param item whatever was selected
     */
    protected boolean buildCustomerSupportAndOptionsMenu(MenuItem item) {
        // Up returns at once. The support, about and dial cases break to the final return true, so
        // the selection counts as handled, and unknown ids return the superclass result.
        switch (item.getItemId()) {
            case android.R.id.home:
                ActivityUtils.onUpPressed(this);
                return true;
            case R.id.menu_customer_support:
                Analytics.trackCustomerSupportViewed(this, this.getClass().getSimpleName());
                Intent intentCustomer = new Intent(this, CustomerSupportActivity.class);
                startActivity(intentCustomer);
                break;
            case R.id.menu_about:
                Intent intentOptions = new Intent(this, AboutAppActivity.class);
                startActivity(intentOptions);
                break;
            case R.id.menu_call_ht:
                initiateDialer();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    public void setTitleBar(int t) {
        try {
            // getSupportActionBar returns null when the theme has no action bar. The resulting
            // NullPointerException is caught and logged, and the up arrow is then not enabled
            // either.
            this.getSupportActionBar().setTitle(this.getString(t));
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (RuntimeException e) {
            LogUtils.error(e);
        }
    }

    private void initiateDialer() {
        String supportNumber = Utilities.getSupportPhoneNumber(this);
        Analytics.trackPhoneDialed("app.booking.phone_call_initiated", supportNumber, this);
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        // The URI is built from the same number just sent to analytics, so the tracked and dialed
        // numbers match.
        callIntent.setData(Uri.parse(Utilities.getSupportPhoneNumberUri(this, supportNumber)));
        startActivity(callIntent);
    }

    protected void openEmailIntent(int emailAddressResourceId, int subjectResourceId) {
        openEmailIntent(emailAddressResourceId, subjectResourceId, 0);
    }

    protected void openEmailIntent(int emailAddressResourceId, int subjectResourceId, int bodyResourceId) {
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        final String sendTo = getString(emailAddressResourceId);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{sendTo});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(subjectResourceId));
        // A body id of zero means no body; the two-argument overload passes zero.
        if (bodyResourceId != 0) {
            emailIntent.putExtra(Intent.EXTRA_TEXT, getString(bodyResourceId));
        }

        // A chooser lets the user pick the mail app, under the email_intent_title caption.
        startActivity(Intent.createChooser(emailIntent, getString(R.string.email_intent_title)));
    }

}
