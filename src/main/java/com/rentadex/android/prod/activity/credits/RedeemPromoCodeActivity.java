/*
 * Lets a signed-in user enter and redeem a promo code. onCreate chooses the message and whether
 * the skip button is shown from NEW_USER_LOGIN_EXTRA, then prefills the field from the launching
 * link or an unredeemed referral code. submitButtonTapped checks the field and the network, then
 * calls redeemPromoCode. On success the session's promo code list is replaced, the redemption is
 * tracked and a referral is marked redeemed. On failure an error dialog is shown; its message
 * travels in a Bundle and is set in onPrepareDialog. onResume closes the screen when no account is
 * signed in.
 */
package com.rentadex.android.prod.activity.credits;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RentaDexActivity;
import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.OperationCallback;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.v2.PromoCode;
import com.rentadex.android.prod.util.ActivityUtils;
import com.rentadex.android.prod.util.BranchMetricsUtil;
import com.rentadex.android.prod.util.ConnectivityUtils;
import com.rentadex.android.prod.util.StringUtils;

import java.util.Arrays;

public class RedeemPromoCodeActivity extends RentaDexActivity {

    private static final int DIALOG_REDEEM_FAILED = 0;
    private static final int DIALOG_PROMO_CODE_REQUIRED = 1;
    /**
     * Bundle key that carries the server error text from redeemPromoCodeFailed to onPrepareDialog.
     */
    private static final String DIALOG_REDEEM_FAILED_MESSAGE_KEY = "DIALOG_LOGIN_FAILED_MESSAGE_KEY";
    public static final String NEW_USER_LOGIN_EXTRA = "NEW_USER_LOGIN_EXTRA";
    /**
     * Code prefilled by loadPromoCode; it stays null when neither the link nor the referral
     * applies, and redeemPromoCodeSucceeded compares the submitted code with it to detect a
     * referral.
     */
    private String mEmbeddedPromoCode;

    public RedeemPromoCodeActivity() {
        super();
        this.setShouldDisableOrientationForPhones(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.redeem_promo_code_activity);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView messageTextView = findViewById(R.id.message1);
        Button skipButton = findViewById(R.id.skip_button);
        final Intent intent = getIntent();
        final boolean signupLoginExtra = intent.getBooleanExtra(NEW_USER_LOGIN_EXTRA, false);
        if (signupLoginExtra) {
            messageTextView.setText(this.getString(R.string.credits_redeem_promo_code_signup_message));
            skipButton.setVisibility(View.VISIBLE);
        } else {
            messageTextView.setText(this.getString(R.string.credits_redeem_promo_code_message));
            skipButton.setVisibility(View.GONE);
        }

        // Must run before the prefill check below, which reads mEmbeddedPromoCode.
        loadPromoCode();
        if (!TextUtils.isEmpty(mEmbeddedPromoCode)) {
            EditText promoCodeView = findViewById(R.id.promo_code_text_view);
            promoCodeView.setText(mEmbeddedPromoCode);
            // Selecting the prefilled code lets the user overwrite it by typing straight away.
            promoCodeView.selectAll();
        }

        Analytics.track("app.user.coupon_view", this);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!hasSignedInAccount()) {
            // User isn't signed in; cannot redeem promo code
            finish();

            // finish() does not end this method, so the link check below still runs after it.
            Intent intent = getIntent();
            Uri data = intent.getData();
            if (data != null ) {
                // Opened from a link; go back to the main activity
                ActivityUtils.goBackToMainActivityAndSelectTab(this);
            }

        }
    }

    private void loadPromoCode() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        // Use the code from the link's last path segment, otherwise an unredeemed referral code
        if (data != null && !"promocode".equals(data.getLastPathSegment())) {
            // For example, a link whose path ends in /SUMMER prefills SUMMER, while a link ending
            // in /promocode falls through to the referral branch.
            mEmbeddedPromoCode = data.getLastPathSegment();
        } else if (!BranchMetricsUtil.sReferralRedeemed) {
            mEmbeddedPromoCode = BranchMetricsUtil.getReferralCode(this);
        }
    }

    /********* Redeem Promo Code ***********/

    public void submitButtonTapped(View view) {
        String promoCode = getEditTextValue(R.id.promo_code_text_view);

        // An empty field shows the required-code dialog and sends no request.
        if (TextUtils.isEmpty(promoCode)) {
            showDialog(DIALOG_PROMO_CODE_REQUIRED);
        } else {
            // The progress dialog is shown before the connectivity check, so both the callbacks
            // and the offline branch must dismiss it.
            showProgressDialog(R.string.please_wait);

            if (getRentaDexApplication().getNetworkConnectivityManager().isConnectedToInternet()) {
                RentaDexClient.getInstance(getSession()).redeemPromoCode(promoCode,new OperationCallback<PromoCode[]>() {
                    @Override
                    public void onCallCompleted(PromoCode[] result) {
                        dismissProgressDialog();

                        // The session's promo codes are replaced by the server's list before
                        // redeemPromoCodeSucceeded tracks the redemption.
                        getSession().promoCodeList = Arrays.asList(result);
                        redeemPromoCodeSucceeded();
                    }

                    @Override
                    public void onErrorOccurred(RentaDexException ex) {
                        dismissProgressDialog();
                        redeemPromoCodeFailed(ex.getMessage());
                    }
                });
            } else {
                dismissProgressDialog();
                showAlertDialog(this.getString(R.string.no_internet_message));
            }
        }
    }

    public void skipButtonTapped(View view) {
        // Exit out of activity.
        finish();
    }

    /**
     * @see com.rentadex.android.prod.activity.RentaDexActivity#onCreateDialog
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog;

        switch (id) {
            case DIALOG_REDEEM_FAILED:
                // The empty message is a placeholder. Managed dialogs are created once per id, so
                // onPrepareDialog sets the current error text each time the dialog is shown.
                dialog = createDialog(R.string.error, "", android.R.string.ok);
                break;

            case DIALOG_PROMO_CODE_REQUIRED:
                dialog = createDialog(R.string.error, this.getString(R.string.credits_redeem_promo_required),
                                             android.R.string.ok);
                break;

            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    /**
     * @see com.rentadex.android.prod.activity.RentaDexActivity#onPrepareDialog
     */
    @Override
    protected void onPrepareDialog(int id, @NonNull Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog);

        switch (id) {
            case DIALOG_REDEEM_FAILED:
                final AlertDialog alertDialog = (AlertDialog) dialog;
                // args is the Bundle given to showDialog by redeemPromoCodeFailed; only this
                // dialog reads it.
                alertDialog.setMessage(args.getString(DIALOG_REDEEM_FAILED_MESSAGE_KEY));
                break;
        }
    }

    /**
     * Redeem promo code succeeded.
     */
    public void redeemPromoCodeSucceeded() {
        // The field is read again after the request, so the code compared below is whatever the
        // field holds when the call succeeds.
        String promoCode = getEditTextValue(R.id.promo_code_text_view);

        // track
        Analytics.trackWithPromoCode(this,
                promoCode, getSession().getSignedInAccount().getHasBookings());
        // The comparison is case-sensitive: prefilled ABC submitted as ABC counts as a referral,
        // but abc does not.
        boolean isReferral = promoCode.equals(mEmbeddedPromoCode);
        BranchMetricsUtil.trackRedeemedPromoCode(this, isReferral);
        if (isReferral) {
            // The flag is static, so for the rest of the process loadPromoCode stops prefilling
            // the referral code.
            BranchMetricsUtil.sReferralRedeemed = true;
        }

        finish();
    }

    /**
     * Redeem promo code failed. Displays the error message.
     */
    public void redeemPromoCodeFailed(String errorMessage) {
        Bundle bundle = new Bundle();
        bundle.putString(DIALOG_REDEEM_FAILED_MESSAGE_KEY, errorMessage);
        showDialog(DIALOG_REDEEM_FAILED, bundle);
    }
}
