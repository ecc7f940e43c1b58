/*
 * Presenter contract that resolves the market for a device location and check-in date, and checks
 * a place's check-in date.
 */
package com.rentadex.android.prod.presenters;

import android.location.Location;

import com.rentadex.android.prod.model.v2.Place;
import com.rentadex.android.prod.views.IMarketForLocationView;

import java.util.Date;

public interface IMarketForLocationPresenter extends IBasePresenter<IMarketForLocationView> {

    void getMarketForLocation(Location location, Date checkInDate);

    void verifyCheckInDate(Place place);
}
