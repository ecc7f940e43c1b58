/*
 * Hosts the booking confirmation fragment and owns the dialogs shown around it. It finishes at
 * once when the session lacks a selected room or a current booking, and on any resume without a
 * signed-in account. Dialogs use the onCreateDialog and onPrepareDialog pair keyed by the DIALOG_
 * ids: creation builds fixed parts once, and preparation fills per-show messages from the args
 * bundle under DIALOG_CONFIRM_BOOKING_FAILED_MESSAGE_KEY. Activity results are forwarded to the
 * fragment, and the options menu is the default one with customer support enabled.
 */
package com.rentadex.android.prod.activity.hotels;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RentaDexFragmentActivity;
import com.rentadex.android.prod.util.OptionsMenuManager;
import com.rentadex.android.prod.util.Utilities;

public class ConfirmBookingActivity extends RentaDexFragmentActivity {

    private static final String CONFIRM_BOOKING_FRAGMENT = "CONFIRM_BOOKING_FRAGMENT";

    protected static final String ROOM_DEAL_ID = "ROOM_DEAL_ID";
    protected static final String ROOM_DEAL_TYPE = "ROOM_DEAL_TYPE";
    protected static final String USE_CREDITS = "USE_CREDITS";
    protected static final String USE_PROMO_CODES = "USE_PROMO_CODES";
    protected static final String BOOK_ADDITIONAL_NIGHT = "BOOK_ADDITIONAL_NIGHT";

    /**
     * Dialog ids; DIALOG_PRICE_CHANGE has no case here and falls to the superclass, and
     * DIALOG_HOLD_TIMER_EXPIRED is also sent back as the result code.
     */
    protected static final int DIALOG_CONFIRM_BOOKING_FAILED = 1;
    protected static final int DIALOG_ROOM_NOT_AVAILABLE = 2;
    public static final int DIALOG_HOLD_TIMER_EXPIRED = 3;
    protected static final int DIALOG_BOOKING_ERROR = 4;
    protected static final int DIALOG_ALREADY_BOOKED = 5;
    public static final int DIALOG_PRICE_CHANGE = 6;

    /**
     * Args key read in onPrepareDialog for both the failed and the room-not-available dialogs.
     */
    protected static final String DIALOG_CONFIRM_BOOKING_FAILED_MESSAGE_KEY = "DIALOG_BOOKING_FAILED_MESSAGE_KEY";


    /**
     * Stays null when onCreate finishes early or the tag lookup finds nothing.
     */
    private ConfirmBookingFragment mFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Checked before any content is set, and the return skips fragment setup, so a finishing
        // activity builds nothing.
        if (!getSession().hasSelectedRoom() || !getSession().hasCurrentBooking()) {
            finish();
            return;
        }

        // Only the first creation adds the fragment. After recreation the fragment manager
        // restores it under its tag, and mFragment is looked up by that tag.
        if (savedInstanceState == null) {
            // An empty placeholder becomes the content view, and the fragment is added into
            // android.R.id.content.
            setContentView(new View(this));
            mFragment = new ConfirmBookingFragment();
            getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, mFragment, CONFIRM_BOOKING_FRAGMENT)
                .commit();
        } else {
            mFragment = (ConfirmBookingFragment) getSupportFragmentManager()
                .findFragmentByTag(CONFIRM_BOOKING_FRAGMENT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so a sign-out while away closes this screen on return.
        if (!hasSignedInAccount()) {
            finish();        // no signed in user here, so send this activity away
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Each dialog is built once per id and reused, so text that changes between shows must be
        // set in onPrepareDialog instead.
        Dialog result = null;

        switch (id) {
            case DIALOG_CONFIRM_BOOKING_FAILED:
                // Blank message, replaced from args each time the dialog is prepared.
                result = createDialog(
                        R.string.error,
                        "",
                        android.R.string.ok);
                break;

            case DIALOG_ROOM_NOT_AVAILABLE:
                // Also built with a blank message; its OK button is rebound in onPrepareDialog to
                // go back to the rooms list.
                result = createDialog(
                        0,
                        "",
                        android.R.string.ok);
                break;

            case DIALOG_HOLD_TIMER_EXPIRED:
                result = createDialog(
                        0,
                        getString(R.string.confirm_booking_hold_timer_dialog_message),
                        android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The caller receives DIALOG_HOLD_TIMER_EXPIRED as the result code
                                // before this activity finishes.
                                setResult(DIALOG_HOLD_TIMER_EXPIRED);
                                finish();
                            }
                        });
                break;

            case DIALOG_BOOKING_ERROR:
                // The support number is formatted into the message at creation, so it stays fixed
                // for the dialog's lifetime.
                String phoneNumber = Utilities.getSupportPhoneNumber(ConfirmBookingActivity.this);
                result = createDialog(
                        R.string.confirm_booking_error_message_title,
                        getString(R.string.confirm_booking_error_message, phoneNumber),
                        android.R.string.ok);
                break;

            case DIALOG_ALREADY_BOOKED:
                // "No" dismisses and leaves the screen; "yup" only dismisses, keeping the user on
                // this screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.confirm_booking_possible_duplicate);
                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.setPositiveButton(R.string.yup, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                result = builder.create();
                break;

            default:
                result = super.onCreateDialog(id);
                break;
        }

        return result;
    }

    @Override
    protected void onPrepareDialog(int id, @NonNull Dialog dialog, Bundle args) {
        // Delegates to the two-argument superclass variant, then sets the per-show parts below.
        super.onPrepareDialog(id, dialog);

        switch (id) {
            case DIALOG_CONFIRM_BOOKING_FAILED:
                AlertDialog alertDialog = (AlertDialog) dialog;
                // The message is set on every show, so each failure can carry its own text.
                alertDialog.setMessage(args.getString(DIALOG_CONFIRM_BOOKING_FAILED_MESSAGE_KEY));
                break;

            case DIALOG_ROOM_NOT_AVAILABLE:
                AlertDialog alertDialogRoom = (AlertDialog) dialog;
                alertDialogRoom.setMessage(args.getString(DIALOG_CONFIRM_BOOKING_FAILED_MESSAGE_KEY));

                // The positive button is replaced on each show so that OK returns to the rooms
                // list rather than only closing.
                alertDialogRoom.setButton(
                        AlertDialog.BUTTON_POSITIVE,
                        getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                goBackToRoomsList();
                            }
                        });
                break;
        }
    }

    /**
     * Forward results to fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are dropped when mFragment is null.
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated default menu, with customer support enabled, appear.
        OptionsMenuManager optionsMenu = new OptionsMenuManager(menu, getMenuInflater());
        optionsMenu.inflateDefaultMenu();
        optionsMenu.enable(R.id.menu_customer_support);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // All menu selections are handled by the base class's customer-support and options
        // handling.
        return buildCustomerSupportAndOptionsMenu(item);
    }
}
