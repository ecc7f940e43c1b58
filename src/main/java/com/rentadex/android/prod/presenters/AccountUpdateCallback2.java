/*
 * Receives the result of an account update. It saves a successful Customer into the session held
 * by the presenter's view, then calls onAccountUpdated, and it forwards any RentaDexException to
 * the view's onError. The session is written before the notification, so the view already sees the
 * stored customer when it reacts.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.ViewSafeOperationCallback;
import com.rentadex.android.prod.model.Customer;
import com.rentadex.android.prod.views.IAccountUpdateView;
import com.rentadex.android.prod.views.IBaseView;

public final class AccountUpdateCallback2 extends ViewSafeOperationCallback {

    public final AccountUpdatePresenter presenter;

    public AccountUpdateCallback2(AccountUpdatePresenter accountUpdatePresenter, IBaseView iBaseView) {
        super(iBaseView);
        presenter = accountUpdatePresenter;
    }

    @Override
    public final void onCompleted(Object o) {
        // Any result that is not a Customer fails this cast with ClassCastException.
        Customer customer = (Customer) o;
        // When isSuccess is false the callback returns silently, and the view hears of neither
        // success nor failure.
        if (customer.isSuccess()) {
            ((IAccountUpdateView) presenter.getView()).getSession().saveCustomer(customer);
            ((IAccountUpdateView) presenter.getView()).onAccountUpdated();
        }
    }

    @Override
    public final void onError(RentaDexException rentaDexException) {
        ((IAccountUpdateView) presenter.getView()).onError(rentaDexException);
    }
}
