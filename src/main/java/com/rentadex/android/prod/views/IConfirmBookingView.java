/*
 * Booking confirmation callbacks: a payment nonce arriving, the confirmed booking, or error
 * details on failure.
 */
package com.rentadex.android.prod.views;

import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.ErrorDetails;

public interface IConfirmBookingView extends IBaseView {

    void onAndroidPayNonceReceived();

    void onBookingSuccess(Booking response);

    void onBookingError(ErrorDetails errorDetails);
}
