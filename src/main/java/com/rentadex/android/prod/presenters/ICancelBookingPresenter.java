/*
 * Presenter contract for cancelling a booking, taking the booking, the chosen cancel reason and a
 * String token, all marked non-null.
 */
package com.rentadex.android.prod.presenters;

import androidx.annotation.NonNull;

import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.BookingCancelReason;
import com.rentadex.android.prod.views.ICancelBookingView;

public interface ICancelBookingPresenter extends IBasePresenter<ICancelBookingView> {

    void cancelBooking(@NonNull final Booking booking, @NonNull final BookingCancelReason reason, @NonNull final String token);
}
