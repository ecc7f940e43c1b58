/*
 * Drives magic-link sign-in: one method asks the server to e-mail a new link, and another signs in
 * with the link's short token. Both build a request from the authentication repo, apply the
 * schedulers' Single transformer, subscribe an observer and add the resulting subscription to one
 * CompositeDisposable. Link-request results pass through the shared mCallback, whose error path
 * forwards to the view's onError. Sign-in results go to a MagicLinkAuthCallback, which calls the
 * view's authorization methods.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.lib_architecture.presenter.Presenter;
import com.rentadex.android.prod.api.RentaDexSchedulers;
import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.ViewSafeOperationCallback;
import com.rentadex.android.prod.authentication.api.AuthenticationRepo;
import com.rentadex.android.prod.model.Customer;
import com.rentadex.android.prod.model.SendMagicLinkResponse;
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver;
import com.rentadex.android.prod.views.IMagicLinkView;

import io.reactivex.disposables.CompositeDisposable;

public final class MagicLinkPresenter extends Presenter {

    /**
     * Collects every subscription made here so that all of them can be disposed with one call.
     */
    public final CompositeDisposable disposableManager = new CompositeDisposable();
    public final AuthenticationRepo authRepo;
    public final RentaDexClient api;
    public final ViewSafeOperationCallback mCallback;
    public final RentaDexSchedulers schedulers;

    public MagicLinkPresenter(IMagicLinkView iMagicLinkView, AuthenticationRepo authenticationRepo, RentaDexClient rentaDexClient, RentaDexSchedulers schedulerProvider) {
        super(iMagicLinkView);
        authRepo = authenticationRepo;
        api = rentaDexClient;
        schedulers = schedulerProvider;
        // This callback is built once per presenter and reused for every link request. Its
        // handlers read the current view from the presenter, not the view passed to the
        // constructor.
        mCallback = new ViewSafeOperationCallback(iMagicLinkView) {
            @Override
            public final void onCompleted(Object o) {
                // Only checks that the view is still present.
                ((IMagicLinkView) MagicLinkPresenter.this.getView()).getClass();
            }

            @Override
            public final void onError(RentaDexException rentaDexException) {
                ((IMagicLinkView) MagicLinkPresenter.this.getView()).onError(rentaDexException);
            }
        };
    }

    /**
     * Asks the server to e-mail a fresh magic link; magicLinkUrl is the request URL the server gave
     * with the sign-in error. Failures reach the view through the shared callback.
     */
    public final void requestMagicLinkEmail(String magicLinkUrl) {
        // Each call makes a new subscription, so repeated requests each add one more entry to
        // disposableManager.
        disposableManager.add(authRepo.getService().sendMagicLink(magicLinkUrl)
                .compose(schedulers.<SendMagicLinkResponse>single())
                .subscribeWith(new HtRecaptchaDisposableSingleObserver<SendMagicLinkResponse>() {
                    @Override
                    public void onSuccess(SendMagicLinkResponse response) {
                        // The response enters through mCallback's onCallCompleted, and errors
                        // enter through onErrorOccurred. The view is never called directly from
                        // here.
                        mCallback.onCallCompleted(response);
                    }

                    @Override
                    public void onError(RentaDexException rentaDexException) {
                        mCallback.onErrorOccurred(rentaDexException);
                    }
                }));
    }

    /**
     * Signs in with the short token of a magic link; the result goes to the view's
     * onAuthorizationSucceeded or onAuthorizationFailed.
     */
    public final void observeSignInWithCustomerToken(String shortToken, String androidId) {
        // A new MagicLinkAuthCallback bound to this presenter is made for every sign-in attempt.
        disposableManager.add(authRepo.signInWithShortToken(shortToken, androidId)
                .compose(schedulers.<Customer>single())
                .subscribeWith(new MagicLinkAuthCallback(this)));
    }

}
