/*
 * Shows user-facing messages: an error dialog described by ErrorDetails, a plain OK dialog, a long
 * toast and a restyled snackbar. displayErrorDetails fills the title, message and button labels
 * from the details, falling back to string resources. A button tap reports the error code and a
 * chosen follow-up action to the listener.
 */
package com.rentadex.android.prod.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.Snackbar;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.ErrorDetails;

/**
 * general methods for any sort of messaging - snackbar | toast | etc.
 */

public final class MessageUtils {

    /**
     * nextAction is an empty string when the details carry no action.
     */
    public interface OnErrorDialogDismissedListener {
        void onAction(String id, String nextAction);
    }

    public static AlertDialog displayErrorDetails(
            Context context,
            final ErrorDetails errorDetails,
            final OnErrorDialogDismissedListener listener) {

        // Null or empty title and message fall back to the no-connection title and a generic error
        // text.
        String title = errorDetails.error_title;
        if (TextUtils.isEmpty(title))
            title = context.getString(R.string.title_no_connection);

        String message = errorDetails.error_message;
        if (TextUtils.isEmpty(message))
            message = context.getString(R.string.error_conditions_generic);

        // The no-button text is held in positiveButtonText and ends up on the negative button. The
        // positive button's label prefers the yes text.
        String positiveButtonText = errorDetails.no_button_text;
        String negativeButtonText = errorDetails.yes_button_text;

        String buttonText = "";

        // Label order is yes text, then no text, then error_button_text. An empty yes text still
        // wins here and is then replaced by the continue label.
        if (negativeButtonText != null)
            buttonText = negativeButtonText;
        else if (positiveButtonText != null)
            buttonText = positiveButtonText;
        else if (errorDetails.error_button_text != null)
            buttonText = errorDetails.error_button_text;

        if (TextUtils.isEmpty(buttonText)) {
            buttonText = context.getString(R.string.continue_button);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);

        builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                String errorCode = errorDetails.error_code;
                // Action order is yes, then no, then recommended, otherwise empty. This holds even
                // when a separate negative button also reports the no action.
                String nextAction = "";
                if (errorDetails.yes_error_action != null)
                    nextAction = errorDetails.yes_error_action;
                else if (errorDetails.no_error_action != null)
                    nextAction = errorDetails.no_error_action;
                else if (errorDetails.recommended_error_action != null)
                    nextAction = errorDetails.recommended_error_action;

                // The listener must be non-null. Since the dialog is not cancelable, a button tap
                // is the only way to dismiss it.
                listener.onAction(errorCode, nextAction);
            }
        });

        // The second button appears only when both the no text (even empty) and the no action are
        // non-null. Empty text becomes the cancel label.
        if (positiveButtonText != null && errorDetails.no_error_action != null) {
            builder.setNegativeButton(
                    TextUtils.isEmpty(positiveButtonText) ? context.getString(R.string.cancel) : positiveButtonText,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String errorCode = errorDetails.error_code;
                            String nextAction = errorDetails.no_error_action;
                            listener.onAction(errorCode, nextAction);
                        }
                    });
        }

        // show() creates and displays the dialog and returns it, so the caller can dismiss it
        // later.
        return builder.show();
    }
    
    public static void showAlertDialog(final Activity activity, String errorMessage, final boolean finishActivityOnDismissDialog) {
        // Nothing is shown on a finishing activity, whose window may already be going away.
        if(activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(errorMessage)
               .setCancelable(false)
               .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       dialog.dismiss();
                       // Finishing happens only after the dialog has been dismissed.
                       if(finishActivityOnDismissDialog){
                           activity.finish();
                       }
                   }
               });
        
        AlertDialog alert = builder.create();
        alert.show();
    }

    public static void showLongToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    @NonNull
    public static Snackbar createSnackbar(Activity activity, String descrip) {
        //Prepare Snackbar
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), descrip, Snackbar.LENGTH_LONG);
        View v = snackbar.getView();
        // Looks up the Material snackbar's action view so its typeface can be changed.
        TextView action = v.findViewById(R.id.snackbar_action);
        v.setBackgroundResource(R.color.element_backer);
        action.setTypeface(FontManager.getRobotoMedium());
        return snackbar;
    }
}
