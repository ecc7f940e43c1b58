/*
 * Confirms a booking with the server and, when Android Pay is used, first turns the full-wallet
 * result into a payment nonce. A Braintree instance from setup and the wallet intent from
 * onAndroidPayFlowResult are paired by a zip, which asks Braintree for the nonce. Braintree
 * reports back through onPaymentMethodNonce into a nonce channel, whose subscriber stores the
 * nonce and tells the view. confirmBooking then sends whatever nonce is stored, or null if none
 * arrived.
 */
package com.rentadex.android.prod.presenters;

import android.app.Activity;
import android.content.Intent;

import com.braintreepayments.api.Braintree;
import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.ViewSafeOperationCallback;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.application.SessionStoreUserPreferences;
import com.rentadex.android.prod.model.Account;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.v2.BookingsList;
import com.rentadex.android.prod.util.LogUtils;
import com.rentadex.android.prod.util.Utilities;
import com.rentadex.android.prod.views.IConfirmBookingView;
import com.rallelio.sdk.Button;

import java.util.List;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class ConfirmBookingPresenter extends BasePresenter<IConfirmBookingView> implements Braintree.ErrorListener,
                                                                                           Braintree.PaymentMethodNonceListener,
                                                                                           IConfirmBookingPresenter {
    /**
     * Set by the zip callback the first time a Braintree and an intent pair up, and null until
     * then; dispose and onAndroidPayFlowResult both check it.
     */
    Braintree mBraintree;
    /**
     * Fed by the setup listener and by onAndroidPayFlowResult; the zip consumes each emitted
     * Braintree only once.
     */
    final Subject<Braintree, Braintree> mBraintreeChannel;
    private final Subject<Intent, Intent> mIntentChannel;
    private final Subject<String, String> mPaymentNonceChannel;
    private final Subscription mAndroidPayNonceRequester;
    private final Subscription mAndroidPayNonceReceiver;
    /**
     * Sent with confirmBooking; it stays null until the nonce channel delivers a value, and each
     * later nonce overwrites the previous one.
     */
    String mPaymentNonce;

    /**
     * Creates an instance of a ConfirmBookingPresenter with the specified view.
     * @param view The view.
     */
    public ConfirmBookingPresenter(IConfirmBookingView view) {
        super(view);
        // Only a successful setup is pushed into the channel. On failure nothing is emitted, so a
        // waiting wallet intent gets no partner and no nonce is requested.
        Braintree.BraintreeSetupFinishedListener braintreeSetupFinishedListener = new Braintree.BraintreeSetupFinishedListener() {
            @Override
            public void onBraintreeSetupFinished(boolean setupSuccessful, Braintree braintree, String errorMessage, Exception exception) {
                if (setupSuccessful) {
                    mBraintreeChannel.onNext(braintree);
                }
            }
        };
        PresenterUtilities.prepareBraintree(view, braintreeSetupFinishedListener);
        mBraintreeChannel = PublishSubject.create();
        mIntentChannel = PublishSubject.create();
        mPaymentNonceChannel = PublishSubject.create();
        // Requests the android pay nonce once both a braintree instance and the full wallet intent are available.
        mAndroidPayNonceRequester = Observable.zip(mBraintreeChannel, mIntentChannel, new Func2<Braintree, Intent, Void>() {
            @Override
            public Void call(Braintree braintree, Intent intent) {
                mBraintree = braintree;
                // The presenter must be registered before the nonce request, because the nonce
                // comes back through onPaymentMethodNonce and failures come back through the error
                // methods below.
                mBraintree.addListener(ConfirmBookingPresenter.this);
                mBraintree.getNonceFromAndroidPayFullWalletResponse(Activity.RESULT_OK, intent);

                if ("release".equals("androidPay")) {
                    ConfirmBookingPresenter.this.onPaymentMethodNonce("fake-android-pay-nonce");
                }
                return null;
            }
        }).subscribe(new Action1<Void>() {
            @Override
            public void call(Void ignored) {
                // we can ignore this.
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // An exception thrown in the pairing callback ends up here and is only logged; the
                // view is not told.
                LogUtils.error(throwable.getMessage());
            }
        });

        mAndroidPayNonceReceiver = mPaymentNonceChannel.subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                // no op
            }

            @Override
            public void onError(Throwable e) {
                // Only a timeout still releases the view, letting it continue without a nonce; any
                // other error is dropped with no view callback.
                if (e instanceof TimeoutException) {
                    getView().onAndroidPayNonceReceived();
                }
            }

            @Override
            public void onNext(String paymentNonce) {
                mPaymentNonce = paymentNonce;
                getView().onAndroidPayNonceReceived();
            }
        });

        mPaymentNonce = null;
    }

    /**
     * Confirms booking
     * @param booking The booking being confirmed. (Should have its room set)
     * @param latitude The latitude of the user's location.
     * @param longitude The longitude of the user's location.
     * @param useCredits True if credits should be applied towards the booking.
     * @param promoCodes The list of promo codes the user has entered.
     * @param deviceData The device data string from the Braintree SDK.
     * @param useConcur True if Concur should be used for the booking.
     */
    @Override
    public void confirmBooking(Booking booking, Double latitude, Double longitude,
                               boolean useCredits, List<String> promoCodes, String deviceData, boolean useConcur) {

        // The referrer token is read from the Button singleton for the view's context and passed
        // along with the booking.
        String referrerToken = Button.getButton(getView().getContext()).getReferrerToken();

        RentaDexClient api = RentaDexClient.getInstance(getView().getSession());
        // Credits go as an int flag, so useCredits true sends 1 and false sends 0. The stored
        // mPaymentNonce is sent as is, and is null when Android Pay was not used.
        api.confirmBooking(booking, latitude, longitude, useCredits ? 1 : 0,
                promoCodes, deviceData, useConcur, mPaymentNonce, referrerToken,
                new ViewSafeOperationCallback<Booking>(getView()) {
                    @Override
                    protected void onCompleted(Booking booking) {
                        Session session = getView().getSession();

                        // A booking error takes precedence over success. If the response shows
                        // neither, nothing is stored and the view gets no callback.
                        if (booking.getBookingError() != null) {
                            // Reinsert the selected room.
                            booking.setRoom(session.getSelectedRoom());
                            session.setCurrentBooking(booking);
                            getView().onBookingError(booking.getBookingError());
                        } else if (booking.succeeded()) {

                            session.setCurrentBooking(booking);

                            // add booking on to the account and save it to persistence
                            Account account = session.getSignedInAccount();
                            // Both the signed-in account and the bookings list get the new
                            // booking, and each copy is saved separately.
                            account.getBookings().add(booking);
                            session.saveAccount(account);

                            // add the booking to the persisted list of bookings
                            BookingsList bookingsList = session.getBookings();
                            bookingsList.addNewBooking(booking);
                            // The view's context must be an Activity at this point, because the
                            // image prefetch that follows casts it.
                            SessionStoreUserPreferences.saveBookings(bookingsList, getView().getContext());

                            // And finally, pre-fetch the images for this booking...
                            Utilities.prefetchBookingImages((Activity) getView().getContext());

                            getView().onBookingSuccess(booking);
                        }
                    }

                    @Override
                    protected void onError(RentaDexException error) {
                        getView().onError(error);
                        LogUtils.error(error);
                    }
                });
    }

    @Override
    public void dispose() {
        // Detaching the listener stops Braintree from calling back into a disposed presenter. Both
        // subscriptions are then ended, so no later emission reaches the view.
        if (mBraintree != null) {
            mBraintree.removeListener(this);
        }
        if (!mAndroidPayNonceReceiver.isUnsubscribed()) {
            mAndroidPayNonceReceiver.unsubscribe();
        }
        if (!mAndroidPayNonceRequester.isUnsubscribed()) {
            mAndroidPayNonceRequester.unsubscribe();
        }
    }

    @Override
    public void onAndroidPayFlowResult(int resultCode, Intent data) {
        // Any other result code is ignored, so no nonce is requested and mPaymentNonce keeps its
        // current value.
        if (resultCode == Activity.RESULT_OK) {
            // The zip uses each Braintree only once, so the cached one is re-emitted to pair with
            // this intent. On the first flow the field is null and the setup listener supplies the
            // instance instead.
            if (mBraintree != null) {
                mBraintreeChannel.onNext(mBraintree);
            }
            mIntentChannel.onNext(data);
        }
    }

    @Override
    public void onPaymentMethodNonce(String paymentMethodNonce) {
        // Routed through the channel so the subscriber built in the constructor stores the nonce
        // and notifies the view.
        mPaymentNonceChannel.onNext(paymentMethodNonce);
    }

    @Override
    public void onUnrecoverableError(Throwable throwable) {
        // The view is still released so it can continue, with mPaymentNonce left as it was.
        LogUtils.error(throwable.getMessage());
        getView().onAndroidPayNonceReceived();
    }

    @Override
    public void onRecoverableError(ErrorWithResponse errorWithResponse) {
        // don't care
    }
}
