/*
 * Hosts the hotel booking confirmation screen: it lists the booking's disclaimers and a terms
 * link, waits for the user to finish a trace gesture on a HotelTraceView, then hands the booking
 * to a ConfirmBookingPresenter and reacts to its success or error callbacks. When the launching
 * intent carries a masked wallet, a Wallet API GoogleApiClient is built. On connect it either
 * reuses a full wallet stored in the session transaction or requests a new one, whose result
 * returns through onActivityResult under request code 8. A Handler runs a hold-expiry action and
 * an optional helper dialog, posted in onResume and removed in onPause. On success it refreshes
 * the account, resets session booking state and returns to the main activity.
 */
package com.rentadex.android.prod.activity.hotels;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braintreepayments.api.data.BraintreeData;
import com.braintreepayments.api.data.BraintreeEnvironment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.FullWalletRequest;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.NotifyTransactionStatusRequest;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.AbsentGoogleApiClient;
import com.rentadex.android.prod.activity.RentaDexFragment;
import com.rentadex.android.prod.activity.aces.AcesUtils;
import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.ViewSafeOperationCallback;
import com.rentadex.android.prod.application.AppRater;
import com.rentadex.android.prod.application.RuntimeInformation;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.metrics.ApptimizeUtil;
import com.rentadex.android.prod.model.Account;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.ErrorDetails;
import com.rentadex.android.prod.model.ExpirationDate;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.model.RoomResponse;
import com.rentadex.android.prod.model.v2.PromoCode;
import com.rentadex.android.prod.presenters.AccountUpdatePresenter;
import com.rentadex.android.prod.presenters.ConfirmBookingPresenter;
import com.rentadex.android.prod.presenters.IAccountUpdatePresenter;
import com.rentadex.android.prod.presenters.IConfirmBookingPresenter;
import com.rentadex.android.prod.util.ActivityUtils;
import com.rentadex.android.prod.util.BranchMetricsUtil;
import com.rentadex.android.prod.util.FontManager;
import com.rentadex.android.prod.util.FraudUtil;
import com.rentadex.android.prod.util.LogUtils;
import com.rentadex.android.prod.util.MessageUtils;
import com.rentadex.android.prod.util.Utilities;
import com.rentadex.android.prod.util.WalletUtils;
import com.rentadex.android.prod.util.web.CustomTabActivityHelper;
import com.rentadex.android.prod.util.web.WebviewFallback;
import com.rentadex.android.prod.views.IAccountUpdateView;
import com.rentadex.android.prod.views.IConfirmBookingView;
import com.rentadex.android.prod.views.trace.HotelTraceView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The fragment is the view for both presenters and the listener for the Wallet client, so
 * presenter results and connection callbacks all arrive on this one instance.
 */
public class ConfirmBookingFragment extends RentaDexFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, IAccountUpdateView, IConfirmBookingView {

    /**
     * Used as the fragment manager tag when BookingFailedDialogFragment is shown from onError.
     */
    public static final String TAG = "com.rentadex.android.prod.activity.hotels.ConfirmBookingFragment";

    private HotelTraceView mTraceView;
    /**
     * Set only in onCreate from the intent's masked wallet extra; its transaction id is compared
     * with the stored full wallet in onConnected.
     */
    private MaskedWallet mMaskedWallet;
    /**
     * Filled either from the full-wallet activity result or from the session transaction; when
     * non-null at success, Google is notified of the transaction outcome.
     */
    private FullWallet mFullWallet;
    /**
     * Never null after onCreate: it is either a real Wallet client or
     * AbsentGoogleApiClient.INSTANCE, so onStart and onStop call it unconditionally.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Read from the "USE_CREDITS" extra, defaulting to true; passed to the booking call, the full
     * wallet request and the purchase analytics.
     */
    private boolean mUseCredits;
    /**
     * Schedules mHoldTimerExpired and mBookingHelper; both are removed in onPause and posted again
     * in onResume.
     */
    Handler mHandler = new Handler();
    /**
     * Cached so repeated runs of mBookingHelper reuse one dialog; onDestroyView dismisses it and
     * sets it back to null.
     */
    AlertDialog mHelperDialog;

    //To tell if tracked the trace event for this hotel in this activity
    boolean mTrackedTraceEvent;

    /**
     * Runs after the delay chosen in scheduleHelperDialog, or not at all when that delay is zero
     * or less.
     */
    @SuppressLint("InflateParams")
    Runnable mBookingHelper = new Runnable() {
        @Override
        public void run() {
            // prevent dialog from showing *after* the activity has finished itself, as the dialog won't have a context
            if (isVisible() && !getActivity().isFinishing()) { 
                // The dialog is built lazily on the first visible run, against the activity that
                // exists at that moment.
                if (mHelperDialog == null) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_booking_helper_dialog, null);
                    mHelperDialog = new AlertDialog.Builder(getActivity()).setView(view).setPositiveButton(R.string.confirm_booking_helper_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }
                    ).setCancelable(true).create();
                }

                // The showing check keeps one dialog on screen and tracks the viewed event only
                // when it actually appears, even if the runnable is posted from both onResume and
                // onActivityResult.
                if (!mHelperDialog.isShowing()) {
                    mHelperDialog.show();
                    Analytics.track("app.booking.confirm_booking.hbed_prompt.viewed", ConfirmBookingFragment.this);
                }
            }
        }
    };

    /**
     * True only when the intent carries a masked wallet; it suppresses the helper in onResume and
     * is reported in success and failure analytics.
     */
    private boolean mUsingAndroidPay = false;
    /**
     * Defaults to true and is overwritten in onResume only for a signed-in account, as the inverse
     * of getHasBookings.
     */
    private boolean mFirstTimeBooker = true;
    /**
     * Posted with the booking's remaining hold time; when it fires it reads the current booking
     * and room from the session to record the timeout event.
     */
    private Runnable mHoldTimerExpired = new Runnable() {
        @Override
        public void run() {
            getActivity().showDialog(3);
            Booking booking = getSession().getCurrentBooking();
            Room room = getSession().getSelectedRoom();

            Analytics.track("app.booking.confirm_booking.timeout_error", getRentaDexApplication(), booking, booking.getHotel(), booking.getNumberOfNights(), room, booking.getHotel().getMarketCityId(), null);
        }
    };
    /**
     * Stays null unless the intent carries "USE_PROMO_CODES"; a non-empty list makes
     * onBookingSuccess refresh the session's promo codes.
     */
    private List<String> mApplicablePromoCode = null;

    private IAccountUpdatePresenter mAccountUpdatePresenter = null;

    private IConfirmBookingPresenter mBookingPresenter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both presenters take this fragment as their view; the account presenter also gets the
        // client bound to the current session.
        mBookingPresenter = new ConfirmBookingPresenter(this);
        mAccountUpdatePresenter = new AccountUpdatePresenter(this, RentaDexClient.getInstance(getSession()));

        // The instance is retained across configuration changes, so onCreate runs once per booking
        // screen. The presenters, the wallet fields and mTrackedTraceEvent survive rotation,
        // while the cached helper dialog is dropped together with the view.
        setRetainInstance(true);

        // Reset only here, so the trace-moved event is tracked once per retained instance, not
        // once per rotation.
        mTrackedTraceEvent = false;

        mUseCredits = getActivity().getIntent().getBooleanExtra("USE_CREDITS", true);

        if (getActivity().getIntent().hasExtra("USE_PROMO_CODES")) {
            mApplicablePromoCode = getActivity().getIntent().getStringArrayListExtra("USE_PROMO_CODES");
        }

        // Presence of the masked wallet extra fixes the payment path for the fragment's whole
        // lifetime.
        if (getActivity().getIntent().hasExtra("com.google.android.gms.wallet.EXTRA_MASKED_WALLET")) {
            mUsingAndroidPay = true;
            mMaskedWallet = getActivity().getIntent().getParcelableExtra("com.google.android.gms.wallet.EXTRA_MASKED_WALLET");
            // The client registers this fragment for connection and failure callbacks and uses the
            // wallet environment picked by WalletUtils.
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Wallet.API,
                            new Wallet.WalletOptions.Builder()
                                    .setEnvironment(WalletUtils.getWalletEnvironment(getActivity()))
                                    .setTheme(WalletConstants.THEME_LIGHT)
                                    .build())
                    .build();
        } else {
            // A shared placeholder stands in when no masked wallet is present, keeping the field
            // non-null.
            mGoogleApiClient = AbsentGoogleApiClient.INSTANCE;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.confirm_booking_activity, container, false);

        boolean keepGoing = true;
        // Without a current booking the activity is finished and a null view is returned, so the
        // trace view and disclaimers are never set up.
        if (!getSession().hasCurrentBooking()) {
            getActivity().finish();
            keepGoing = false;
            layoutView = null;
        }

        if (keepGoing) {
            mTraceView = (HotelTraceView) layoutView.findViewById(R.id.hotel_trace_view);
            Booking currentBooking = getSession().getCurrentBooking();
            List<String> disclaimers = currentBooking.getDisclaimers();
            populateDisclaimersText(disclaimers, inflater, layoutView);

            // A positive count of the customer's bookings tonight shows managed dialog 5, guarded
            // so it runs only while attached to an activity.
            if (currentBooking.getCustomerBookingsTonight() > 0) {
                if (isAdded() && getActivity() != null) {
                    getActivity().showDialog(5);
                }
            }
        }

        return layoutView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with disconnect in onStop; with a real Wallet client a successful connect leads
        // to onConnected, which drives the full wallet step.
        mGoogleApiClient.connect();

        Session session = getSession();
        RoomResponse roomResponse = session.memoryCache.lastRoomResponse;
        // The confirmation event fires only when a room response is cached in memory and a booking
        // exists; the room itself comes from the booking, not the response.
        if (null != roomResponse && session.hasCurrentBooking()) { //Analytics for room selected
            Booking currentBooking = session.getCurrentBooking();
            Room selectedRoom = currentBooking.getRoom();

            Analytics.trackBookingConfirmation(this, selectedRoom);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean keepGoing = true;
        // Repeats the onCreateView check because the session can lose its booking while the
        // fragment is paused; finishing here skips all timer setup.
        if (!getSession().hasCurrentBooking()) {
            getActivity().finish();
            keepGoing = false;
        }

        if (keepGoing) {
            Session session = getSession();
            if (session.hasSignedInAccount()) {
                mFirstTimeBooker = !session.getSignedInAccount().getHasBookings();
            }

            final Booking currentBooking = getSession().getCurrentBooking();
            ExpirationDate expirationDate = currentBooking.getExpiresIn();

            // getView is non-null here because onResume only gets this far after onCreateView
            // returned a layout.
            setupExtraTouchSpaceToTraceView(mTraceView);

            // The listener is replaced on each resume and captures the booking read during this
            // resume.
            mTraceView.hotelTraceViewListener = new HotelTraceView.HotelTraceViewListener() {

                public void onTraceMoved() {
                    if (!mTrackedTraceEvent) {
                        String hotelName = currentBooking.getHotel().getName();
                        Analytics.trackHTracedEvent(getContext());
                        mTrackedTraceEvent = true;
                    }
                }

                public void onTraceFinished() {
                    // The pending helper is removed before confirming so the reminder cannot
                    // appear over the progress dialog.
                    mHandler.removeCallbacks(mBookingHelper);

                    onBookingConfirmed();
                }
            };

            // Three outcomes: an already expired hold shows dialog 3 at once; a live hold posts
            // the expiry runnable using getTimeLeft as a millisecond delay; a missing date sends
            // the user back to the main activity.
            if (expirationDate != null && expirationDate.getExpirationDate() != null) {
                if (expirationDate.isExpired()) {
                    getActivity().showDialog(3);
                } else {
                    mHandler.postDelayed(mHoldTimerExpired, expirationDate.getTimeLeft());
                    // only the tracing flow gets the helper dialog, not android pay
                    if (!mUsingAndroidPay) {
                        scheduleHelperDialog();
                    }
                }
            } else {
                //If we can't find a valid expiration date, close booking activity
                ActivityUtils.goBackToMainActivityAndSelectTab(getActivity());
                getActivity().finish();
            }
        }
    }

    private void scheduleHelperDialog() {
        // the delay is configured in seconds, while handlers take milliseconds
        final int bedReminderDelay = ApptimizeUtil.dynamicInt("apptimizeTraceBedReminderDelay");
        // A value of zero or less disables the reminder; for example 15 becomes a 15000 ms delay.
        if (bedReminderDelay > 0) {
            mHandler.postDelayed(mBookingHelper, TimeUnit.SECONDS.toMillis(bedReminderDelay));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing both stops them firing while paused; onResume reposts them with the remaining
        // time read afresh.
        mHandler.removeCallbacks(mHoldTimerExpired);
        mHandler.removeCallbacks(mBookingHelper);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 8: // result of the full wallet request
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // The full wallet is kept in the session through startTransaction so that
                        // a later onConnected can reuse it instead of loading a new one.
                        mFullWallet = data.getParcelableExtra("com.google.android.gms.wallet.EXTRA_FULL_WALLET");

                        getSession().startTransaction(mFullWallet);
                        // The helper is scheduled here for the Android Pay path because onResume
                        // skips it when a masked wallet is in use.
                        scheduleHelperDialog();
                        break;
                    case Activity.RESULT_CANCELED:
                        // On cancel only the progress dialog is dismissed; the user stays on the
                        // confirmation screen.
                        dismissProgressDialog();
                        break;
                    default:
                        String message = getString(R.string.wallet_unrecoverable_error, getString(R.string.android_pay));
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        getActivity().finish();
                        break;
                }
                // The presenter receives every result of request 8, whichever branch ran above.
                mBookingPresenter.onAndroidPayFlowResult(resultCode, data);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here releases the dialog bound to the old activity; clearing the field lets
        // the next run build a new one.
        if (mHelperDialog != null) {
            mHelperDialog.dismiss();
            mHelperDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is disposed only at final destroy because the retained instance outlives
        // rotations.
        mBookingPresenter.dispose();
    }

    @Override
    public void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    /**
     * Adds one row per disclaimer in list order, then always a final terms-of-use row; an empty
     * list leaves only the terms row.
     */
    private void populateDisclaimersText(List<String> disclaimers, LayoutInflater inflater, View view) {
        LinearLayout table = (LinearLayout) view.findViewById(R.id.message_layout);
        TextView disclaimer_text_view;
        Typeface font = FontManager.getRobotoLight();

        // Dynamically insert each disclaimer as a row and set text
        for (String disclaimerText : disclaimers) {
            View confirmBookingRow = inflater.inflate(R.layout.confirm_booking_row, table, false);
            disclaimer_text_view = (TextView) confirmBookingRow.findViewById(R.id.disclaimer_text_view);
            disclaimer_text_view.setTypeface(font);
            disclaimer_text_view.setText(disclaimerText);
            table.addView(confirmBookingRow);
        }

        // The terms row needs LinkMovementMethod so taps reach the ClickableSpan that covers the
        // whole label.
        final View bookingRow = inflater.inflate(R.layout.confirm_booking_row, table, false);
        disclaimer_text_view = (TextView) bookingRow.findViewById(R.id.disclaimer_text_view);
        disclaimer_text_view.setTypeface(font);
        disclaimer_text_view.setMovementMethod(LinkMovementMethod.getInstance());

        final ClickableSpan linkUrlSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the terms page under the runtime content URL in a Custom Tab tinted with
                // the primary color, passing WebviewFallback to the helper.
                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                        .setToolbarColor(ContextCompat.getColor(getActivity(), R.color.ht_primary))
                        .setShowTitle(true)
                        .build();

                CustomTabActivityHelper.openCustomTab(getActivity(), customTabsIntent,
                        Uri.parse(RuntimeInformation.getContentUrl() + "/terms-of-use?native=1"),
                        new WebviewFallback());
            }
        };
        SpannableString string = new SpannableString(getString(R.string.options_terms_of_service));
        string.setSpan(linkUrlSpan, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        disclaimer_text_view.setText(string);

        table.addView(bookingRow);
    }

    private void setupExtraTouchSpaceToTraceView(final HotelTraceView traceView) {
        View extraTouchSpace = getView().findViewById(R.id.extraTouchSpace);
        // On low-density screens the extra touch area is hidden, yet its touch listener is still
        // attached below.
        if (getRuntimeInformation().densityDpi == DisplayMetrics.DENSITY_LOW) {
            extraTouchSpace.setVisibility(View.GONE);
        }

        extraTouchSpace.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                boolean consume = true;
                // Touches below the area's own height are shifted up by that height and handed to
                // the trace view; for example with height 200 a touch at y 260 reaches it at y 60.
                // Touches inside the area are consumed and go nowhere else.
                if (motionEvent.getY() > view.getHeight()) { //Assume that traceView is to the bottom of the view
                    //We need to pass the event to the trace view, but in adjusted coordinates

                    float adjustedETY = motionEvent.getY() - view.getHeight();
                    motionEvent.setLocation(motionEvent.getX(), adjustedETY);
                    consume = traceView.onTouchEvent(motionEvent);
                }

                return consume;
            }
        });
    }

    /**
     * Called when the trace finishes; the progress dialog shown here stays until a presenter
     * callback dismisses it.
     */
    public void onBookingConfirmed() {
        showProgressDialog(R.string.please_wait);

        Double latitude = null;
        Double longitude = null;
        // Coordinates stay null unless the last location is precise enough, so the presenter never
        // receives imprecise ones.
        if (getRentaDexApplication().isLastLocationPreciseEnough()) {
            Location lastLocation = getRentaDexApplication().getLastLocation();
            latitude = lastLocation.getLatitude();
            longitude = lastLocation.getLongitude();
        }

        // Device data is collected from the production Braintree environment on every confirmation
        // attempt.
        BraintreeData braintreeData = new BraintreeData(getActivity(), BraintreeEnvironment.PRODUCTION);
        String deviceData = braintreeData.collectDeviceData();

        // Concur is sent as enabled only when both the account is enrolled and the session flag is
        // on.
        boolean concurEnabled = getSignedInAccount().isConcurEnrolled() && getSession().isConcurEnabled();

        mBookingPresenter.confirmBooking(getSession().getCurrentBooking(), latitude, longitude, mUseCredits, mApplicablePromoCode, deviceData, concurEnabled);
    }

    /**
     * Reads the deal and context extras from the launching intent, defaulting to false, 0 or null
     * when they are absent.
     */
    private void trackBookingSuccessful(Booking booking) {
        Analytics.trackBookingComplete(getContext(), booking.getNumberOfNights(), booking.getTotalCharges(), booking.getHotel().getName(), booking.getHotel().getCategoryString());

        boolean bookedAdditionalNight = getActivity().getIntent().getBooleanExtra("BOOK_ADDITIONAL_NIGHT", false);
        boolean isFavorite = getActivity().getIntent().getBooleanExtra("EXTRA_IS_FAVORITE", false);
        boolean fromNearbyMarket = getActivity().getIntent().getBooleanExtra("EXTRA_FROM_NEARBY_MARKET", false);

        int roomDealId = getActivity().getIntent().getIntExtra("ROOM_DEAL_ID", 0);
        String roomDealType = getActivity().getIntent().getStringExtra("ROOM_DEAL_TYPE");

        Analytics.trackBookingPurchase("app.booking.purchased", this, getSignedInAccount(),
                booking, mUsingAndroidPay, mFirstTimeBooker, mUseCredits, mApplicablePromoCode,
                bookedAdditionalNight, isFavorite, fromNearbyMarket, roomDealId, roomDealType);

        BranchMetricsUtil.trackBooking(getActivity());
    }

    @Override
    public void onBookingSuccess(Booking booking) {
        // The account refresh is started first; its result only logs through onAccountUpdated.
        mAccountUpdatePresenter.updateAccount();

        if (!Utilities.isEmpty(mApplicablePromoCode)) {
            getPromoCodes();
        }

        dismissProgressDialog();

        // invoke any UX that needs to wait for booking success

        Utilities.queueRateYourStayNotification(getContext(), booking, booking.getCheckOutAt().getTimeInMillis());
        AcesUtils.queueAcesReminderNotification(getContext(), booking);

        // The phone prompt and the app rater hero event are exclusive: the prompt wins only when
        // the flag is on and the account has no mobile number.
        if (ApptimizeUtil.dynamicBool("showCollectPhoneAfterBooking") && TextUtils.isEmpty(getSession().getAccount().getMobilePhoneNumber())) {
            //Flag the session so the phone collection prompt is shown
            getSession().setMShowCollectPhone(true);
        } else { //This is the default behavior
            AppRater rater = getSession().mAppRater;
            rater.onHeroEventTriggered();
        }

        trackBookingSuccessful(booking);

        // Only the Android Pay path sets mFullWallet, so Google is told of success only for wallet
        // bookings.
        if (mFullWallet != null) {
            NotifyTransactionStatusRequest request = WalletUtils.createNotifyTransactionStatusRequest(mFullWallet.getGoogleTransactionId(), NotifyTransactionStatusRequest.Status.SUCCESS);
            Wallet.Payments.notifyTransactionStatus(mGoogleApiClient, request);
        }

        // The booking becomes the selected one before navigation; endTransaction then clears the
        // stored wallet so a later booking cannot reuse it.
        getSession().setSelectedBooking(booking);
        ActivityUtils.goBackToMainActivityAndSelectTab(getContext(), 102);
        getSession().endTransaction(); //Booking success, so transaction can be done
        // Resets the search to one night with no check-in date and forces the hotel list and
        // profile to reload.
        getSession().setSelectedNumberOfNights(1);
        getSession().setCheckInDate(null);
        getSession().setShouldForceLoadHotelList(true);
        getSession().incrementUnreadAcesNotificationsCount(booking.getId());
        getSession().setMShouldForceProfileRefresh(true);
    }

    /**
     * Skipped when the session has no current booking; onBookingError passes a null exception.
     */
    private void trackBookingFailure(RentaDexException exception) {
        Booking booking = getSession().getCurrentBooking();
        if (booking != null) { //We have all the information we need
            Analytics.trackBookingFail("app.booking.purchase_failed", this, getSignedInAccount(),
                    booking, mUsingAndroidPay, booking.getRoom(), booking.getNumberOfNights(),
                    booking.getHotel().getMarketCityId(), "", exception);
        }
    }

    @Override
    public void onError(RentaDexException error) {
        // Fraud errors get their own dialog, errors with details go to onBookingError, and
        // anything else gets a generic failure dialog.
        if (FraudUtil.isFraudError(error)) {
            FraudUtil.showFraudDialog(getActivity(), error);
        } else if (error.getErrorDetails() != null) {
            onBookingError(error.getErrorDetails());
        } else {
            dismissProgressDialog();

            trackBookingFailure(error);

            // An empty exception message falls back to the generic confirm-booking error text.
            BookingFailedDialogFragment bookingFailedDialog = BookingFailedDialogFragment.create(TextUtils.isEmpty(error.getMessage()) ? getContext().getString(R.string.error_confirm_booking) : error.getMessage());
            bookingFailedDialog.show(getActivity().getFragmentManager(), TAG);
        }
    }

    @Override
    public void onBookingError(ErrorDetails errorDetails) {
        // The attachment check is needed because the callback can arrive after the fragment left
        // its activity, and every step below uses it.
        if (isAdded()) {
            dismissProgressDialog();

            trackBookingFailure(null);

            Analytics.trackBookingAlertShown("app.booking.booking_confirm.alert.shown", errorDetails.error_code, this);

            MessageUtils.displayErrorDetails(getActivity(), errorDetails, new MessageUtils.OnErrorDialogDismissedListener() {
                @Override
                public void onAction(String errorCode, String source) {
                    // Either rate mismatch code forces a hotel list reload and sets activity
                    // result 6; the source then decides whether to return to the list or close
                    // this screen.
                    if ("RATE_MISMATCH_HIGHER".equals(errorCode) || "RATE_MISMATCH_LOWER".equals(errorCode)) {
                        getSession().setShouldForceLoadHotelList(true);
                        getActivity().setResult(6, null);
                    }

                    if ("go_to_hotel_list".equals(source)) {
                        getSession().setShouldForceLoadHotelList(true);
                        ActivityUtils.goBackToMainActivityAndSelectTab(getActivity());
                    } else if ("go_to_booking_summary".equals(source)) {
                        getActivity().finish();
                    }
                }
            });
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        Booking booking = getSession().getCurrentBooking();

        if (getSession().isTransactionStarted()) {
            mFullWallet = getSession().getTransaction();
        }

        String transactionId = mMaskedWallet.getGoogleTransactionId();
        // A match, for example after the activity is recreated once a full wallet was stored,
        // feeds that wallet to the presenter as a RESULT_OK result without loading again.
        if (mFullWallet != null && mFullWallet.getGoogleTransactionId().equals(transactionId)) {
            // if we created a transaction to gms wallet api, try to use it
            // this way we do not start a new transaction, but can charge the initial one
            showProgressDialog(R.string.please_wait);

            Intent data = new Intent();
            data.putExtra("com.google.android.gms.wallet.EXTRA_FULL_WALLET", mFullWallet);
            mBookingPresenter.onAndroidPayFlowResult(Activity.RESULT_OK, data);

        } else {
            // we have no transaction in gms wallet, so start a new one
            showProgressDialog(R.string.please_wait);
            getSession().endTransaction(); // a new transaction will be created, so invalidate the old one
            FullWalletRequest fullWalletRequest = WalletUtils.buildFullWalletRequest(getContext(), booking, mMaskedWallet.getGoogleTransactionId(), mUseCredits);
            // The result returns to onActivityResult under request code 8.
            Wallet.Payments.loadFullWallet(mGoogleApiClient, fullWalletRequest, 8);
        }

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onAccountUpdated() {
        LogUtils.debug("Account updated after confirm booking.");
    }

    @Override
    public Context getContext() {
        return super.getActivity();
    }

    @Override
    public void onAndroidPayNonceReceived() {
        dismissProgressDialog();
    }

    /**
     * Replaces the session's promo code list with the fetched array; on error it only logs,
     * leaving the list unchanged.
     */
    private void getPromoCodes() {
        RentaDexClient.getInstance(getSession()).getPromoCodes(new ViewSafeOperationCallback<PromoCode[]>(this) {
            @Override
            public void onCompleted(PromoCode[] result) {
                getSession().promoCodeList = Arrays.asList(result);
            }

            @Override
            public void onError(RentaDexException error) {
                LogUtils.error(error);
            }
        });
    }

    /**
     * The message travels in the arguments bundle so it survives recreation; the fragment is
     * non-cancelable and its OK button finishes the host activity.
     */
    public static class BookingFailedDialogFragment extends DialogFragment {
        private static final String EXTRA_MESSAGE = "message";

        static BookingFailedDialogFragment create(@NonNull String message) {
            Bundle args = new Bundle(1);
            args.putString(EXTRA_MESSAGE, message);
            BookingFailedDialogFragment resultFragment = new BookingFailedDialogFragment();
            resultFragment.setCancelable(false);
            resultFragment.setArguments(args);
            return resultFragment;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String message = getArguments().getString(EXTRA_MESSAGE);
            return new AlertDialog.Builder(getActivity()).setMessage(message).setCancelable(true).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    getActivity().finish();
                }
            }).create();
        }
    }
}
