/*
 * Routes the outcome of a hotel profile request to the presenter's view. A result goes to
 * onHotelProfileReceived, and an error is logged through ErrorLogger before the view's onError
 * receives it.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.ViewSafeOperationCallback;
import com.rentadex.android.prod.model.HotelProfile;
import com.rentadex.android.prod.util.ErrorLogger;
import com.rentadex.android.prod.views.IBaseView;

public class HotelProfileCallback extends ViewSafeOperationCallback<HotelProfile> {
    private final HotelProfilePresenter presenter;

    public HotelProfileCallback(final HotelProfilePresenter presenter, final IBaseView view) {
        super(view);
        this.presenter = presenter;
    }

    @Override
    public void onCompleted(HotelProfile result) {
        // Uses the presenter's view, not the view passed to the superclass.
        presenter.getView().onHotelProfileReceived(result);
    }

    @Override
    public void onError(RentaDexException error) {
        ErrorLogger.error(error);
        presenter.getView().onError(error);
    }
}
