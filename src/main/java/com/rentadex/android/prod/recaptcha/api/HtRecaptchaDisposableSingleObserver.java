package com.rentadex.android.prod.recaptcha.api;

import com.rentadex.android.prod.api.RentaDexException;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * Single observer for api calls that reCAPTCHA may guard: errors arrive mapped to a
 * RentaDexException; when the server asks for a user challenge, onFrictionRequired runs instead
 * (by default it reports the error like any other).
 */
public abstract class HtRecaptchaDisposableSingleObserver<T> extends DisposableSingleObserver<T> {

    public final int observerType;

    private RentaDexException frictionError;

    public HtRecaptchaDisposableSingleObserver() {
        this(0);
    }

    public HtRecaptchaDisposableSingleObserver(int observerType) {
        this.observerType = observerType;
    }

    @Override
    public final void onError(Throwable e) {
        RentaDexException rentaDexException = HtRecaptchaErrors.toRentaDexException(e);
        if (HtRecaptchaErrors.isFrictionRequired(rentaDexException)) {
            frictionError = rentaDexException;
            onFrictionRequired();
        } else {
            onError(rentaDexException);
        }
    }

    public void onError(RentaDexException e) {
    }

    public void onFrictionRequired() {
        onError(frictionError);
    }
}
