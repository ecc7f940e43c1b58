package com.rentadex.android.prod.presenters;

import com.rentadex.lib_architecture.presenter.Presenter;
import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.api.ViewSafeOperationCallback;
import com.rentadex.android.prod.model.Customer;
import com.rentadex.android.prod.views.IAccountUpdateView;

/**
 * Presenter for the account update screen. It keeps the API client it is given and passes the view
 * to the superclass.
 */
public final class AccountUpdatePresenter extends Presenter implements IAccountUpdatePresenter {
    public final RentaDexClient apiClient;

    public AccountUpdatePresenter(IAccountUpdateView accountUpdateView, RentaDexClient rentaDexClient) {
        super(accountUpdateView);
        apiClient = rentaDexClient;
    }

    /**
     * Fetches the signed-in customer again (the client saves it to the session) and then tells the
     * view the account was updated.
     */
    @Override
    public void updateAccount() {
        final IAccountUpdateView view = (IAccountUpdateView) getView();
        apiClient.getCustomer("me", new ViewSafeOperationCallback<Customer>(view) {
            @Override
            public void onCompleted(Customer result) {
                view.onAccountUpdated();
            }
        });
    }

}
