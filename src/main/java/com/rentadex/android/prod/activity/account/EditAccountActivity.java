/*
 * Hosts the edit-account fragment and handles the dialogs, the options menu and the country picker
 * result around it. onCreate reads "IS_GUEST" and passes it to the fragment as "add_guest_info".
 * In a guest launch, onResume closes the screen once the signed-in account is no longer a
 * GuestAccount. Country results for request 2 are forwarded to every hosted fragment.
 */
package com.rentadex.android.prod.activity.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.base.activity.RentaDexActivity;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.profile.Account;
import com.rentadex.android.prod.model.profile.GuestAccount;

public class EditAccountActivity extends RentaDexActivity {

    public boolean mLaunchedForGuest;
    public EditAccountFragment mFragment;

    public EditAccountActivity() {
        // Set in the constructor, so the value is in place before any lifecycle callback runs.
        mShouldDisableOrientationForPhones = false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.track(this, "account.edit_account.viewed");

        mLaunchedForGuest = getIntent().getBooleanExtra("IS_GUEST", false);

        // The fragment is added only on a fresh start; after a recreation the fragment manager
        // restores it, so adding again would stack a second copy and mFragment stays null then.
        if (savedInstanceState == null) {

            // An empty placeholder view is set as content, and the fragment goes into
            // android.R.id.content, the activity's root container.
            View view = new View(this);
            setContentView(view);

            Bundle args = new Bundle(1);
            args.putBoolean("add_guest_info", mLaunchedForGuest);

            mFragment = new EditAccountFragment();
            mFragment.setArguments(args);

            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction().add(android.R.id.content, mFragment, "EDIT_ACCOUNT_FRAGMENT").commit();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Only a guest launch runs this check; a normal edit never closes itself here.
        if (mLaunchedForGuest && hasSignedInAccount()) {
            Account account = getSignedInAccount();

            if (!(account instanceof GuestAccount)) {
                // We are a full account now
                finish();
                return;
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up acts like Back only when opened from the order summary; any other Up press or
                // menu item falls through to the shared support menu handler.
                if (getIntent().getBooleanExtra("FROM_ORDER_SUMMARY", false)) {
                    onBackPressed();
                    return true;
                }
                break;
        }

        return buildCustomerSupportAndOptionsMenu(item);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.support_options_menu, menu);

        // Only the customer support item is forced enabled and visible; if the menu lacks it, the
        // item is skipped.
        int iconIds[] = {R.id.menu_customer_support};
        for (int iconId : iconIds) {
            MenuItem menuItem = menu.findItem(iconId);
            if (menuItem != null) {
                menuItem.setEnabled(true);
                menuItem.setVisible(true);
            }
        }

        return true;
    }

    @Override
    public final Dialog onCreateDialog(int id) {
        // Dialog ids: 2 = edit account failed, 4 = login failed, 47 = missing required fields
        switch (id) {
            case 2:
                return createDialog(R.string.error, "");
            case 47:
                return createDialog(R.string.error, getString(R.string.edit_user_required_fields_message));
            case 4:
                // The login-failed dialog is created with 0 as title and an empty message;
                // onPrepareDialog fills in the message from args each time it is shown.
                return createDialog(0, "");
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    public final void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
            case 2:
                AlertDialog alertDialog = (AlertDialog)dialog;
                // The failure message arrives in the args bundle passed when the dialog is shown,
                // so each showing can carry a different text.
                alertDialog.setMessage(args.getString("DIALOG_EDIT_ACCOUNT_FAILED_MESSAGE_KEY"));
                break;
            case 4:
                AlertDialog loginFailedDialog = (AlertDialog)dialog;
                if (args != null) {
                    loginFailedDialog.setMessage(args.getString("DIALOG_LOGIN_FAILED_MESSAGE_KEY"));
                }
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 2:
                // 124 is the result code CountryAdapter sets when a row is tapped; any other
                // result, such as a cancelled picker, is ignored.
                if (resultCode == 124) {
                    // Pass the chosen country down to the hosted fragments
                    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }

                break;
        }
    }
}
