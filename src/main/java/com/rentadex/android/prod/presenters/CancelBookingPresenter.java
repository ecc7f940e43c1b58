/*
 * Asks the server to cancel a booking with a reason and free-text comments, then reports the
 * outcome to the view: the same reason on success, or the error on failure.
 */
package com.rentadex.android.prod.presenters;

import androidx.annotation.NonNull;

import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.VoidOperationCallback;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.BookingCancelReason;
import com.rentadex.android.prod.views.ICancelBookingView;

public class CancelBookingPresenter extends BasePresenter<ICancelBookingView> implements ICancelBookingPresenter {

    public CancelBookingPresenter(ICancelBookingView view) {
        super(view);
    }

    @Override
    public void cancelBooking(@NonNull Booking booking, @NonNull final BookingCancelReason reason, @NonNull final String comments) {
        // The callback is a plain VoidOperationCallback, so each handler calls getView() directly
        // when the request finishes.
        getView().getSession().app.getApi()
                .requestBookingCancellation(booking, reason, comments, new VoidOperationCallback() {
            @Override
            public void onCallCompleted() {
                getView().onCancelSuccess(reason);
            }

            @Override
            public void onErrorOccurred(RentaDexException error) {
                getView().onError(error);
            }
        });
    }
}
