/*
 * Asks for a mobile phone number, saves it to the account through the API, and returns RESULT_OK,
 * or RESULT_CANCELED on back. onCreate prefills the number and dialing country from the signed-in
 * account. onCountryCodeClick opens CountryPickerActivity, and onActivityResult applies the chosen
 * country. savePhoneNumber writes the number into the session account and sends the update; the
 * result comes back through onAccountUpdated or onError, and onError restores the old values.
 * Analytics events carrying mSource mark each step.
 */
package com.rentadex.android.prod.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.base.activity.RentaDexActivity;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.Country;
import com.rentadex.android.prod.model.profile.Account;
import com.rentadex.android.prod.presenters.AccountUpdatePresenter;
import com.rentadex.android.prod.presenters.AccountUpdateCallback2;
import com.rentadex.android.prod.util.ErrorLogger;
import com.rentadex.android.prod.util.MessageUtils;
import com.rentadex.android.prod.util.PhoneUtils;
import com.rentadex.android.prod.util.SoftKeyboardKt;
import com.rentadex.android.prod.util.Utilities;
import com.rentadex.android.prod.views.IAccountUpdateView;

import java.net.SocketTimeoutException;

public class PhoneCollectActivity extends RentaDexActivity implements IAccountUpdateView {

    public AccountUpdatePresenter mPresenter;

    public EditText mCountryCodeText;
    public EditText mPhoneText;
    public Button mActionButton;

    /**
     * The values shown at start, taken from the signed-in account, or empty strings when nobody is
     * signed in.
     */
    public String mPhoneNumber;
    public String mPhoneIsoCode;
    public String mSource;

    public PhoneUtils.ImageTarget mImageTarget;

    public Country mCountry;

    /**
     * The account changed by the pending update and its earlier phone values, kept so onError can
     * roll back; mPendingAccount is null again after a rollback.
     */
    private Account mPendingAccount;
    private String mPreviousPhoneNumber;
    private String mPreviousPhoneCountry;

    @Override
    public final void onBackPressed() {
        // The keyboard is hidden before the activity closes so it does not stay over the previous
        // screen.
        SoftKeyboardKt.hideSoftKeyboard(this);
        Analytics.trackPhoneCollection("app.phone_collection.view_dismissed", mSource, this);

        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 2 is the country picker, result 124 means a country was chosen
        switch (requestCode) {
            case 2: {
                switch (resultCode) {
                    case 124: {
                        // The adapter stored the tapped Country under this key.
                        mCountry = (Country)data.getParcelableExtra("country_result");

                        // Updates the code field, the phone field and the flag for the new
                        // country, then focuses the number with the keyboard open so typing can go
                        // on at once.
                        PhoneUtils.setDialingCountry(this, mCountry, mCountryCodeText, mPhoneText, mImageTarget);
                        mPhoneText.requestFocus();
                        SoftKeyboardKt.showSoftKeyboard(this);

                        Analytics.trackPhoneCollection("app.phone_collection.country_code.selected", mSource, this);
                        break;
                    }
                }

                break;
            }
        }
    }

    public void onCountryCodeClick(View view) {
        Analytics.trackPhoneCollection("app.phone_collection.country_codes.viewed", mSource, this);

        Intent chooser = new Intent(this, CountryPickerActivity.class);
        // The current country is passed so the picker lists it first.
        chooser.putExtra("initial_country", mCountry);

        startActivityForResult(chooser, 2);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_collect_phone);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_activity);

        mPresenter = new AccountUpdatePresenter(this, getApiClient());

        // The keyboard's editor action saves only when the field has text, and it returns true in
        // both cases, so the action is consumed and the IME takes no default step.
        TextView.OnEditorActionListener nextListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                if (!TextUtils.isEmpty(view.getText()))  {
                    savePhoneNumber();
                }

                return true;
            }
        };

        mActionButton = findViewById(R.id.submit);

        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePhoneNumber();
            }
        });

        mPhoneText = findViewById(R.id.phone);
        mCountryCodeText = findViewById(R.id.countryCodeText);

        // The watcher is added before the setText prefill below, so the prefill also sets the
        // submit button's enabled state.
        mPhoneText.addTextChangedListener(new NumberChangeWatcher());

        mPhoneText.setOnEditorActionListener(nextListener);

        mImageTarget = new PhoneUtils.ImageTarget(this, mCountryCodeText);

        if (getSession().hasSignedInAccount()) {
            mPhoneNumber = getSession().getAccount().getMobilePhoneNationalNumber();
            mPhoneIsoCode = getSession().getAccount().getMobilePhoneCountry();
        } else {
            mPhoneNumber = "";
            mPhoneIsoCode = "";
        }

        mPhoneText.setText(mPhoneNumber);

        mSource = getIntent().getStringExtra("phone_collection_source");
        Analytics.trackPhoneCollection("app.phone_collection.viewed", mSource, this);

        // The country comes from the session and the ISO code; with no signed-in account the code
        // is an empty string.
        mCountry = PhoneUtils.getCurrentCountry(getSession(), mPhoneIsoCode);

        PhoneUtils.setDialingCountry(this, mCountry, mCountryCodeText, mPhoneText, mImageTarget);

        if (mSource.equals("post_booking")) {
            getSupportActionBar().setTitle(R.string.collect_phone_number_title_post_booking);
        }
    }

    public final void savePhoneNumber() {
        final String country = mCountryCodeText.getText().toString();
        final String number = mPhoneText.getText().toString();

        SoftKeyboardKt.hideSoftKeyboard(this);

        // An empty number shows an error dialog instead of sending a request; the button and the
        // keyboard action both reach this check.
        if (!TextUtils.isEmpty(number)) {
            showProgressDialog(R.string.please_wait);

            Analytics.trackPhoneCollection("app.phone_collection.phone_number.submitted", mSource, this);

            Account account = getSession().getAccount();

            // Null when the account has no display currency; it is passed on to the update as is.
            String currencyIsoCode = account.getDisplayCurrency() != null ? account.getDisplayCurrency().getIsoCode() : null;
            // The session account is changed before the request. Its previous values are restored
            // in onError if the update fails.
            mPendingAccount = account;
            mPreviousPhoneNumber = account.getMobilePhoneNumber();
            mPreviousPhoneCountry = account.getMobilePhoneCountry();
            // The stored number is the code field's text followed by the national number with no
            // separator, for example "+1" and "5550100" give "+15550100".
            account.setMobilePhoneNumber(country + number);
            account.setMobilePhoneCountry(mCountry.getIsoCode());

            // The update's result is delivered through the IAccountUpdateView methods below,
            // onAccountUpdated or onError.
            AccountUpdateCallback2 callback = new AccountUpdateCallback2(mPresenter, (IAccountUpdateView) mPresenter.getView());
            mPresenter.apiClient.updateCustomer(account.getFirstName(), account.getLastName(), account.getEmail(),
                    account.getMobilePhoneCountry(), account.getMobilePhoneNumber(), currencyIsoCode, callback);

        } else {
            Analytics.trackPhoneCollectionError(this, "invalid_phone");

            createDialog(R.string.error, getString(R.string.phone_invalid)).show();
        }
    }

    @Override
    public final void onAccountUpdated() {
        dismissProgressDialog();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public final void onError(RentaDexException exception) {
        ErrorLogger.error(exception);
        dismissProgressDialog();
        // The null check means only one rollback runs per save; later errors leave the restored
        // values alone.
        if (mPendingAccount != null) {
            mPendingAccount.setMobilePhoneNumber(mPreviousPhoneNumber);
            mPendingAccount.setMobilePhoneCountry(mPreviousPhoneCountry);
            mPendingAccount = null;
        }
        String errorMessage = Utilities.getRentaDexExceptionMessage(exception, getString(R.string.message_no_connection));

        // Errors are sorted for analytics: a "general_failure" code, a socket timeout cause, which
        // also swaps the shown message for the timeout text, and everything else logged as an
        // invalid phone.
        if ("general_failure".equals(exception.getCode())) {
            Analytics.trackPhoneCollectionError(this, "telesign_fail");
        } else if (exception.getCause() instanceof SocketTimeoutException) {
            Analytics.trackPhoneCollectionError(this, "client_timeout");

            errorMessage = getString(R.string.error_timeout);
        } else {
            Analytics.trackPhoneCollectionError(this, "invalid_phone");
        }

        MessageUtils.showAlertDialog(this, errorMessage, false);
    }

    /**
     * An inner class so it can reach mActionButton, which onCreate finds before this watcher first
     * fires.
     */
    public final class NumberChangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable newText) {
            mActionButton.setEnabled(!TextUtils.isEmpty(newText));
        }
    }
}
