/*
 * Runs the screen where a user types or scans a credit card and submits it, with the presenter
 * making most decisions and calling back into this activity through IAddCreditCardView to change
 * the UI. Each card-number edit is pushed to the presenter, which replies by switching card-type
 * icons, length filters and CVV auto-advance, and by adding spans that draw spaces between digit
 * groups. Submitting reads the fields, parses the expiry and hands everything to the presenter's
 * payment utility; success returns the new PaymentType to the caller, and failures end in an error
 * dialog. Card scanning, country picking and the camera permission come back through request codes
 * 4, 2 and 0, and the card-scan result is submitted only after a reCAPTCHA token is produced.
 */
package com.rentadex.android.prod.activity.creditcard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.recaptcha.RecaptchaAction;
import com.google.android.gms.recaptcha.RecaptchaActionType;
import com.google.android.material.snackbar.Snackbar;
import com.rentadex.android.prod.api.RentaDexSchedulers;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.account.CountryPickerActivity;
import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.metrics.NullSafeProperties;
import com.rentadex.android.prod.model.Country;
import com.rentadex.android.prod.model.PaymentType;
import com.rentadex.android.prod.payments.api.PaymentsRepo;
import com.rentadex.android.prod.presenters.AddCreditCardPresenter;
import com.rentadex.android.prod.presenters.ImageModel;
import com.rentadex.android.prod.presenters.WillFinishActivityException;
import com.rentadex.android.prod.recaptcha.activity.RecaptchaActivity;
import com.rentadex.android.prod.recaptcha.api.RecaptchaRepo;
import com.rentadex.android.prod.recaptcha.model.HTRecaptchaActionType;
import com.rentadex.android.prod.util.ErrorLogger;
import com.rentadex.android.prod.util.FraudUtil;
import com.rentadex.android.prod.util.MessageUtils;
import static com.rentadex.android.prod.util.KeyboardUtil.hideSoftKeyboard;
import com.rentadex.android.prod.views.IAddCreditCardView;
import com.rentadex.lib_fraud.util.FraudNavigationEvent;
import com.rentadex.lib_fraud.util.FraudNavigationType;
import com.rentadex.lib_payments.model.PaymentNonce;
import com.rentadex.lib_payments.utilities.CreditCardPaymentUtil;

import io.card.payment.CardIOActivity;

import java.util.Collections;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import permissions.dispatcher.PermissionUtils;

public class AddCreditCardActivity extends RecaptchaActivity implements IAddCreditCardView {

    // Constants.

    public static final InputFilter.LengthFilter AMEX_CVV_LENGTH_FILTER = new InputFilter.LengthFilter(4);
    public static final InputFilter.LengthFilter DEFAULT_CVV_LENGTH_FILTER = new InputFilter.LengthFilter(3);

    public static final InputFilter.LengthFilter AMEX_LENGTH_FILTER = new InputFilter.LengthFilter(15);
    public static final InputFilter.LengthFilter DEFAULT_LENGTH_FILTER = new InputFilter.LengthFilter(16);

    // Variables.

    public AddCreditCardPresenter mPaymentTypePresenter;

    public ImageView mCountryFlag;
    public View mCameraButton;

    public AutoCompleteTextView mCreditCardNumberTextView;
    public TextView mExpiresDateTextView = null;
    public TextView mPostalCodeTextView = null;
    public TextView mSecurityCode;

    /**
     * Only one of these two watchers is attached to the security code field at a time. onCreate
     * attaches the default one, and displayDefaultCreditCard or displayAmexCard swaps them.
     */
    public AutoAdvancingTextWatcher mDefaultCvvAutoAdvancer;
    public AutoAdvancingTextWatcher mAmexCvvAutoAdvancer;

    /**
     * Copies of each field's own filters with one extra slot at index 0, which holds the current
     * length filter. Replacing only that slot keeps whatever filters the layout already set.
     */
    public InputFilter[] mCardInputFilters;
    public InputFilter[] mCvvInputFilters;

    /**
     * Last known orientation, compared in onConfigurationChanged to tell a real rotation apart
     * from other configuration changes.
     */
    public int mOrientation;

    // Lifecycle.

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShouldDisableOrientationForPhones = false;

        setTitleBar(R.string.credit_card_add_payment_method);
        setContentView(R.layout.add_credit_card_activity);

        mCreditCardNumberTextView = findViewById(R.id.credit_card_edit_text_number);
        mExpiresDateTextView = findViewById(R.id.credit_card_text_edit_expires_date);
        mPostalCodeTextView = findViewById(R.id.credit_card_text_edit_postal_code);
        mSecurityCode = findViewById(R.id.credit_card_text_edit_security_code);
        mCountryFlag = findViewById(R.id.country_flag);
        mCameraButton = findViewById(R.id.camera_button);

        // The presenter takes the cached country list, or an empty list when no settings response
        // is cached. It also takes the device's camera support, and the launch extras, where
        // "should_be_default_key" is true when missing.
        RentaDexClient apiClient = getApiClient();
        mPaymentTypePresenter = new AddCreditCardPresenter(
                this,
                apiClient,
                new RentaDexSchedulers(),
                PaymentsRepo.Companion.getInstance(new PaymentsRepo.Dependencies(
                        apiClient.retrofit(),
                        getRentaDexApplication()
                )),
                new AddCreditCardPresenter.AnalyticsModel(this),
                new ImageModel(((RentaDexApplication) getApplication()).mPicasso),
                getNetworkConnectivityManager(),
                new CreditCardPaymentUtil(this),
                getIntent().getStringExtra("source"),
                (getSession().memoryCache.hasLastSettingsResponse() ? getSession().memoryCache.mLastSettingsResponse.getCountries() : Collections.emptyList()),
                getSession().runtimeInformation.countryCode,
                getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA),
                getIntent().getStringExtra("customer_team_id"),
                getIntent().getBooleanExtra("should_be_default_key", true),
                RecaptchaRepo.Companion.getInstance(getRentaDexApplication()));
        // Registers the card payment utility as a lifecycle observer, so it follows this
        // activity's lifecycle from creation onward.
        getLifecycle().addObserver(mPaymentTypePresenter.creditCardPaymentUtil);

        mCreditCardNumberTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public synchronized void afterTextChanged(Editable s) {
                // Every edit, including spans being added or removed, pushes the same live
                // Editable to the presenter's card-number stream. That stream drives card-type
                // detection, formatting and completion.
                mPaymentTypePresenter.mCreditCardNumber.onNext(s);
            }
        });

        mExpiresDateTextView.addTextChangedListener(new AutoAdvancingTextWatcher(mExpiresDateTextView) {
            @Override
            public boolean advance(int length) {
                // With four characters (MMYY) focus jumps to the next field, so a six-character
                // MMYYYY date has to be typed after going back to the field.
                return length == 4;
            }
        });

        // Initialize auto advancers for security code text view.
        mDefaultCvvAutoAdvancer = new AutoAdvancingTextWatcher(mSecurityCode) {
            @Override
            public boolean advance(int length) {
                // Three digits fill a default CVV, so focus moves on; the Amex watcher below waits
                // for four.
                return length == 3;
            }
        };
        mAmexCvvAutoAdvancer = new AutoAdvancingTextWatcher(mSecurityCode) {
            @Override
            public boolean advance(int length) {
                return length == 4;
            }
        };
        mSecurityCode.addTextChangedListener(mDefaultCvvAutoAdvancer);

        mPostalCodeTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Pressing Done on the postal code submits the card the same way the add
                    // button does. Returning false still lets the framework apply its default
                    // handling for the action.
                    addPaymentTypeTapped(null);
                }
                return false;
            }
        });

        // Add formatting
        Spannable spanPartition = (Spannable) mExpiresDateTextView.getText();
        // The cast assumes the layout's view holds its text as a Spannable, as an editable field
        // does. The span starts empty at 0..0 and is inclusive, so the first typed characters fall
        // inside it.
        spanPartition.setSpan(new ExpirationDatePartitionSpan(), 0, 0, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mExpiresDateTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public synchronized void afterTextChanged(Editable s) {
                // Each change drops the old span and lays a new one over the whole text, so the
                // slash stays after the month however the text was edited. For "1225" the field
                // shows "12/25", while the stored text, which addPaymentTypeTapped parses, stays
                // "1225".
                Object[] spans = s.getSpans(0, s.length(), ExpirationDatePartitionSpan.class);

                for (Object span : spans) {
                    s.removeSpan(span);
                }
                s.setSpan(new ExpirationDatePartitionSpan(), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        // Show the card icon and the camera icon
        mCreditCardNumberTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_creditcard, 0, R.drawable.camera_icon, 0);

        // Remember the current orientation. We'll need this information to know if we
        // should hide the keyboard after an orientation change.
        mOrientation = getResources().getConfiguration().orientation;

        // Setup credit card length filter
        final InputFilter[] mCardInputFiltersTemp = mCreditCardNumberTextView.getFilters();
        // Builds the filter array with the card length filter at index 0 and the existing filters
        // shifted by one. The 16-digit default holds until the presenter reports an Amex card. The
        // digit-group spaces are drawn by spans, not inserted as characters, so the length limit
        // counts digits only.
        mCardInputFilters = new InputFilter[mCardInputFiltersTemp.length + 1];
        System.arraycopy(mCardInputFiltersTemp, 0, mCardInputFilters, 1, mCardInputFiltersTemp.length);
        mCardInputFilters[0] = DEFAULT_LENGTH_FILTER;
        mCreditCardNumberTextView.setFilters(mCardInputFilters);

        // Setup cvv length filter
        final InputFilter[] mCvvInputFiltersTemp = mSecurityCode.getFilters();
        mCvvInputFilters = new InputFilter[mCvvInputFiltersTemp.length + 1];
        System.arraycopy(mCvvInputFiltersTemp, 0, mCvvInputFilters, 1, mCvvInputFiltersTemp.length);
        mCvvInputFilters[0] = DEFAULT_CVV_LENGTH_FILTER;
        mSecurityCode.setFilters(mCvvInputFilters);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The presenter signals that the screen is closing by throwing
            // WillFinishActivityException, so resume simply stops here.
            mPaymentTypePresenter.onViewWillShow(getSession().getAccount());
        } catch (WillFinishActivityException e) {
            // The activity is finishing; nothing else to do.
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the presenter's card-type, formatting and completion subscriptions while the
        // screen is hidden. The isDisposed checks skip any that have already been disposed.
        if (!mPaymentTypePresenter.mCardTypeAction.isDisposed()) {
            mPaymentTypePresenter.mCardTypeAction.dispose();
        }

        if (!mPaymentTypePresenter.mCardNumberFormatAction.isDisposed()) {
            mPaymentTypePresenter.mCardNumberFormatAction.dispose();
        }

        if (!mPaymentTypePresenter.mCardNumberCompletionAction.isDisposed()) {
            mPaymentTypePresenter.mCardNumberCompletionAction.dispose();
        }
    }

    @Override
    public void onDestroy() {
        // Clears every remaining presenter subscription before the activity is torn down.
        mPaymentTypePresenter.disposableManager.clear();
        super.onDestroy();
    }

    // override from Activity

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.support_options_menu, menu);
        MenuItem supportItem = menu.findItem(R.id.menu_customer_support);
        if (supportItem != null) {
            supportItem.setEnabled(true);
            supportItem.setVisible(true);
        }
        return true;
    }

    // MVP Interface.

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return buildCustomerSupportAndOptionsMenu(item);
    }

    @Override
    public void displayPostalCode() {
        mPostalCodeTextView.setVisibility(View.VISIBLE);
        // Clearing the flag image means the country is shown on the postal code field instead,
        // through updatePostalCodeCountry.
        mCountryFlag.setImageDrawable(null);
    }

    @Override
    public void hidePostalCode() {
        // INVISIBLE keeps the field's space in the layout. Because the field is no longer VISIBLE,
        // addPaymentTypeTapped sends a null postal code.
        mPostalCodeTextView.setVisibility(View.INVISIBLE);
        // Remove any compound drawables
        mPostalCodeTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @Override
    public void updateCountryFlag(Bitmap flag) {
        Drawable flagDrawable = new BitmapDrawable(this.getResources(), flag);
        mCountryFlag.setImageDrawable(flagDrawable);
        // When the flag is on the country view, the security code keyboard shows Done;
        // updatePostalCodeCountry sets Next instead.
        mSecurityCode.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    @Override
    public void updatePostalCodeCountry(Bitmap flag) {
        Drawable flagDrawable = new BitmapDrawable(this.getResources(), flag);
        mPostalCodeTextView.setCompoundDrawablesWithIntrinsicBounds(flagDrawable, null, null, null);
        mSecurityCode.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    }

    @Override
    public void displayDefaultCreditCard(int drawableId) {
        Drawable creditcard = ContextCompat.getDrawable(this, drawableId);
        // Compound drawables come in the order left, top, right, bottom. Keeping index 2 preserves
        // the camera icon while the left card icon changes.
        Drawable drawable = mCreditCardNumberTextView.getCompoundDrawables()[2]; // Position 2 is the right
        mCreditCardNumberTextView.setCompoundDrawablesWithIntrinsicBounds(creditcard, null, drawable, null);

        // Set filters
        mCardInputFilters[0] = DEFAULT_LENGTH_FILTER;
        mCreditCardNumberTextView.setFilters(mCardInputFilters);
        mCvvInputFilters[0] = DEFAULT_CVV_LENGTH_FILTER;
        mSecurityCode.setFilters(mCvvInputFilters);

        // Setup CVV autoadvancer
        mSecurityCode.removeTextChangedListener(mAmexCvvAutoAdvancer);
        // Both watchers are removed before the default one is added, so exactly one advancer stays
        // attached however many times the card type flips. Adding one without removing it first
        // would leave two watchers that both move focus.
        mSecurityCode.removeTextChangedListener(mDefaultCvvAutoAdvancer);
        mSecurityCode.addTextChangedListener(mDefaultCvvAutoAdvancer);
    }

    @Override
    public void displayAmexCard(int drawableId) {
        Drawable creditcard = ContextCompat.getDrawable(this, drawableId);
        Drawable drawable = mCreditCardNumberTextView.getCompoundDrawables()[2]; // Position 2 is the right
        mCreditCardNumberTextView.setCompoundDrawablesWithIntrinsicBounds(creditcard, null, drawable, null);

        // Set filters
        mCardInputFilters[0] = AMEX_LENGTH_FILTER;
        // setFilters is called again because replacing slot 0 alone does not make the view pick up
        // the new limit.
        mCreditCardNumberTextView.setFilters(mCardInputFilters);
        mCvvInputFilters[0] = AMEX_CVV_LENGTH_FILTER;
        mSecurityCode.setFilters(mCvvInputFilters);

        // Setup CVV autoadvancer
        mSecurityCode.removeTextChangedListener(mAmexCvvAutoAdvancer);
        mSecurityCode.removeTextChangedListener(mDefaultCvvAutoAdvancer);
        mSecurityCode.addTextChangedListener(mAmexCvvAutoAdvancer);
    }

    @Override
    public void onPerformingAddCreditCard() {
        // The keyboard is hidden on every submit, but a dialog already on screen is reused rather
        // than stacked.
        hideSoftKeyboard(this);

        if (progressDialog != null) {
            return;
        }

        showProgressDialog(R.string.please_wait);
    }

    @Override
    public void generateRecaptchaToken(@NotNull final PaymentNonce paymentNonce) {
        RecaptchaActionType actionType = new RecaptchaActionType(HTRecaptchaActionType.CREDIT_CARD.getType());
        // Requests a reCAPTCHA token for the credit card action with empty strings and an empty
        // bundle. The token, together with the original nonce, or any failure goes back to the
        // presenter. Each callback returns Unit.INSTANCE because it implements a Kotlin function
        // type.
        executeRecaptchaAction(new RecaptchaAction(actionType, "", new Bundle(), ""), (recaptchaToken) -> {
            mPaymentTypePresenter.onRecaptchaTokenGenerated(paymentNonce, recaptchaToken);
            return Unit.INSTANCE;
        }, (throwable) -> {
            mPaymentTypePresenter.onRecaptchaTokenFailed(throwable);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void displayFraudError(RentaDexException ex) {
        FraudUtil.showFraudDialog(this, ex);
    }

    /**
     * Without a signed-in account that can hold a card there is nothing to add to: the screen
     * closes.
     */
    @Override
    public void onInvalidState() {
        finish();
    }

    @Override
    public void onError(@NonNull RentaDexException exception) {
        // Falls back to the generic card error text when the exception has no message.
        onAddCreditCardFailed(exception.getMessage() != null ? exception.getMessage() : getString(R.string.credit_card_default_error));
    }

    @Override
    public void onAddCreditCardFailed(String errorMessage) {

        try
        {
            // Analytics failures are caught and logged, so tracking can never stop the error
            // dialog from showing. The property key is the error message itself and its value is
            // "error".
            NullSafeProperties props = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(this));
            props.put(errorMessage, "error");
            Analytics.trackEvent("app.creditcard.add.failed", props);
        }
        catch (Exception e)
        {
            ErrorLogger.error(e);
        }

        Bundle args = new Bundle();
        args.putString("DIALOG_ADD_CREDIT_CARD_FAILED_MESSAGE_KEY", errorMessage);
        // Dialog id 1 is created with an empty message, and onPrepareDialog fills it from these
        // args on every show. The progress dialog is dismissed after the error dialog is shown.
        showDialog(1, args);

        dismissProgressDialog();
    }

    @Override
    public void displayNoInternetWarning() {
        MessageUtils.showAlertDialog(this, getString(R.string.unable_to_connect_to_internet_dialog_message), false);
    }

    @Override
    public void goToCountryPicker(Country country) {
        final Intent intent = new Intent(this, CountryPickerActivity.class);
        intent.putExtra("initial_country", country);
        // Request code 2 is matched in onActivityResult, which acts only on the picker's result
        // code 124.
        startActivityForResult(intent, 2);
    }

    @Override
    public void goToCardScanScreen() {
        // Check for camera permission.
        String[] PERMISSION_LAUNCHCARDIO = AddCreditCardActivityPermissionsDispatcher.PERMISSION_LAUNCHCARDIO;

        // Scans at once when the camera permission is already held. Otherwise it asks with request
        // code 0, and onRequestPermissionsResult launches the scan once the permission is granted.
        if (PermissionUtils.hasSelfPermissions(this, PERMISSION_LAUNCHCARDIO)) {
            launchCardIO();
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_LAUNCHCARDIO, 0);
        }
    }

    @Override
    public void hideCardScanAction() {
        mCameraButton.setVisibility(View.GONE);
        final Drawable[] compoundDrawables = mCreditCardNumberTextView.getCompoundDrawables();
        // Drops only the right-hand camera drawable and keeps the card icon and the other slots as
        // they are.
        mCreditCardNumberTextView.setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1], null, compoundDrawables[3]);
    }

    public void launchCardIO() {
        final Intent intent = new Intent(this, CardIOActivity.class);
        intent.putExtra("io.card.payment.requireExpiry", true);
        intent.putExtra("io.card.payment.requireCVV", true);
        // The scanner asks for a postal code only when the session country code is exactly "US";
        // expiry and CVV are always required.
        intent.putExtra("io.card.payment.requirePostalCode", getSession().runtimeInformation.countryCode.equals("US"));
        intent.putExtra("io.card.payment.useCardIOLogo", true);
        // Request code 4 routes the scan result into onActivityResult.
        startActivityForResult(intent, 4);
    }

    // Custom Activity Lifecycle.

    @Override
    public boolean isSecureScreen() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A scan result of any result code triggers a reCAPTCHA run, and the presenter gets the
        // raw intent with the token. If the token fails, it gets only a failure call, with no card
        // data.
        if (requestCode == 4) {
            executeRecaptchaAction(
                    new RecaptchaAction(new RecaptchaActionType(HTRecaptchaActionType.CREDIT_CARD.getType()), "", new Bundle(), ""),
                    (recaptchaToken) -> {
                        mPaymentTypePresenter.onCardIOResult(intent, recaptchaToken);
                        return Unit.INSTANCE;
                    },
                    (throwable) -> {
                        mPaymentTypePresenter.onCardIORecaptchaFailure();
                        return Unit.INSTANCE;
                    });
        } else if (requestCode == 2 && resultCode == 124) {
            if (intent != null) {
                // The picked country replaces the presenter's country before the postal field and
                // flag are updated, so later submits use the new country for the isUnitedStates
                // check.
                mPaymentTypePresenter.mCountry = intent.getParcelableExtra("country_result");
                if (mPaymentTypePresenter.mCountry.isUnitedStates()) {
                    mPaymentTypePresenter.getView().displayPostalCode();
                } else {
                    mPaymentTypePresenter.getView().hidePostalCode();
                }
                mPaymentTypePresenter.setCountryFlag(mPaymentTypePresenter.mCountry);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case 1:
                // Id 1 gets a placeholder message that onPrepareDialog overwrites; id 0 carries
                // the fixed default card error. Any other id goes to the superclass.
                return createDialog(R.string.error, "");
            case 0:
                return createDialog(R.string.error, getString(R.string.credit_card_default_error));
            default:
        }
        return super.onCreateDialog(id);
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog);

        switch (id) {
            case 1:
                // The args are the bundle passed to showDialog(1, args) in onAddCreditCardFailed,
                // which carries the failure message under the same key.
                AlertDialog errorDialog = (AlertDialog) dialog;
                String message = args.getString("DIALOG_ADD_CREDIT_CARD_FAILED_MESSAGE_KEY");
                errorDialog.setMessage(message);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreditCardAdded(PaymentType paymentType) {
        final Intent intent = new Intent();
        // Hands the new PaymentType back to the caller under "credit_card_extra_key" with
        // RESULT_OK and closes the screen.
        intent.putExtra("credit_card_extra_key", paymentType);
        setResult(RESULT_OK, intent);
        finish();
    }

    // View listeners.

    public void addPaymentTypeTapped(View view) {
        String cardNumber = getEditTextValue(R.id.credit_card_edit_text_number);
        String expirationDate = mExpiresDateTextView.getText().toString();
        // The postal code is read only while its field is VISIBLE. When hidePostalCode has made it
        // INVISIBLE, null is sent.
        String postalCode = mPostalCodeTextView.getVisibility() == View.VISIBLE ? getEditTextValue(R.id.credit_card_text_edit_postal_code) : null;
        String securityCode = getEditTextValue(R.id.credit_card_text_edit_security_code);

        try {
            int expirationMonth;
            int expirationYear;
            // The expiration date is entered as MMYY or MMYYYY
            if (expirationDate.length() > 2) {
                String month = expirationDate.substring(0, 2);
                String year = expirationDate.substring(2);
                if (year.length() == 2) {
                    year = "20" + year;
                }
                expirationMonth = Integer.parseInt(month);
                expirationYear = Integer.parseInt(year);
            } else {
                expirationMonth = -1;
                expirationYear = -1;
            }

            // The progress dialog and the add request start only when the device is online;
            // otherwise just a no-internet alert is shown.
            if (mPaymentTypePresenter.networkConnectivityManager.isConnectedToInternet()) {
                mPaymentTypePresenter.getView().onPerformingAddCreditCard();
                boolean isUnitedStates = mPaymentTypePresenter.mCountry.isUnitedStates();
                mPaymentTypePresenter.creditCardPaymentUtil.addCreditCard(expirationMonth, expirationYear, cardNumber,
                        securityCode, postalCode, isUnitedStates);
            } else {
                mPaymentTypePresenter.getView().displayNoInternetWarning();
            }
        } catch (Exception e) {
            // Any exception from parsing or submitting is tracked with the screen source and then
            // shown as the generic unable-to-add message.
            Analytics.trackWithSource("app.creditcard.add.failed", mPaymentTypePresenter.mFromScreen, mPaymentTypePresenter.mTrack.mView);
            mPaymentTypePresenter.mTrack.exception(e);
            mPaymentTypePresenter.getView().onAddCreditCardFailed(
                    mPaymentTypePresenter.getView().getContext().getString(R.string.payment_type_unable_to_add));
        }
    }

    public void onCameraClick(View view) {
        // The scan launch is recorded for analytics and for fraud navigation tracking before the
        // scan screen opens.
        Analytics.trackWithSource("app.creditcard.cardio.launched", mPaymentTypePresenter.mFromScreen, mPaymentTypePresenter.mTrack.mView);
        com.rentadex.lib_fraud.util.FraudUtil.INSTANCE.trackNavigation(FraudNavigationType.PAYMENT_INFO,
                FraudNavigationEvent.CARD_SCAN);
        mPaymentTypePresenter.getView().goToCardScanScreen();
    }

    public void onCountryClick(View view) {
        mPaymentTypePresenter.getView().goToCountryPicker(mPaymentTypePresenter.mCountry);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        /*
          We want to hide the soft keyboard when transitioning from landscape to portrait. On
          certain devices, though, we need to do this ourselves. Specifically, if the device is
          a Galaxy Nexus, we need to manually hide the keyboard.
         */
        if (android.os.Build.MODEL.equals("Galaxy Nexus")) {
          // If the orientation did not change, we don't need to do anything.
          if ((mOrientation == Configuration.ORIENTATION_PORTRAIT && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
            || (mOrientation == Configuration.ORIENTATION_LANDSCAPE && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)) {

            return;
          }

          // Update the status of mOrientation. 
          mOrientation = newConfig.orientation;

          // Hide the keyboard.
          hideSoftKeyboard(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty permissions array means the request was interrupted, so nothing is decided.
        if (permissions.length == 0)
            return;

        if (requestCode == 0) {
            // Received permission result for camera permission.
            // Check if the only required permission has been granted
            if (PermissionUtils.verifyPermissions(grantResults)) {
                launchCardIO();
            } else {
                // Tell the user the camera permission was denied.
                Snackbar.make(mCameraButton, mCameraButton.getResources().getText(R.string.permission_camera_denied),
                        Snackbar.LENGTH_SHORT).show();
            }
            return;
        }
    }

    // Text watchers.

    public abstract class AutoAdvancingTextWatcher implements TextWatcher {
        public final View mView;

        public AutoAdvancingTextWatcher(TextView child) {
            mView = child;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (advance(s.length())) {
                // When no forward id is set, findViewById finds no view and focus stays where it
                // is.
                int nextId = mView.getNextFocusForwardId();
                View nextView = findViewById(nextId);
                if (nextView != null) {
                    nextView.requestFocus();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        public abstract boolean advance(int length);
    }

    /**
     * Draws the expiry text with a "/" after the first two characters without inserting one, so
     * the stored text stays digits only. getSize must add the slash width whenever draw adds the
     * slash, or the drawn text would not fit its measured width.
     */
    public static final class ExpirationDatePartitionSpan extends ReplacementSpan {
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            float base = paint.measureText(text, start, end);

            String slash = "/";
            CharSequence substring = text.subSequence(start, end);

            if (substring.length() >= 2) {
                // For "1225" the width is that of "1225" plus one "/". With fewer than two
                // characters no slash is drawn or measured.
                return (int) (base + paint.measureText(slash, 0, 1));
            }

            return (int) base;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            CharSequence substring = text.subSequence(start, end);
            CharSequence drawn = text;

            if (substring.length() >= 2) {
                // The characters before index 2, then "/", then the rest: "1225" is drawn as
                // "12/25". With fewer than two characters the text is drawn as it is.
                drawn = text.subSequence(start, 2) + "/" + text.subSequence(2, end);
            }
            canvas.drawText(drawn.toString(), x, y, paint);
        }
    }

    /**
     * Draws the spanned characters followed by a space, adding one space width to the measured
     * size. Placed on the last digit of a group, it shows a gap between groups without changing
     * the text the presenter reads.
     */
    public static final class CreditCardPartitionSpan extends ReplacementSpan {
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            float base = paint.measureText(text, start, end);
            String space = " ";
            return (int) (base + paint.measureText(space, 0, 1));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            CharSequence substring = text.subSequence(start, end);
            canvas.drawText(substring.toString() + " ", x, y, paint);
        }
    }

    @Override
    public void addCreditCardFormatting(@NonNull Editable editable, @NonNull int[] cardFormattingArr) {
        int editableLength = editable.length();

        for (int formattingIndex: cardFormattingArr) {
            if (formattingIndex <= editableLength) {
                int editableIndex = formattingIndex - 1;
                editable.setSpan(new CreditCardPartitionSpan(), editableIndex, formattingIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    @Override
    public void advanceFromCreditCardInputField() {
        // The same focus move as AutoAdvancingTextWatcher, started by the presenter when the card
        // number is complete rather than by a fixed length.
        View nextView = findViewById(mCreditCardNumberTextView.getNextFocusForwardId());

        if (nextView != null) {
            nextView.requestFocus();
        }
    }

    @Override
    public void trackRecaptchaEvent(@Nullable String gatewayTransactionId, @Nullable String requestSource, @Nullable Throwable throwable) {
        // A null throwable means the token was produced and is tracked as a success; otherwise the
        // failure is tracked with the throwable's message.
        if (throwable == null) {
            Analytics.trackRecaptcha(gatewayTransactionId, requestSource, this);
        } else {
            Analytics.trackRecaptchaFailure(gatewayTransactionId, requestSource, throwable.getMessage(), this);
        }
    }

    @Override
    public void showErrorDialog(@NotNull String title, @NotNull String message) {
        // The dialog cannot be cancelled from outside, so the user must press OK, which only
        // closes it.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.okay, null)
                .show();
    }
}
