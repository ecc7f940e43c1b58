/*
 * Turns a support form's fields into a CustomerSupportRequestBody and sends it through the API
 * client. The outcome reaches the view through a CustomerSupportDetailCallback built around this
 * presenter, so the presenter itself keeps no request state.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.lib_architecture.presenter.Presenter;
import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.model.customer_support.CustomerSupportRequestBody;
import com.rentadex.android.prod.views.ICustomerSupportDetailView;

public final class CustomerSupportDetailPresenter extends Presenter {
    public final RentaDexClient apiClient;

    public CustomerSupportDetailPresenter(ICustomerSupportDetailView iCustomerSupportDetailView, RentaDexClient rentaDexClient) {
        super(iCustomerSupportDetailView);
        apiClient = rentaDexClient;
    }

    /**
     * Sends the email form's request; the view hears of success or of the error.
     */
    public void createCustomerSupportRequest(String firstName, String lastName, String email, String message,
            String section, String questionId, String customerId) {
        // The seven strings go into the body in the order received, so callers must pass them in
        // the constructor's order; a fresh callback is made for every request.
        apiClient.createCustomerSupportRequest(new CustomerSupportRequestBody(firstName, lastName, email, message,
                section, questionId, customerId), new CustomerSupportDetailCallback(this));
    }

}
