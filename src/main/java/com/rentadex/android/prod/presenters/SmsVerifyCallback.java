/*
 * Handles a phone verification reply that carries a boolean result. True calls the view's
 * onSmsVerifySuccess, while false and request errors both call onSmsVerifyFailure. The view is
 * taken from the presenter when the reply arrives.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.ViewSafeOperationCallback;
import com.rentadex.android.prod.model.PhoneVerificationResponse;
import com.rentadex.android.prod.views.IBaseView;
import com.rentadex.android.prod.views.IPhoneVerifyView;

public final class SmsVerifyCallback extends ViewSafeOperationCallback {

    public final PhoneVerifyPresenter presenter;

    public SmsVerifyCallback(PhoneVerifyPresenter phoneVerifyPresenter, IBaseView iBaseView) {
        super(iBaseView);
        presenter = phoneVerifyPresenter;
    }

    @Override
    public final void onCompleted(Object o) {
        PhoneVerificationResponse phoneVerificationResponse = (PhoneVerificationResponse) o;
        if (phoneVerificationResponse.getResult()) {
            ((IPhoneVerifyView) presenter.getView()).onSmsVerifySuccess();
        } else {
            // A false result has no exception, so onSmsVerifyFailure receives null in this case.
            onError(null);
        }
    }

    @Override
    public final void onError(RentaDexException rentaDexException) {
        ((IPhoneVerifyView) presenter.getView()).onSmsVerifyFailure(rentaDexException);
    }

}
