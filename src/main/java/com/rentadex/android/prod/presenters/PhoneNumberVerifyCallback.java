/*
 * Maps the outcome of a phone number verification request onto the presenter's view. Completion,
 * which has no result value, calls onPhoneNumberTypeVerifySuccess, and an error calls
 * onPhoneNumberTypeVerifyFailure with the exception. The view is fetched from the presenter at the
 * moment each callback runs.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.VoidOperationCallback;
import com.rentadex.android.prod.views.IPhoneVerifyView;

public final class PhoneNumberVerifyCallback extends VoidOperationCallback {

    public final PhoneVerifyPresenter presenter;

    public PhoneNumberVerifyCallback(PhoneVerifyPresenter phoneVerifyPresenter) {
        presenter = phoneVerifyPresenter;
    }

    @Override
    public final void onCallCompleted() {
        ((IPhoneVerifyView) presenter.getView()).onPhoneNumberTypeVerifySuccess();
    }

    @Override
    public final void onErrorOccurred(RentaDexException rentaDexException) {
        ((IPhoneVerifyView) presenter.getView()).onPhoneNumberTypeVerifyFailure(rentaDexException);
    }

}
