/*
 * Receives the response once a booking cancellation succeeds.
 */
package com.rentadex.android.prod.views;

import com.rentadex.android.prod.model.RentaDexResponse;

public interface ICancelBookingView extends IBaseView {

    void onCancelSuccess(RentaDexResponse response);
}
