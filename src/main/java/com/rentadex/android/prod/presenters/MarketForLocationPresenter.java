/*
 * Looks up rental markets through RentaDexClient.getMarket for two purposes. getMarketForLocation
 * resolves the market around a device location on a new thread, stores the primary market as the
 * session's current location market, records the market city name as a push notification user
 * property, and passes the response to the view. verifyCheckInDate repeats the lookup for a place,
 * using the session's date, nights and last known location. It stores the response in the session
 * and reports whether the start date is valid, treating any error as invalid.
 */
package com.rentadex.android.prod.presenters;

import android.location.Location;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.RoomsOperationCallback;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.RoomResponse;
import com.rentadex.android.prod.model.v2.Place;
import com.rentadex.android.prod.views.IMarketForLocationView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MarketForLocationPresenter extends BasePresenter<IMarketForLocationView> implements IMarketForLocationPresenter {


    public MarketForLocationPresenter(IMarketForLocationView view) {
        super(view);
    }

    @Override
    public void getMarketForLocation(final Location location, final Date checkInDate) {
        // Starts the request from a new thread so the caller returns at once; results reach the
        // view only through the callback below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Passes null for the place, leaving location, the session's night count and the
                // given date as the inputs.
                RentaDexClient.getInstance(getView().getSession()).getMarket(
                        null,
                        location,
                        getView().getSession().getSelectedNumberOfNights(),
                        checkInDate,
                        new RoomsOperationCallback(getView()) {
                            @Override
                            protected void onCompleted(RoomResponse result) {
                                // Nothing reaches the session or the view unless there is a
                                // primary market and the presenter still has a view; otherwise the
                                // result is dropped without notice.
                                if (result != null
                                        && result.getPrimaryMarket() != null
                                        && MarketForLocationPresenter.this.getView() != null) {
                                    MarketForLocationPresenter.this.getView()
                                            .getSession()
                                            .setCurrentLocationMarket(result.getPrimaryMarket());
                                    Map<String, String> userAttributes = new HashMap<>();
                                    // The user property key comes from a string resource, and its
                                    // value is the market city name from the response.
                                    userAttributes.put(
                                            MarketForLocationPresenter.this.getView().getContext().getString(R.string.attribute_last_loaction),
                                            result.getMarketCityName());
                                    Analytics.addPushNotificationUserProperties(userAttributes);

                                    MarketForLocationPresenter.this.getView().onRoomResponseReceived(result);
                                }
                            }

                            @Override
                            protected void onError(RentaDexException error) {
                                // Errors go straight to the view's error handler, unlike
                                // verifyCheckInDate, which turns them into a false result.
                                MarketForLocationPresenter.this.getView().onError(error);
                            }
                        }
                );
            }
        }).start();
    }

    @Override
    public void verifyCheckInDate(Place place) {
        final Session session = getView().getSession();
        final Date checkInDate = session.getCheckInDate();
        int numNights = session.getSelectedNumberOfNights();
        Location location = getView().getSession().getRentaDexApplication().getLastLocation();
        // Issued directly from the caller's thread, with no extra Thread as in
        // getMarketForLocation, and hands over a place as well as a location.
        RentaDexClient.getInstance(session).getMarket(
                place,
                location,
                numNights,
                checkInDate,
                new RoomsOperationCallback(getView()) {
                    @Override
                    protected void onCompleted(RoomResponse result) {
                        if (result != null) {
                            // Stores the response in the session before the view hears the
                            // verdict; a null result skips both steps.
                            MarketForLocationPresenter.this.getView().getSession().setLastRoomResponse(result);
                            MarketForLocationPresenter.this.getView().onCheckInDateVerified(result.isStartDateValid());
                        }
                    }

                    @Override
                    protected void onError(RentaDexException error) {
                        // Any failure counts as an invalid check-in date, so the view still gets
                        // an answer on error.
                        MarketForLocationPresenter.this.getView().onCheckInDateVerified(false);
                    }
                });
    }
}
