/*
 * Shows a call-the-hotel dialog on tap; with a phone number it offers a Call button that opens the
 * dialer, without one only an OK button.
 */
package com.rentadex.android.prod.activity.bookings

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import com.rentadex.android.prod.R
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.util.Utilities

class CallHotelClickListener(
    private val help: BookingDetailsNeedHelp,
    private val phoneNumber: String?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = help.context
        // Same message in both branches; only the buttons differ.
        val dialogMessage = context.getString(R.string.call_hotel, help.hotel.name)

        // Null and empty are treated alike: either takes the OK-only branch.
        if (!phoneNumber.isNullOrEmpty()) {
            val dialog = AlertDialog.Builder(context)
                .setMessage(dialogMessage)
                .setCancelable(true)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.call) { _, _ ->
                    val callIntent = Intent(Intent.ACTION_DIAL).apply {
                        // ACTION_DIAL opens the dialer prefilled with this number without placing
                        // the call, so no call permission is required.
                        data = Uri.parse(Utilities.getPhoneUriString(phoneNumber))
                    }
                    help.context.startActivity(callIntent)

                    Analytics.track(help.context, "booking_summary.hotel.phone_call_initiated")
                }
                .create()
            dialog.show()
        } else {
            val dialog = AlertDialog.Builder(context)
                .setMessage(dialogMessage)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, null)
                .create()
            dialog.show()
        }

    }
}
