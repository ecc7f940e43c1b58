package com.rentadex.android.prod.application;

import android.content.Context;

import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.events.BusDriver;
import com.rentadex.android.prod.events.MarketUpdateEvent;
import com.rentadex.android.prod.model.RoomResponse;
import com.rentadex.android.prod.util.ErrorLogger;
import com.rentadex.android.prod.views.IMarketView;

/**
 * An {@link IMarketView} backed by the {@link RentaDexApplication} instead of a view;
 * received room responses are posted to the event bus as {@link MarketUpdateEvent}s.
 */
public final class MarketHandler implements IMarketView {

    public final RentaDexApplication mApp;

    public MarketHandler(RentaDexApplication app) {
        mApp = app;
    }

    @Override
    public final Session getSession() {
        // The session comes from the application, not from a view.
        return mApp.session;
    }

    @Override
    public final void onCheckInDateVerified(boolean success) { }

    @Override
    public final void onRoomResponseReceived(RoomResponse roomResponse) {
        MarketUpdateEvent event = new MarketUpdateEvent(roomResponse);
        // Posted on the shared bus, so every registered subscriber receives each response.
        BusDriver.BUS.post(event);
    }

    @Override
    public final Context getContext() {
        return mApp;
    }

    @Override
    public final void onError(RentaDexException ex) {
        ErrorLogger.error(ex);
    }
}
