/*
 * Observes a sign-in made with a magic link's short token and reports the outcome to the
 * presenter's view. A returned Customer leads to onAuthorizationSucceeded, and a failure leads to
 * onAuthorizationFailed with the exception.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.model.Customer;
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver;
import com.rentadex.android.prod.views.IMagicLinkView;

public final class MagicLinkAuthCallback extends HtRecaptchaDisposableSingleObserver {

    public final MagicLinkPresenter presenter;

    public MagicLinkAuthCallback(MagicLinkPresenter magicLinkPresenter) {
        super(1);
        presenter = magicLinkPresenter;
    }

    @Override
    public final void onSuccess(Object o) {
        // Only checks that the customer has an account.
        ((Customer) o).getAccount().getClass();
        ((IMagicLinkView) presenter.getView()).onAuthorizationSucceeded();
    }

    @Override
    public final void onError(RentaDexException rentaDexException) {
        ((IMagicLinkView) presenter.getView()).onAuthorizationFailed(rentaDexException);
    }

}
