/*
 * A view callback with no screen behind it: room responses are re-posted as a geo market update
 * event and errors are logged. The application object serves as the context and supplies the
 * session, and check-in date verification results are ignored.
 */
package com.rentadex.android.prod.application;

import android.content.Context;

import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.events.GeoMarketUpdateEvent;
import com.rentadex.android.prod.model.RoomResponse;
import com.rentadex.android.prod.util.LogUtils;
import com.rentadex.android.prod.views.IMarketForLocationView;

public class MarketForLocation implements IMarketForLocationView {
    private final RentaDexApplication mApp;

    public MarketForLocation(RentaDexApplication app) {
        mApp = app;
    }

    @Override
    public void onRoomResponseReceived(RoomResponse roomResponse) {
        GeoMarketUpdateEvent.post(roomResponse);
    }

    @Override
    public void onCheckInDateVerified(boolean shouldTryNextDate) {
    }

    @Override
    public Context getContext() {
        return mApp;
    }

    @Override
    public void onError(RentaDexException ex) {
        LogUtils.error(ex);
    }

    @Override
    public Session getSession() {
        return mApp.getSession();
    }
}
