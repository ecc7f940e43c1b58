/*
 * Relays the result of a customer support request to the presenter's view. Completion calls
 * onCreateCustomerSupportRequestSuccess, and an error is handed to onError with its exception. The
 * call carries no result value, and the view is looked up from the presenter when the callback
 * fires, not when the callback is created.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.VoidOperationCallback;
import com.rentadex.android.prod.views.ICustomerSupportDetailView;

public final class CustomerSupportDetailCallback extends VoidOperationCallback {

    public final CustomerSupportDetailPresenter presenter;

    public CustomerSupportDetailCallback(CustomerSupportDetailPresenter customerSupportDetailPresenter) {
        presenter = customerSupportDetailPresenter;
    }

    @Override
    public final void onCallCompleted() {
        ((ICustomerSupportDetailView) presenter.getView()).onCreateCustomerSupportRequestSuccess();
    }

    @Override
    public final void onErrorOccurred(RentaDexException rentaDexException) {
        ((ICustomerSupportDetailView) presenter.getView()).onError(rentaDexException);
    }

}
