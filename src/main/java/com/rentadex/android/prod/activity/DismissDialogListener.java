package com.rentadex.android.prod.activity;

import android.content.DialogInterface;

/**
 * Button listener that closes the dialog it is attached to. onClick never uses the activity
 * reference.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

    final RentaDexFragmentActivity activity;

    DismissDialogListener(RentaDexFragmentActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
