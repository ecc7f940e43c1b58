/*
 * Handles the reply to an account update. A Customer whose isSuccess is true is stored in the
 * view's session, and only then is the view told the account was updated. An error goes to the
 * view's onError. The view is read from the presenter each time a result arrives.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.ViewSafeOperationCallback;
import com.rentadex.android.prod.model.Customer;
import com.rentadex.android.prod.views.IAccountUpdateView;
import com.rentadex.android.prod.views.IBaseView;

public final class AccountUpdateCallback extends ViewSafeOperationCallback {

    public final AccountUpdatePresenter presenter;

    public AccountUpdateCallback(AccountUpdatePresenter accountUpdatePresenter, IBaseView iBaseView) {
        super(iBaseView);
        presenter = accountUpdatePresenter;
    }

    @Override
    public final void onCompleted(Object o) {
        // The result is cast to Customer, so a result of any other type throws ClassCastException
        // here.
        Customer customer = (Customer) o;
        // A Customer with isSuccess false leads to no view call at all, neither success nor error.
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
