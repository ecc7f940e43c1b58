/*
 * Shows the account settings screen as a column of two-line buttons for user info, guest profiles,
 * payment method, display currency, credits and sign-out, all hidden unless an account is signed
 * in. onResume fills the labels from the session and its cached settings response, then subscribes
 * to the event bus and to default shared preferences; onPause undoes both. Picking a currency in
 * the nested dialog writes the "currencyPref" preference, which refreshes the currency label
 * through the preference listener, and sends the choice to the server, with bus events showing and
 * hiding the progress bar around that call. A credentials API client is built on attach so that
 * sign-out can disable auto sign-in.
 */
package com.rentadex.android.prod.activity.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.preference.PreferenceManager;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.LifecycleActivity;
import com.google.android.gms.common.api.internal.zabe;
import com.rentadex.android.databinding.FragmentAccountSettingsBinding;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RentaDexFragment;
import com.rentadex.android.prod.activity.creditcard.PaymentTypeListActivity;
import com.rentadex.android.prod.activity.credits.CreditsListActivity;
import com.rentadex.android.prod.activity.hotels.RoomTypeOrGuestsClickListener;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.OperationCallback;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.events.BusDriver;
import com.rentadex.android.prod.events.HideCurrencyProgressEvent;
import com.rentadex.android.prod.events.ShowCurrencyProgressEvent;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.Customer;
import com.rentadex.android.prod.model.PaymentType;
import com.rentadex.android.prod.model.SettingsResponse;
import com.rentadex.android.prod.model.SupportedCurrency;
import com.rentadex.android.prod.model.profile.Account;
import com.rentadex.android.prod.util.ActivityUtils;
import com.rentadex.android.prod.util.BranchMetricsUtil;
import com.rentadex.android.prod.util.CreditCardHelper;
import com.rentadex.android.prod.util.StringFormatUtils;
import com.rentadex.android.prod.util.StringUtils;
import com.squareup.otto.Subscribe;

import java.util.HashMap;

import siftscience.android.Sift;

public class AccountSettingsFragment extends RentaDexFragment implements SharedPreferences.OnSharedPreferenceChangeListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Default shared preferences, set in onAttach before any view exists; holds the "currencyPref"
     * ISO code that the label, the click handler and the dialog all read.
     */
    public SharedPreferences mSettings;
    /**
     * Auto-managed by the host activity, so connect and disconnect follow that activity's
     * lifecycle; here it is only read at sign-out.
     */
    public GoogleApiClient mGoogleApiClient;
    /**
     * Non-null only between onCreateView and onDestroyView; the bus handlers and preference
     * listener write to it, which is why they are registered only while resumed.
     */
    public FragmentAccountSettingsBinding viewBinding;

    /**
     * Posted when the currency update call ends, whether it succeeded or failed.
     */
    @Subscribe
    public void hideCurrencyProgress(HideCurrencyProgressEvent event) {
        viewBinding.currencyUpdateProgress.setVisibility(View.GONE);
    }

    @Override
    public final Boolean isSecureScreen() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mSettings = PreferenceManager.getDefaultSharedPreferences(context);
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);
        builder.addConnectionCallbacks(this);
        LifecycleActivity lifecycleActivity = new LifecycleActivity(requireActivity());

        // enableAutoManage ties the client's connect and disconnect to the activity under client
        // id 0, and Play services allows only one auto-managed client per id in an activity; this
        // fragment is also its connection-failure listener.
        builder.enableAutoManage(requireActivity(), 0, this);
        // Only the credentials API is added, and it is used solely to disable auto sign-in at
        // sign-out.
        builder.addApi(Auth.CREDENTIALS_API);
        mGoogleApiClient = builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each required child is checked in turn while i holds the id being checked, so the
        // exception names the first missing view. For example, if payment_methods is absent, i is
        // still R.id.payment_methods when the chain falls through to the throw.
        View inflate = inflater.inflate(R.layout.fragment_account_settings, container, false);
        int i = R.id.credits;
        Button button = ViewBindings.findChildViewById(inflate, R.id.credits);
        if (button != null) {
            i = R.id.currencyText;
            Button button2 = ViewBindings.findChildViewById(inflate, R.id.currencyText);
            if (button2 != null) {
                i = R.id.currencyUpdateProgress;
                ProgressBar progressBar = ViewBindings.findChildViewById(inflate, R.id.currencyUpdateProgress);
                if (progressBar != null) {
                    i = R.id.currencyView;
                    RelativeLayout relativeLayout = ViewBindings.findChildViewById(inflate, R.id.currencyView);
                    if (relativeLayout != null) {
                        i = R.id.edit_guests;
                        Button button3 = ViewBindings.findChildViewById(inflate, R.id.edit_guests);
                        if (button3 != null) {
                            i = R.id.edit_user;
                            Button button4 = ViewBindings.findChildViewById(inflate, R.id.edit_user);
                            if (button4 != null) {
                                i = R.id.payment_methods;
                                Button button5 = ViewBindings.findChildViewById(inflate, R.id.payment_methods);
                                if (button5 != null) {
                                    i = R.id.sign_out;
                                    Button button6 = ViewBindings.findChildViewById(inflate, R.id.sign_out);
                                    if (button6 != null) {
                                        // The root is cast to FrameLayout, so the layout's root
                                        // element must be a FrameLayout or this throws
                                        // ClassCastException.
                                        FragmentAccountSettingsBinding fragmentAccountSettingsBinding = new FragmentAccountSettingsBinding((FrameLayout) inflate, button, button2, progressBar, relativeLayout, button3, button4, button5, button6);
                                        this.viewBinding = fragmentAccountSettingsBinding;
                                        return (FrameLayout) inflate;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        // Any access to viewBinding after this and before the next onCreateView throws
        // NullPointerException.
        this.viewBinding = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors the registration in onResume, so bus events and preference changes never reach
        // the views while the fragment is paused.
        BusDriver.unregister(this);
        mSettings.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        BusDriver.register(this);
        Session session = getRentaDexApplication().session;
        // The currency picker needs the cached currency descriptions. Without them the button is
        // disabled; otherwise it is enabled again.
        if (!session.memoryCache.hasLastSettingsResponse() || session.memoryCache.mLastSettingsResponse.getCurrencyDescriptions() == null) {
            viewBinding.currencyText.setEnabled(false);
        } else {
            viewBinding.currencyText.setEnabled(true);
        }
        mSettings.registerOnSharedPreferenceChangeListener(this);
        // Payment label priority: Google Pay only when Play services is available, the cached
        // settings flag is true, the display currency allows Android Pay and the session's method
        // is Google Pay; otherwise a valid default card, then an expired default card with its
        // expiry, then the no-payment text.
        if (hasSignedInAccount()) {
            Account account = getSignedInAccount();
            Context context = requireContext();
            Session session2 = ((RentaDexApplication) context.getApplicationContext()).session;
            Session session3 = ((RentaDexApplication) context.getApplicationContext()).session;
            // False when no settings response is cached; the cast expects getSetting to return a
            // Boolean.
            boolean booleanValue = session3.memoryCache.hasLastSettingsResponse() && ((Boolean) session3.memoryCache.mLastSettingsResponse.getSetting()).booleanValue();
            // A result of 0 is ConnectionResult.SUCCESS, meaning Play services is installed and
            // current.
            boolean isPlayServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0;
            // The currency falls back from the account to the current booking to US currency, so
            // it is never null below. For example, an account with no display currency and no
            // booking gives US_CURRENCY.
            SupportedCurrency displayCurrency = session3.hasSignedInAccount() ? session3.getAccount().getDisplayCurrency() : null;
            if (displayCurrency == null && session3.hasCurrentBooking()) {
                displayCurrency = session3.getCurrentBooking().getCurrency();
            }
            if (displayCurrency == null) {
                displayCurrency = SupportedCurrency.US_CURRENCY;
            }
            String string;
            if (isPlayServicesAvailable && booleanValue && displayCurrency.isAndroidPayEnabled() && session2.getPaymentMethod().isPayWithGoogle()) {
                string = getString(R.string.google_pay);
            } else if (account.getHasValidDefaultPaymentType()) {
                PaymentType defaultPayment = account.getDefaultPayment();
                defaultPayment.setBraintreeToken();
                string = CreditCardHelper.getDisplayStringForBookingReceipt(getContext(), defaultPayment);
            } else if (account.isDefaultPaymentTypeExpired()) {
                Context context1 = getContext();
                PaymentType defaultPayment = account.getDefaultPayment();
                // Nests a month/year expiry string inside the card display string.
                string = context1.getString(R.string.credit_card_display_string_with_expiration, new Object[]{CreditCardHelper.getDisplayString(context1, defaultPayment), context1.getString(R.string.credit_card_expiration_display_string, new Object[]{defaultPayment.getExpirationMonth(), defaultPayment.getExpirationYear()})});
            } else {
                string = getString(R.string.order_summary_no_payment_method);
            }
            viewBinding.paymentMethods.setText(StringUtils.createTwoLinesStyleText(getContext(), getString(R.string.options_credit_card), string));
        }
        if (hasSignedInAccount()) {
            Account signedInAccount = getRentaDexApplication().session.getSignedInAccount();
            String string2 = getString(R.string.full_name, signedInAccount.getFirstName(), signedInAccount.getLastName());
            // Adds one so the signed-in user counts as a profile: an account with two saved guests
            // shows 3 through the plural resource.
            int size = signedInAccount.getGuests().size() + 1;
            String quantityString = getResources().getQuantityString(R.plurals.guest_profiles_count, size, Integer.valueOf(size));
            viewBinding.editUser.setText(StringUtils.createTwoLinesStyleText(getContext(), getString(R.string.user_information), string2));
            viewBinding.editGuests.setText(StringUtils.createTwoLinesStyleText(getContext(), getString(R.string.guest_profiles_label), quantityString));
            Context context = getContext();
            // getContext is null when the fragment is detached, and price formatting needs a
            // context, so the credits label is left unchanged then.
            if (context != null) {
                viewBinding.credits.setText(StringUtils.createTwoLinesStyleText(getContext(), getString(R.string.credits), StringFormatUtils.formatPrice(signedInAccount.getCreditBalance(), context, signedInAccount.getAccountCurrency().getIsoCode())));
            }
        }
        // Reapplies sign-in visibility on every resume, so a sign-in or sign-out made elsewhere
        // shows when the user returns.
        updateScreen();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Called for every preference change; only the currency key refreshes the label.
        if ("currencyPref".equals(key)) {
            setCurrencyText();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // session and sharedPreferences are captured by the currency and sign-out click listeners
        // below.
        Session session = getRentaDexApplication().session;
        SharedPreferences sharedPreferences = mSettings;
        // Runs before onResume registers the preference listener, so the label shows the stored
        // currency from the start.
        setCurrencyText();
        viewBinding.editUser.setOnClickListener(v -> startActivity(new Intent(getActivity(), EditAccountActivity.class)
                .putExtra("SHOW_OPTIONS_MENU_EXTRA", true)
                .putExtra("SHOW_DISPLAY_CURRENCY_EXTRA", false)));
        viewBinding.editGuests.setOnClickListener(new RoomTypeOrGuestsClickListener(1, this));
        // Reads the cached settings response directly; onResume enables this button only when that
        // response and its descriptions exist. The dialog's current currency comes from the
        // preference, USD by default, with its description taken from the runtime currency map.
        viewBinding.currencyText.setOnClickListener(v -> {
            SettingsResponse settingsResponse = session.memoryCache.mLastSettingsResponse;
            CharSequence[] currencyDescriptions = settingsResponse.getCurrencyDescriptions();
            CharSequence[] currencyIsoCodes = settingsResponse.getCurrencyIsoCodes();
            String string = sharedPreferences.getString("currencyPref", "USD");
            SupportedCurrency supportedCurrency = new SupportedCurrency(string, getRentaDexApplication().runtimeInformation.currencies.get(string));
            // These keys must match the ones read in CurrencyDialogFragment.onCreateDialog.
            Bundle bundle = new Bundle(3);
            bundle.putCharSequenceArray("currencies", currencyDescriptions);
            bundle.putCharSequenceArray("currency_values", currencyIsoCodes);
            bundle.putParcelable("current_currency", supportedCurrency);
            CurrencyDialogFragment currencyDialogFragment = new CurrencyDialogFragment();
            currencyDialogFragment.setArguments(bundle);
            // Uses the framework fragment manager because CurrencyDialogFragment extends
            // android.app.DialogFragment.
            currencyDialogFragment.show(requireActivity().getFragmentManager(), "currency");
            Analytics.track(getActivity(), "account.currency.viewed");
        });
        viewBinding.paymentMethods.setOnClickListener(v -> startActivity(new Intent(getContext(), PaymentTypeListActivity.class)));
        // Signing out clears the session and marks cached lists for reload, since they were loaded
        // for the signed-in user. Credential auto sign-in is then disabled so the user is not
        // signed straight back in, and the user is detached from Branch and Sift.
        viewBinding.signOut.setOnClickListener(v -> {
            RentaDexApplication app = (RentaDexApplication) requireActivity().getApplication();
            app.logout();
            session.setShouldForceLoadMarketList(true);
            session.setShouldForceLoadHotelList(true);
            session.setShouldForceLoadPopularMarkets(true);
            session.setShouldForceLoadFavorites(true);

            // Posting delayed on the button's view runs the tab notification on the main thread
            // one second later.
            v.postDelayed(new TabNotificationPoster(), 1000L);

            Analytics.trackLogout(app);
            // Without a connected credentials client (no Play services) there is no auto sign-in to disable.
            if (mGoogleApiClient.isConnected()) {
                Auth.CredentialsApi.disableAutoSignIn(mGoogleApiClient);
            }
            ActivityUtils.goBackToMainActivityAndSelectTab(getActivity());
            BranchMetricsUtil.onSignOut(app);
            Sift.unsetUserId();
        });
        viewBinding.credits.setOnClickListener(v -> startActivity(new Intent(getActivity(), CreditsListActivity.class)));
        updateScreen();
    }

    /**
     * Looks up the description of the preferred ISO code, USD if unset, in the runtime currency
     * map; an unknown code gives null or empty, so the label keeps its previous text instead of
     * showing a blank line.
     */
    public void setCurrencyText() {
        String string = getRentaDexApplication().runtimeInformation.currencies.get(mSettings.getString("currencyPref", "USD"));
        if (!TextUtils.isEmpty(string)) {
            viewBinding.currencyText.setText(StringUtils.createTwoLinesStyleText(getContext(), getString(R.string.options_display_currency_title), string));
        }
    }

    @Subscribe
    public void showCurrencyProgress(ShowCurrencyProgressEvent event) {
        viewBinding.currencyUpdateProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Every row, credits and the currency row included, is visible only with a signed-in account;
     * called at the end of both onViewCreated and onResume.
     */
    public void updateScreen() {
        viewBinding.editUser.setVisibility(hasSignedInAccount() ? View.VISIBLE : View.GONE);
        viewBinding.editGuests.setVisibility(hasSignedInAccount() ? View.VISIBLE : View.GONE);
        viewBinding.paymentMethods.setVisibility(hasSignedInAccount() ? View.VISIBLE : View.GONE);
        viewBinding.currencyView.setVisibility(hasSignedInAccount() ? View.VISIBLE : View.GONE);
        viewBinding.signOut.setVisibility(hasSignedInAccount() ? View.VISIBLE : View.GONE);
        Button button = viewBinding.credits;
        button.setVisibility(hasSignedInAccount() ? View.VISIBLE : View.GONE);
    }

    /**
     * The connection callbacks are empty; the client's state is only checked through isConnected
     * at sign-out.
     */
    @Override
    public final void onConnected(Bundle bundle) {
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public final void onConnectionSuspended(int i) {
    }

    /**
     * Lists currency descriptions as single-choice items and applies a pick both locally, through
     * the shared preference, and on the server, through a customer update.
     */
    public static final class CurrencyDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
        /**
         * ISO codes in the same order as the displayed descriptions.
         */
        public CharSequence[] mCurrencyValues;
        /**
         * Currency from the preference when the dialog was opened; used to revert on failure and
         * to build the change notice.
         */
        public SupportedCurrency mCurrentCurrency;
        /**
         * One editor kept for the dialog's life; each write applies it.
         */
        public SharedPreferences.Editor mSettings;
        /**
         * Raw preference value at creation, used only to find the initially checked item.
         */
        public String mValue;

        /**
         * which indexes the labels and mCurrencyValues alike, so the two argument arrays must have the
         * same order and length.
         */
        @Override
        public final void onClick(DialogInterface dialogInterface, int which) {
            String isoCode = this.mCurrencyValues[which].toString();
            HashMap<String, String> currencies = ((RentaDexApplication) getActivity().getApplicationContext()).runtimeInformation.currencies;
            // If the code is not in the runtime currencies, or there is no internet, no server
            // call is made, yet the preference is still set below.
            if (currencies.containsKey(isoCode)) {
                final SupportedCurrency supportedCurrency = new SupportedCurrency(isoCode, currencies.get(isoCode));
                final Activity activity = getActivity();
                final RentaDexApplication rentaDexApplication = (RentaDexApplication) activity.getApplicationContext();
                if (rentaDexApplication.mNetworkConnectivityManager.isConnectedToInternet()) {
                    // Shows the settings fragment's progress bar through the bus.
                    ShowCurrencyProgressEvent.post();
                    Account signedInAccount = rentaDexApplication.session.getSignedInAccount();
                    // Resends the account's current name, email and phone with only the display
                    // currency changed.
                    rentaDexApplication.getApi().updateCustomer(signedInAccount.getFirstName(), signedInAccount.getLastName(), signedInAccount.getEmail(), signedInAccount.getMobilePhoneCountry(), signedInAccount.getMobilePhoneNumber(), supportedCurrency.getIsoCode(), new OperationCallback<Customer>() {
                        @Override
                        public final void onCallCompleted(Customer result) {
                            if (result.isSuccess()) {
                                Analytics.trackWithCurrency(activity, supportedCurrency.getIsoCode());
                                rentaDexApplication.session.saveCustomer(result);
                                rentaDexApplication.session.getAccount().setDisplayCurrency(supportedCurrency);
                                rentaDexApplication.session.setShouldForceLoadHotelList(true);
                                HideCurrencyProgressEvent.post();
                                // The notice appears only when the pick differs from the currency
                                // the dialog opened with and the activity is still alive. For
                                // example, USD to EUR shows it; re-picking USD does not.
                                if (!CurrencyDialogFragment.this.mCurrentCurrency.equals(supportedCurrency) && activity != null && !activity.isFinishing()) {
                                    String message = String.format(activity.getString(R.string.display_currency_changed_dialog_message), CurrencyDialogFragment.this.mCurrentCurrency.getDescription(), supportedCurrency.getDescription());
                                    new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.display_currency_changed_dialog_title)).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
                                }
                                rentaDexApplication.clearResponseCache();
                                return;
                            }
                            // An unsuccessful result takes the same path as a network error.
                            onErrorOccurred(null);
                        }

                        @Override
                        public final void onErrorOccurred(RentaDexException rentaDexException) {
                            HideCurrencyProgressEvent.post();
                            // Reverts the preference to the currency the dialog opened with, which
                            // also resets the label through the fragment's preference listener if
                            // it is resumed.
                            CurrencyDialogFragment.this.mSettings.putString("currencyPref", CurrencyDialogFragment.this.mCurrentCurrency.getIsoCode()).apply();
                        }
                    });
                }
            }
            // Runs right after the request is sent and before its reply, so the label changes at
            // once and the error callback may overwrite this value later.
            this.mSettings.putString("currencyPref", isoCode).apply();
            dialogInterface.dismiss();
        }

        @Override
        @SuppressLint("CommitPrefEdits")
        public final Dialog onCreateDialog(Bundle bundle) {
            CharSequence[] charSequenceArray = getArguments().getCharSequenceArray("currencies");
            this.mCurrencyValues = getArguments().getCharSequenceArray("currency_values");
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // Empty default rather than USD; an empty value matches no code and leaves the first
            // item checked.
            this.mValue = defaultSharedPreferences.getString("currencyPref", "");
            this.mSettings = defaultSharedPreferences.edit();
            this.mCurrentCurrency = (SupportedCurrency) getArguments().getParcelable("current_currency");
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            int i = 0;
            if (this.mValue != null) {
                CharSequence[] charSequenceArr = this.mCurrencyValues;
                if (charSequenceArr != null) {
                    // Scans from the end for the saved code; with no match i stays 0 and the first
                    // item is checked. For example, codes USD, EUR, GBP with EUR saved gives index
                    // 1.
                    int length = charSequenceArr.length - 1;
                    while (true) {
                        if (length < 0) {
                            break;
                        } else if (this.mCurrencyValues[length].equals(this.mValue)) {
                            i = length;
                            break;
                        } else {
                            length--;
                        }
                    }
                }
            }
            // Tapping an item calls onClick, which dismisses the dialog; cancel only closes it,
            // leaving the preference untouched.
            return builder.setSingleChoiceItems(charSequenceArray, i, this).setCancelable(true).setNegativeButton(android.R.string.cancel, null).create();
        }
    }
}
