package com.rentadex.android.prod.presenters;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.braintreepayments.api.Braintree;
import com.google.android.gms.common.api.BooleanResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wallet.MaskedWalletRequest;
import com.google.android.gms.wallet.Wallet;
import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.model.Account;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.util.WalletUtils;
import com.rentadex.android.prod.views.IBaseView;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Func2;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * Pairs a Braintree instance with masked-wallet request info. Each load uses one of each, matched
 * in arrival order.
 */
public class AndroidPayModel {
    Braintree mBraintree;
    private final Session mSession;
    private final String mBraintreeToken;
    /**
     * Package-visible. Zip pairs the nth Braintree emitted here with the nth Info, so an unpaired
     * emission waits for its partner.
     */
    final Subject<Braintree, Braintree> mBraintreeChannel;
    private final Subject<Info, Info> mInfoChannel;
    /** Latest request made before any Braintree is cached; only one Info waits in the channel. */
    Info mPendingInfo;

    /* package */
    static class Info {
        public final Context context;
        public final Booking booking;
        public final Account account;
        public final boolean useCredits;

        /* package */ Info(Context context, Booking booking, Account account, boolean useCredits) {
            this.context = context;
            this.booking = booking;
            this.account = account;
            this.useCredits = useCredits;
        }
    }

    private final Subscription mMaskedWalletRequester;
    private final BraintreeSetupListener mBraintreeSetupListener;

    /**
     * Creates an instance of the AndroidPayModel class.
     * @param session The session currently being used in the app.
     * @param braintreeToken The braintree token for performing braintree work.
     * @param googleApiClient A connected Wallet.API google api client.
     */
    public AndroidPayModel(Session session, String braintreeToken, GoogleApiClient googleApiClient) {
        // Passing no scheduler means the zip is subscribed on the calling thread, immediately.
        this(session, braintreeToken, googleApiClient, null);
    }

    @VisibleForTesting
    AndroidPayModel(Session session, String braintreeToken, GoogleApiClient googleApiClient, @Nullable Scheduler maskedWalletRequestScheduler) {
        mSession = session;
        mBraintreeToken = braintreeToken;
        mBraintreeChannel = PublishSubject.create();
        mInfoChannel = PublishSubject.create();

        // Loads the masked wallet once both a braintree instance and the request info are available.
        Observable<Void> zip = Observable.zip(mBraintreeChannel, mInfoChannel,
                new Func2<Braintree, Info, Void>() {
                    @Override
                    public Void call(Braintree braintree, Info info) {
                        // Cached so that later requests can re-emit it without another setup. This
                        // is the only place it is assigned.
                        mBraintree = braintree;
                        Info latest = mPendingInfo != null ? mPendingInfo : info;
                        mPendingInfo = null;
                        loadMaskedWallet(latest.context, latest.booking, latest.account,
                                latest.useCredits, braintree, 7, googleApiClient);
                        return null;
                    }
                }
        );

        // Without a scheduler, subscription happens right here. PublishSubject does not replay, so
        // anything emitted before subscribing is lost.
        if (maskedWalletRequestScheduler != null) {
            zip = zip.subscribeOn(maskedWalletRequestScheduler);
        }

        // Subscribed in the constructor so that setup results and requests arriving later are
        // paired.
        mMaskedWalletRequester = zip.subscribe();
        // Created after the channels exist because it forwards setup results into
        // mBraintreeChannel.
        mBraintreeSetupListener = new BraintreeSetupListener(mBraintreeChannel);
    }

    /**
     * Whether or not AndroidPay should be considered as a payment method for the user.
     * @return true if android pay should be considered as a payment method, false otherwise.
     */
    public boolean shouldEnableAsPaymentMethod() {
        return WalletUtils.shouldEnableWallet(mSession.getRentaDexApplication());
    }

    /**
     * Whether or not AndroidPay is preferred as a payment method.
     * @return true if android pay should be used as a payment method, false otherwise.
     */
    public boolean shouldUseAsPaymentMethod() {
        return WalletUtils.shouldUseWallet(mSession.getRentaDexApplication());
    }

    /**
     * Checks with AndroidPay APIs whether or not use of android pay is possible.
     * @param googleApiClient Google Api Client
     * @param callback Callback to be fired when result is returned.
     */
    public void check(GoogleApiClient googleApiClient, ResultCallback<BooleanResult> callback) {
        Wallet.Payments.isReadyToPay(googleApiClient, WalletUtils.ANDROID_PAY_REQUEST_OPTIONS)
                .setResultCallback(callback);
    }

    /**
     * Requests android pay masked wallet.
     * @param context The android context.
     * @param booking The booking whose price will be the price of the
     * purchase.
     */
    public void requestMaskedWallet(Context context, Booking booking, Account account, boolean useCredits) {
        // Zip uses each Braintree once. Re-emitting the cached instance gives this new Info a
        // partner. Without it, every request after the first would wait forever. If no instance
        // exists yet, one Info waits for setup to finish and later requests replace its contents.
        Info info = new Info(context, booking, account, useCredits);
        if (mBraintree != null) {
            mBraintreeChannel.onNext(mBraintree);
        } else if (mPendingInfo != null) {
            mPendingInfo = info;
            return;
        } else {
            mPendingInfo = info;
        }
        mInfoChannel.onNext(info);
    }

    void loadMaskedWallet(Context context, Booking booking, Account account, boolean useCredits, Braintree braintree, int requestCode, GoogleApiClient googleApiClient) {
        MaskedWalletRequest request = WalletUtils.buildMaskedWalletRequest(context, booking, account, useCredits, braintree.getAndroidPayTokenizationParameters());
        Wallet.Payments.loadMaskedWallet(googleApiClient, request, requestCode);
    }

    /**
     * Stops further masked-wallet loads. Emissions after this are ignored.
     */
    public void dispose() {
        if (!mMaskedWalletRequester.isUnsubscribed()) {
            mMaskedWalletRequester.unsubscribe();
        }
    }

    /**
     * Invokes the prepare braintree resources method asynchronously if no
     * braintree object is available.
     * @param view The view that owns this model.
     * @param context The context that derives the view
     */
    public void shouldInitializeBraintree(IBaseView view, Context context, RentaDexClient api) {
        // mBraintree is set only after the first pairing. Calls made before then still start a
        // setup.
        if (mBraintree == null) {
            PresenterUtilities.prepareBraintree(view, context, mBraintreeToken, api, mBraintreeSetupListener);
        }
    }

    /**
     * Static, so it holds only the channel and not the model.
     */
    static class BraintreeSetupListener implements Braintree.BraintreeSetupFinishedListener {
        private final Subject<Braintree, Braintree> mBraintreeChannel;

        /* package */ BraintreeSetupListener(Subject<Braintree, Braintree> braintreeChannel) {
            mBraintreeChannel = braintreeChannel;
        }

        @Override
        public void onBraintreeSetupFinished(boolean setupSuccessful, Braintree braintree, String errorMessage, Exception exception) {
            // A failed setup emits nothing. A queued Info stays pending until a later setup
            // succeeds.
            if (setupSuccessful) {
                mBraintreeChannel.onNext(braintree);
            }
        }
    }
}
