/*
 * Ties a hotel profile view to the base presenter and adds no behavior of its own.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.views.IHotelProfileView;

public class HotelProfilePresenter extends BasePresenter<IHotelProfileView> {

    public HotelProfilePresenter(final IHotelProfileView view) {
        super(view);
    }

}
