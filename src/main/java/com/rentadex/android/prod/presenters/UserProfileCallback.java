/*
 * Receives the result of a customer request, casts it to Customer, and passes its profile to the
 * view of the given presenter. Errors go to the same view's onError.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.ViewSafeOperationCallback;
import com.rentadex.android.prod.model.Customer;
import com.rentadex.android.prod.views.IBaseView;
import com.rentadex.android.prod.views.IUserProfileView;

/**
 * Callback delivering the customer profile to the user profile view.
 *
 */
public final class UserProfileCallback extends ViewSafeOperationCallback {
    private final UserProfilePresenter presenter;

    public UserProfileCallback(UserProfilePresenter presenter, IBaseView view) {
        super(view);
        this.presenter = presenter;
    }

    @Override
    public final void onCompleted(Object o) {
        Customer customer = (Customer) o;
        // A null result is dropped: the view gets neither a profile nor an error.
        if (null != customer) {
            ((IUserProfileView) presenter.getView()).onUserProfileReceived(customer.getProfile());
        }
    }

    @Override
    public final void onError(RentaDexException e) {
        ((IUserProfileView) presenter.getView()).onError(e);
    }
}
