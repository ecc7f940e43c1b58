/*
 * Loads the escape feed for a market and hands it to the view, recording an analytics event after
 * each successful load. Device location and hometown are added to the request only when available.
 */
package com.rentadex.android.prod.presenters;

import android.location.Location;

import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.ViewSafeOperationCallback;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.v2.EscapeFeed;
import com.rentadex.android.prod.model.v2.Market;
import com.rentadex.android.prod.views.IEscapeListView;

public class EscapeListPresenter extends BasePresenter<IEscapeListView> implements IEscapeListPresenter {

    public EscapeListPresenter(IEscapeListView view) {
        super(view);
    }

    @Override
    public void getEscapeFeed(Market location) {

        RentaDexClient api = getView().getSession().app.getApi();

        // The device location is sent only when the app judges it precise enough, and null goes in
        // its place otherwise. The hometown is likewise null when the session has none.
        boolean geolocated = getView().getSession().app.isLastLocationPreciseEnough();
        Location lastLocation = geolocated ? getView().getSession().app.getLastLocation() : null;

        api.getEscapeFeed(
                lastLocation, location,
                (getView().getSession().hasHometown() ? getView().getSession().getHometown() : null),
                new ViewSafeOperationCallback<EscapeFeed>(getView()) {
            @Override
            public void onCompleted(EscapeFeed escapeFeed) {
                // The view receives the feed before the analytics event is tracked.
                getView().onEscapeFeedReceived(escapeFeed);
                Analytics.track("escape.loaded", getView().getSession().app);
            }

            @Override
            public void onError(RentaDexException error) {
                getView().onError(error);
            }
        });
    }
}
