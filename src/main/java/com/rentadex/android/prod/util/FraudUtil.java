/*
 * Recognizes server errors that mark a blocked device, payment method or phone, and shows a dialog
 * offering ways to get in touch. isFraudError checks the error code without risking null.
 * showFraudDialog reads the error details and message without checks, so it relies on the
 * conditions isFraudError tests plus a non-null message. The dialog takes the first email address
 * and phone number found in the message and adds an Email or Call button only for those present,
 * logging analytics events when it is shown and when a button is tapped.
 */
package com.rentadex.android.prod.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.metrics.Analytics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FraudUtil {
  public static final Pattern EMAIL_PATTERN = Patterns.EMAIL_ADDRESS;
  public static final Pattern PHONE_PATTERN = Patterns.PHONE;

  public static boolean isFraudError(RentaDexException e) {
    boolean isFraud = false;
    if (e != null && e.getErrorDetails() != null) {
      // Any other code, including null, is not treated as fraud.
      String errorCode = e.getErrorDetails().error_code;
      if ("BLACKLISTED_DEVICE".equals(errorCode) ||
          "BLACKLISTED_PAYMENT_METHOD".equals(errorCode) ||
          "BLACKLISTED_PHONE".equals(errorCode)) {
        isFraud = true;
      }
    }

    return isFraud;
  }

  public static void showFraudDialog(final Context context, RentaDexException e) {
    final String errorCode = e.getErrorDetails().error_code;
    String message = e.getMessage();

    final String emailAddress;
    // find() takes the first match anywhere in the message text.
    Matcher matcher = EMAIL_PATTERN.matcher(message);
    if (matcher.find()) {
      emailAddress = matcher.group();
    } else {
      emailAddress = null;
    }

    final String phoneNumber;
    matcher = PHONE_PATTERN.matcher(message);
    if (matcher.find()) {
      phoneNumber = matcher.group();
    } else {
      phoneNumber = null;
    }

    Analytics.trackFraudAlert("app.fraud_error.viewed", errorCode, context);

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder
      .setMessage(message)
      .setCancelable(false);

    if (emailAddress != null) {
      builder.setPositiveButton(context.getString(R.string.email), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          Analytics.trackFraudAlert("app.fraud_error.email_initiated", errorCode, context);
          Uri uri = Uri.parse("mailto:" + emailAddress);
          // ACTION_SENDTO with a mailto URI opens email apps, addressed to the extracted address.
          context.startActivity(new Intent(Intent.ACTION_SENDTO, uri));
        }
      });
    }

    if (phoneNumber != null) {
      builder.setNegativeButton(context.getString(R.string.call), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          Analytics.trackFraudAlert("app.fraud_error.phone_call_initiated", errorCode, context);
          Uri uri = Uri.parse("tel:" + phoneNumber);
          // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
          context.startActivity(new Intent(Intent.ACTION_DIAL, uri));
        }
      });
    }

    // Close is always added, so the non-cancelable dialog can always be dismissed.
    builder.setNeutralButton(context.getString(R.string.button_close), null);

    AlertDialog dialog = builder.create();

    dialog.show();
  }
}
