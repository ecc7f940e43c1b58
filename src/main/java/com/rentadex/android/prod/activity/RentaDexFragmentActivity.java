/*
 * Base activity that the app's screens extend to share lifecycle handling, dialogs and the options
 * menu. On create it reads whether the device is a tablet and locks phones to portrait unless a
 * subclass has cleared mShouldDisableOrientationForPhones before super.onCreate runs. Resume and
 * pause then enable and disable the OrientationDisabler's listener on the same flag, so onCreate
 * must run before either. One progress dialog is held in mProgressDialog, replaced on each show
 * and dismissed on destroy. Numeric dialog ids map to alert dialogs that only close, and menu
 * items route to dialing support, customer support, the about screen or up navigation.
 */
package com.rentadex.android.prod.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.preferences.AboutAppActivity;
import com.rentadex.android.prod.activity.preferences.customer_support.CustomerSupportActivity;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.events.FragmentRefreshEvent;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.util.ActivityUtils;
import com.rentadex.android.prod.util.MessageUtils;
import com.rentadex.android.prod.util.OrientationDisabler;
import com.rentadex.android.prod.util.Utilities;

public abstract class RentaDexFragmentActivity extends AppCompatActivity {

    private boolean mIsTablet;
    private OrientationDisabler mOrientationDisabler;
    protected ProgressDialog mProgressDialog;

    //default to true
    protected boolean mShouldDisableOrientationForPhones = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Taken from a resource boolean, so its value follows the resource qualifiers chosen for
        // the current device.
        mIsTablet = getResources().getBoolean(R.bool.is_tablet);
        mOrientationDisabler = new OrientationDisabler(this);
        // Tablets keep their orientation as it is,
        // while other devices are constrained to Portrait mode.
        if(!mIsTablet && mShouldDisableOrientationForPhones) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a visible progress dialog from outliving the activity's window.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mShouldDisableOrientationForPhones) {
            // mOrientationDisabler is created in onCreate, which always precedes onResume, so it
            // is non-null here.
            if (!mOrientationDisabler.mIsTablet) {
                mOrientationDisabler.mOrientationEventListener.enable();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mShouldDisableOrientationForPhones) {
            if (!mOrientationDisabler.mIsTablet) {
                mOrientationDisabler.mOrientationEventListener.disable();
            }
        }
    }

    protected final void showProgressDialog() {
        // Any earlier dialog is dismissed before the reference is overwritten, so at most one
        // progress dialog from this activity stays on screen.
        if (mProgressDialog != null) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        }
        // Shown with an empty title and the please_wait string as its message.
        mProgressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait));
    }

    protected final void dismissProgressDialog() {
        // The reference is kept after dismissal, so a later showProgressDialog or onDestroy
        // dismisses the same dialog again.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        //show the room is no longer available message when the intent asks for it
        if (intent.hasExtra("INTENT_EXTRA_SHOW_ROOM_NOT_AVAILABLE_DIALOG")) {
            MessageUtils.createSnackbar(this, getString(R.string.room_no_longer_available_dialog)).show();
        }
    }

    private void initiateDialer() {
        // The same support number is both reported to analytics and turned into the dial URI
        // below.
        String number = Utilities.getSupportPhoneNumber(this);

        Analytics.trackPhoneDialed("app.booking.phone_call_initiated", number, RentaDexFragmentActivity.this);

        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is involved.
        Intent call = new Intent(Intent.ACTION_DIAL);
        String uri = Utilities.getSupportPhoneNumberUri(this, number);

        call.setData(Uri.parse(uri));
        startActivity(call);
    }

    @Override
    public Dialog onCreateDialog(final int id) {
        // Ids -999 and -998 give error dialogs for no internet and no server, id 1 gives an
        // untitled notice that the room is gone, and any other id is left to the platform.
        switch (id) {
            case -999:
                return createDialog(R.string.error, getString(R.string.unable_to_connect_to_internet_dialog_message),
                        android.R.string.ok, new DismissDialogListener(this));

            case -998:
                return createDialog(R.string.error, getString(R.string.unable_to_connect_to_server_dialog_message),
                        android.R.string.ok, new DismissDialogListener(this));

            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.room_no_longer_available_dialog);
                // Not cancelable, so the back key does not close it; only the OK button does.
                builder.setCancelable(false);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                return builder.create();

            default:
                return super.onCreateDialog(id);
        }
    }

    protected final Dialog createDialog(int titleId, String message) {
        return createDialog(titleId, message, android.R.string.ok, new DismissDialogListener(this));
    }

    /**
     * A title of 0 means no title is set, which createDialog(String) relies on; every dialog built
     * here is non-cancelable, so it closes only through the given button listener.
     */
    private Dialog createDialog(int title, String message, int okText, final DialogInterface.OnClickListener dismissDialogListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if (title != 0) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(okText, dismissDialogListener);
        return builder.create();
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Subclasses that override this can still reach the shared handling by calling
        // buildCustomerSupportAndOptionsMenu.
        return buildCustomerSupportAndOptionsMenu(item);
    }

    protected final boolean buildCustomerSupportAndOptionsMenu(final MenuItem item) {
        // Returns true for the four items handled here and leaves every other item to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.menu_call_ht:
                initiateDialer();
                return true;
            case R.id.menu_customer_support:
                // The concrete subclass name tells analytics which screen the support page was
                // opened from.
                Analytics.trackCustomerSupportViewed(this, RentaDexFragmentActivity.this.getClass().getSimpleName());
                startActivity(new Intent(this, CustomerSupportActivity.class));
                return true;
            case R.id.menu_about:
                startActivity(new Intent(this, AboutAppActivity.class));
                return true;
            case android.R.id.home:
                ActivityUtils.onUpPressed(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Public with a single View parameter, the shape Android requires for a layout onClick
     * handler; it only posts a refresh event for listening fragments.
     */
    public void tryAgain(View view) {
        FragmentRefreshEvent.post();
    }

    public final void setTitleBar(int titleResId) {
        // getSupportActionBar returns null when the theme has no action bar; the resulting
        // exception is caught, reported and logged instead of ending the activity.
        try {
            getSupportActionBar().setTitle(getString(titleResId));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        catch (RuntimeException e) {
            Analytics.trackHandledException(e);
            String message = e != null ? e.getMessage() : null;
            // Falls back to a fixed text when the exception carries no message.
            Log.e("RentaDex", message != null ? message : "Exception thrown", e);
        }
    }


    protected final boolean hasSignedInAccount() {
        // Assumes the Application object is a RentaDexApplication; the cast throws otherwise.
        Session session = ((RentaDexApplication) getApplication()).session;
        // An account counts as signed in only when it exists and also reports the required
        // credentials.
        return session.getAccount() != null && session.getAccount().getHasRequiredCredentials();
    }

    public Session getSession() {
        return ((RentaDexApplication) getApplication()).session;
    }

    protected final Dialog createDialog(String message) {
        // Passing 0 as the title yields a dialog that shows only the message.
        return createDialog(0, message, android.R.string.ok, new DismissDialogListener(this));
    }
}
