/*
 * Extends IBaseView with a single argument-free success callback for a support request.
 */
package com.rentadex.android.prod.views;

public interface ICustomerSupportDetailView extends IBaseView {
    void onCreateCustomerSupportRequestSuccess();
}
