/*
 * Payment type presenter contract made only of PaymentListener's callbacks.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.lib_payments.utilities.PaymentListener;

public interface IPaymentTypePresenter extends PaymentListener {
}
