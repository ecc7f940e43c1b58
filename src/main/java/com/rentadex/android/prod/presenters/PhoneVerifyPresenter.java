/*
 * Runs the two steps of phone verification through the client's v4Api: first it requests a code
 * for a number, then it confirms the code. Each step enqueues its call wrapped in a
 * DefaultCallback together with the client and a result handler. The first step reports through a
 * PhoneNumberVerifyCallback. The second uses an inline handler that stores the returned customer
 * before notifying the view.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.lib_architecture.presenter.Presenter;
import com.rentadex.android.prod.api.DefaultCallback;
import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.ViewSafeOperationCallback;
import com.rentadex.android.prod.model.Customer;
import com.rentadex.android.prod.model.phone_verification.PhoneNumberRequestBody;
import com.rentadex.android.prod.model.phone_verification.SmsCodeRequestBody;
import com.rentadex.android.prod.views.IPhoneVerifyView;

public final class PhoneVerifyPresenter extends Presenter<IPhoneVerifyView> {
    public final RentaDexClient apiClient;

    public PhoneVerifyPresenter(IPhoneVerifyView iPhoneVerifyView, RentaDexClient rentaDexClient) {
        super(iPhoneVerifyView);
        apiClient = rentaDexClient;
    }

    /**
     * Asks the server to text a verification code to the number; the view hears
     * onPhoneNumberTypeVerifySuccess or onPhoneNumberTypeVerifyFailure.
     */
    public final void verifyPhoneNumber(String isoCode, String phoneNumber) {
        // isoCode and phoneNumber are sent exactly as given; nothing here checks or formats them.
        apiClient.v4Api.requestPhoneVerification(new PhoneNumberRequestBody(isoCode, phoneNumber))
                .enqueue(new DefaultCallback(apiClient, new PhoneNumberVerifyCallback(this)));
    }

    /**
     * Sends the code the customer received; on success the session keeps the customer with the
     * verified number.
     */
    public final void verifySmsCode(String code) {
        // The view is captured once when the code is sent, so the handler reports to that view
        // even if the presenter's view changes before the reply.
        final IPhoneVerifyView view = (IPhoneVerifyView) getView();
        apiClient.v4Api.confirmPhoneVerification(new SmsCodeRequestBody(code))
                .enqueue(new DefaultCallback(apiClient, new ViewSafeOperationCallback<Customer>(view) {
                    @Override
                    public void onCompleted(Customer customer) {
                        // Because the customer is saved first, the view already finds the updated
                        // customer in its session when onSmsVerifySuccess runs.
                        view.getSession().saveCustomer(customer);
                        view.onSmsVerifySuccess();
                    }

                    @Override
                    public void onError(RentaDexException error) {
                        view.onSmsVerifyFailure(error);
                    }
                }));
    }

}
