/*
 * Presenter contract that files a customer support request built from issue, room, booking,
 * reason, message and contact details.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.views.ICustomerSupportDetailView;

public interface ICustomerSupportDetailPresenter extends IBasePresenter<ICustomerSupportDetailView> {

    void createCustomerSupportRequest(String issueType, String roomId, String bookingId, String reasonFor, String requestMessage,
            String name, String email);

}
