/*
 * Screen where a signed-in user enters a promo code and submits it for redemption. On creation it
 * picks the message and skip button from a new-user flag and may prefill the field with a code
 * from the launching URI or a stored referral code. Submitting checks for non-empty input and
 * connectivity, then calls the API client; success stores the returned codes in the session,
 * records analytics and closes, while failure shows an error dialog whose message travels through
 * the showDialog bundle into onPrepareDialog. Without a signed-in account the screen closes on
 * resume.
 */
package com.rentadex.android.prod.activity.promos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.OperationCallback;
import com.rentadex.android.prod.base.activity.RentaDexActivity;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.v2.PromoCode;
import com.rentadex.android.prod.util.ActivityUtils;
import com.rentadex.android.prod.util.BranchMetricsUtil;
import com.rentadex.android.prod.util.StringUtils;

import java.util.Arrays;
import java.util.regex.Pattern;

public class RedeemPromoCodeActivity extends RentaDexActivity {
    private static final String DIALOG_LOGIN_FAILED_MESSAGE_KEY = "DIALOG_LOGIN_FAILED_MESSAGE_KEY";
    public String mEmbeddedPromoCode;

    public RedeemPromoCodeActivity() {
        // Overrides the inherited flag at construction, before any lifecycle callback runs.
        this.mShouldDisableOrientationForPhones = false;
    }

    @Override // com.rentadex.android.prod.base.activity.RentaDexActivity, android.app.Activity
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.redeem_promo_code_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView messageView = findViewById(R.id.message1);
        Button button = findViewById(R.id.skip_button);
        // New-user flow shows the sign-up message and a skip button; otherwise the standard
        // message with the button hidden.
        if (getIntent().getBooleanExtra("NEW_USER_LOGIN_EXTRA", false)) {
            messageView.setText(getString(R.string.credits_redeem_promo_code_signup_message));
            button.setVisibility(View.VISIBLE);
        } else {
            messageView.setText(getString(R.string.credits_redeem_promo_code_message));
            button.setVisibility(View.GONE);
        }
        Uri data = getIntent().getData();
        // No URI, or one whose last segment is exactly "promocode", falls back to the referral
        // code, but only while no referral has been redeemed; any other last segment is taken as
        // the code, so a path ending in /ABC123 prefills ABC123.
        if (data == null || "promocode".equals(data.getLastPathSegment())) {
            if (!BranchMetricsUtil.sReferralRedeemed) {
                this.mEmbeddedPromoCode = BranchMetricsUtil.getReferralCode(this);
            }
        } else {
            this.mEmbeddedPromoCode = data.getLastPathSegment();
        }
        if (!TextUtils.isEmpty(this.mEmbeddedPromoCode)) {
            EditText editText = findViewById(R.id.promo_code_text_view);
            editText.setText(this.mEmbeddedPromoCode);
            // Selecting the prefilled text lets typing replace it.
            editText.selectAll();
        }
        Analytics.track(this, "app.user.coupon_view");
    }

    @Override // android.app.Activity
    public final Dialog onCreateDialog(int i) {
        // Dialog 1 is the missing-code error; dialog 0 starts with an empty message that
        // onPrepareDialog fills in; other ids go to the base class.
        if (i != 0) {
            return i != 1 ? super.onCreateDialog(i) : createDialog(R.string.error, getString(R.string.credits_redeem_promo_required));
        }
        return createDialog(R.string.error, "");
    }

    @Override // android.app.Activity
    public final void onPrepareDialog(int i, Dialog dialog, Bundle bundle) {
        super.onPrepareDialog(i, dialog);
        // The message comes from the bundle passed with showDialog(0, bundle) in the error
        // callback.
        if (i == 0) {
            ((AlertDialog) dialog).setMessage(bundle.getString(DIALOG_LOGIN_FAILED_MESSAGE_KEY));
        }
    }

    @Override // com.rentadex.android.prod.base.activity.RentaDexActivity, android.app.Activity
    public final void onResume() {
        super.onResume();
        if (!hasSignedInAccount()) {
            finish();
            // Launches that came with a URI also return to the main activity after finishing.
            if (getIntent().getData() != null) {
                ActivityUtils.goBackToMainActivityAndSelectTab(this);
            }
        }
    }

    public void skipButtonTapped(View view) {
        finish();
    }

    public void submitButtonTapped(View view) {
        EditText editText = findViewById(R.id.promo_code_text_view);
        Pattern pattern = StringUtils.EMAIL_ADDRESS;
        final String editTextValue = StringUtils.getEditTextValue(editText);
        // An empty entry shows dialog 1 and makes no request.
        if (TextUtils.isEmpty(editTextValue)) {
            showDialog(1);
            return;
        }
        showProgressDialog(R.string.please_wait);
        if (!getNetworkConnectivityManager().isConnectedToInternet()) {
            showAlertDialog(getString(R.string.no_internet_message));
        } else {
            getApiClient().redeemPromoCode(editTextValue, new OperationCallback<PromoCode[]>() {
                @Override // com.rentadex.android.prod.api.OperationCallback
                public void onCallCompleted(PromoCode[] promoCodes) {
                    RedeemPromoCodeActivity activity = RedeemPromoCodeActivity.this;
                    activity.dismissProgressDialog();
                    // Replaces the session's promo code list with the array returned by the
                    // server.
                    activity.getSession().promoCodeList = Arrays.asList(promoCodes);
                    Pattern pattern = StringUtils.EMAIL_ADDRESS;
                    String redeemedCode = StringUtils.getEditTextValue((EditText) activity.findViewById(R.id.promo_code_text_view));
                    Analytics.trackWithPromoCode(activity, redeemedCode, activity.getSession().getSignedInAccount().getHasBookings());
                    // A redeemed code equal to the prefilled one counts as the embedded referral;
                    // setting the flag stops onCreate from prefilling the referral code again.
                    boolean equals = redeemedCode.equals(activity.mEmbeddedPromoCode);
                    BranchMetricsUtil.trackRedeemedPromoCode(activity, equals);
                    if (equals) {
                        BranchMetricsUtil.sReferralRedeemed = true;
                    }
                    activity.finish();
                }

                @Override // com.rentadex.android.prod.api.OperationCallback
                public void onErrorOccurred(RentaDexException rentaDexException) {
                    RedeemPromoCodeActivity activity = RedeemPromoCodeActivity.this;
                    activity.dismissProgressDialog();
                    // The exception message becomes the dialog text through the bundle key that
                    // onPrepareDialog reads.
                    String message = rentaDexException.getMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString(DIALOG_LOGIN_FAILED_MESSAGE_KEY, message);
                    activity.showDialog(0, bundle);
                }
            });
        }
    }
}
