/*
 * Runs the hotel list screen's data flow. Each room search is routed by search kind to a
 * RentaDexClient call, and a RoomResponseCallback stores the result in the Session and notifies
 * the view. Hotel stats come from two sources: a timed poll of the ids in mHotels, and one-off
 * stats that each room response pushes into a subject. Both are merged into a replayed stream of
 * maps keyed by hotel id. onResume connects that stream and onPause unsubscribes it, so they must
 * be called in that order. The presenter also creates and deletes market watches, records an
 * app-index screen link per market, and keeps a stack of previous search parameters.
 */
package com.rentadex.android.prod.presenters;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.AppIndexApi;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.DeepLinkEntryPointActivity;
import com.rentadex.android.prod.activity.hotels.InventoryParameters;
import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.MarketWatchOperationCallback;
import com.rentadex.android.prod.api.RoomsOperationCallback;
import com.rentadex.android.prod.api.ViewSafeOperationCallback;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.OnSubscribePolling;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.metrics.ApptimizeUtil;
import com.rentadex.android.prod.model.Hotel;
import com.rentadex.android.prod.model.HotelStats;
import com.rentadex.android.prod.model.MarketWatch;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.model.RoomResponse;
import com.rentadex.android.prod.model.SettingsResponse;
import com.rentadex.android.prod.model.v2.Market;
import com.rentadex.android.prod.model.v2.Place;
import com.rentadex.android.prod.util.LocationUtils;
import com.rentadex.android.prod.util.LogUtils;
import com.rentadex.android.prod.util.MapUtils;
import com.rentadex.android.prod.util.Utilities;
import com.rentadex.android.prod.views.IHotelListView;

import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.observables.ConnectableObservable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * Business logic and orchestration for the {@link IHotelListView} view.
 */
public class HotelListPresenter extends BasePresenter<IHotelListView> implements IHotelListPresenter {
    /**
     * Key for the screen description placed on the Thing built in indexScreenLink.
     */
    @VisibleForTesting
    static final String DESCRIPTION = "description";
    /**
     * Starts as the no-op AbsentAppIndex and becomes the real AppIndex.AppIndexApi the first time
     * a new market link is indexed.
     */
    private AppIndexApi mAppIndex;
    /**
     * Static, so one client is shared by every presenter instance; it is built with the first
     * view's application context.
     */
    private static GoogleApiClient mGoogleApiClient;
    /**
     * The last link sent for indexing. It starts as Uri.EMPTY, so the first market link always
     * differs and is sent; later calls with an equal link send nothing.
     */
    private Uri mScreenLink;
    /**
     * Holds the connection made in onResume; onPause unsubscribes through it.
     */
    Subscription mHotelStatsSubscription;
    /**
     * A connectable, replayed stream: no polling happens until connect is called.
     */
    private ConnectableObservable<Map<String, HotelStats>> mHotelStatsUpdates;
    /**
     * Room callbacks push one-off stats lists into this subject, and they reach hotelStatsUpdates
     * through the merge below.
     */
    private Subject<List<HotelStats>, List<HotelStats>> mInventoryHotelStatsUpdates;
    /**
     * Used as a LIFO stack: addPreviousMarket pushes and popPreviousMarket returns the most recent
     * entry.
     */
    private Deque<InventoryParameters> mPreviousMarketsStack;

    /**
     * Hotel ids each poll asks stats for; it is read when each request is built, so the latest
     * setHotels value is used.
     */
    List<String> mHotels;

    public HotelListPresenter(IHotelListView view) {
        super(view);
        // Only the first presenter builds the client; later instances reuse the static one.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(view.getContext().getApplicationContext())
                    .addApi(AppIndex.APP_INDEX_API)
                    .build();
        }
        // Called on every construction, including when the client was already built by an earlier
        // presenter.
        mGoogleApiClient.connect();
        mAppIndex = AbsentAppIndex.INSTANCE;

        mScreenLink = Uri.EMPTY;

        // A PublishSubject keeps no history, so stats pushed while the polling stream is not
        // connected are not delivered.
        mInventoryHotelStatsUpdates = PublishSubject.create();

        // Logs the failure and substitutes never(), so a failed stats request emits nothing and
        // does not terminate the merged stream; later polls still run.
        final Func1<Throwable, Observable<List<HotelStats>>> hotelStatsErrorCallback = new Func1<Throwable, Observable<List<HotelStats>>>() {
            @Override
            public Observable<List<HotelStats>> call(Throwable throwable) {
                LogUtils.error(new Exception(throwable));
                return Observable.never();
            }
        };
        // Poll interval in seconds, read from a dynamic config value named
        // "hotelStatsRefreshInterval".
        int refreshTimer = ApptimizeUtil.dynamicInt("hotelStatsRefreshInterval");
        // OnSubscribePolling receives the request factory, the interval, TimeUnit.SECONDS and the
        // io scheduler; each item it emits is one stats request Observable.
        mHotelStatsUpdates = Observable.create(new OnSubscribePolling<Observable<List<HotelStats>>>(
                new Func0<Observable<List<HotelStats>>>() {
                    @Override
                    public Observable<List<HotelStats>> call() {
                        // If the view is gone, never() is returned and that poll makes no request.
                        final IHotelListView view = getView();
                        return view != null ? RentaDexClient.getInstance(view.getSession()).hotelStats(mHotels)
                                .observeOn(AndroidSchedulers.mainThread())
                                .onErrorResumeNext(hotelStatsErrorCallback)
                                : Observable.<List<HotelStats>>never();
                    }
                }, refreshTimer, TimeUnit.SECONDS, Schedulers.io()))
                .compose(new Observable.Transformer<Observable<List<HotelStats>>, List<HotelStats>>() {
                    @Override
                    public Observable<List<HotelStats>> call(Observable<Observable<List<HotelStats>>> requestObservable) {
                        // flatMap with an identity function flattens each request into its result
                        // lists; because flatMap merges, overlapping requests may deliver out of
                        // order.
                        return requestObservable.flatMap(new Func1<Observable<List<HotelStats>>, Observable<List<HotelStats>>>() {
                            @Override
                            public Observable<List<HotelStats>> call(Observable<List<HotelStats>> observablesToFlatten) {
                                return observablesToFlatten;
                            }
                        });
                    }
                })
                .mergeWith(mInventoryHotelStatsUpdates)
                .map(new Func1<List<HotelStats>,Map<String, HotelStats>>() {
                    @Override
                    public Map<String, HotelStats> call(List<HotelStats> hotelStats) {
                        Map<String,HotelStats> stats = new HashMap<String,HotelStats>(hotelStats.size());
                        for(HotelStats item : hotelStats) {
                            stats.put(item.hotel_id,item);
                        }
                        return stats;
                    }
                }).replay();

        // Initial capacity only; ArrayDeque grows past two entries.
        mPreviousMarketsStack = new ArrayDeque<>(2);
    }

    /**
     * Picks one request by precedence: collection, then map area, then place, then geolocation,
     * then market. The collection branch runs whenever collectionType is not "none", including
     * when it is null. If no branch matches, no request is made and no callback fires.
     */
    @Override
    public void getRooms(@Nullable Place place,
                         @Nullable Market market,
                         String hotelId,
                         VisibleRegion mapArea,
                         Date checkInDate,
                         boolean isGeoLocated,
                         int numberOfNights,
                         String selectedCollection, String collectionType) {

        if (!"none".equals(collectionType)) {
            getRooms(selectedCollection, collectionType, numberOfNights, checkInDate);
        } else if (mapArea != null) {
            getRooms(mapArea,numberOfNights,checkInDate);
        } else if (place != null) {
            getRooms(place,hotelId,numberOfNights,checkInDate,selectedCollection,collectionType);
        } else if (isGeoLocated) {
            // The geolocated branch passes the application's last location to the overload whose
            // location parameter is @NonNull.
            RentaDexApplication app = (RentaDexApplication)getView().getContext().getApplicationContext();
            getRooms(app.getLastLocation(),numberOfNights,checkInDate,selectedCollection,collectionType);
        } else if (market != null) {
            getRooms(market,numberOfNights,checkInDate,selectedCollection,collectionType);
        }
    }

    /**
     * Prefers the room response when it has a non-empty market city id, and otherwise falls back
     * to the market; if neither applies, nothing is placed.
     */
    @Override
    public void placeMarketWatch(RoomResponse roomResponse, Market market, List<Room> rooms, int numberOfNights, Date checkInDate, String kahunaToken) {
        if (roomResponse != null && !TextUtils.isEmpty(roomResponse.getMarketCityId())) {
            placeMarketWatch(roomResponse, rooms, numberOfNights, checkInDate, kahunaToken);
        } else if (market != null) {
            placeMarketWatch(market, rooms, numberOfNights, checkInDate, kahunaToken);
        }
    }

    /**
     * Sends the session's last location with the watch; the result goes to
     * MarketWatchResponseCallback.
     */
    private void placeMarketWatch(Market market, List<Room> rooms, int numberOfNights, Date checkInDate, String kahunaToken) {
        RentaDexClient client = RentaDexClient.getInstance(getView().getSession());
        Location location = getView().getSession().app.getLastLocation();
        client.placeMarketWatch(market, rooms, numberOfNights, location, checkInDate, kahunaToken, new MarketWatchResponseCallback(this, getView()));
    }

    /**
     * Same as the market overload, but the watch is described by the room response.
     */
    private void placeMarketWatch(RoomResponse roomResponse, List<Room> rooms, int numberOfNights, Date checkInDate, String kahunaToken) {
        RentaDexClient client = RentaDexClient.getInstance(getView().getSession());
        Location location = getView().getSession().app.getLastLocation();
        client.placeMarketWatch(roomResponse, rooms, numberOfNights, location, checkInDate, kahunaToken, new MarketWatchResponseCallback(this, getView()));
    }

    /**
     * The anonymous callback sends success to onMarketWatchDeleted and failure to
     * onDeleteMarketWatchFailed on the presenter's current view.
     */
    @Override
    public void deleteMarketWatch(MarketWatch marketWatch, String kahunaToken) {
        RentaDexClient client = RentaDexClient.getInstance(getView().getSession());
        client.deleteMarketWatch(marketWatch, kahunaToken, new ViewSafeOperationCallback<MarketWatch>(getView()) {
            @Override
            protected void onCompleted(MarketWatch result) {
                HotelListPresenter.this.getView().onMarketWatchDeleted(result);
            }

            @Override
            protected void onError(RentaDexException error) {
                HotelListPresenter.this.getView().onDeleteMarketWatchFailed(error);
            }
        });
    }

    /**
     * Disconnects the static client, which is shared with any other presenter instance.
     */
    @Override
    public void end() {
        mGoogleApiClient.disconnect();
    }

    /**
     * connect subscribes the replay to the polling and merged sources, which starts polling; the
     * subscription is kept for onPause.
     */
    @Override
    public void onResume() {
        mHotelStatsUpdates.connect(new Action1<Subscription>() {
            @Override
            public void call(Subscription subscription) {
                mHotelStatsSubscription = subscription;
            }
        });
    }

    /**
     * Must follow onResume, because the subscription field is set only there. Unsubscribing stops
     * polling and stops the merge with the inventory subject.
     */
    @Override
    public void onPause() {
        mHotelStatsSubscription.unsubscribe();
    }

    /**
     * Returns the replayed stream, so a new subscriber first receives earlier maps; new maps
     * arrive only while it is connected.
     */
    @Override
    public Observable<Map<String, HotelStats>> hotelStatsUpdates() {
        return mHotelStatsUpdates;
    }

    /**
     * Acts only when the session's selected collection is "-1" and the market's link differs from
     * the last one. It then switches to the real index API and sends a view action whose name, url
     * and description come from the market.
     */
    @VisibleForTesting
    void indexScreenLink(Market market) {
        if ("-1".equals(getView().getSession().mSelectedCollection)) {
            final Uri screenLink = DeepLinkEntryPointActivity.marketLink(market);
            if (!mScreenLink.equals(screenLink)) {
                mScreenLink = screenLink;
                mAppIndex = AppIndex.AppIndexApi;
                Thing screenView = new Thing.Builder()
                        .setName(market.getDisplayName())
                        .setUrl(mScreenLink)
                        .put(DESCRIPTION,
                                getView().getContext().getString(R.string.screen_description_hotel_list, market.getDisplayName()))
                        .build();
                Action action = new Action.Builder(Action.TYPE_VIEW)
                        .setObject(screenView)
                        .build();
                // The returned result is not inspected.
                mAppIndex.action(mGoogleApiClient, action);
            }
        }
    }

    /**
     * The market's display name and name are passed to the callback, which uses them for analytics
     * labels.
     */
    private void getRooms(@NonNull Market market, int numberOfNights, Date checkInDate, String collection, String collectionType) {
        RentaDexClient client = RentaDexClient.getInstance(getView().getSession());
        Location location = getView().getSession().app.getLastLocation();
        client.getRoomsForMarket(location,
                market,
                numberOfNights,
                checkInDate,
                collection,
                collectionType,
                new RoomResponseCallback(this, getView(), false, market.getDisplayName(), market.getName(),mInventoryHotelStatsUpdates));
    }

    /**
     * No market is sent, so the search uses only the location; the labels are "Current Location".
     */
    private void getRooms(@NonNull Location location, int numberOfNights, Date checkInDate, String collection, String collectionType) {
        RentaDexClient client = RentaDexClient.getInstance(getView().getSession());
        client.getRoomsForMarket(location,
                null,
                numberOfNights,
                checkInDate,
                collection,
                collectionType,
                new RoomResponseCallback(this, getView(), false, "Current Location", "Current Location",mInventoryHotelStatsUpdates));
    }

    /**
     * The only overload that passes updateSelectedMarket as true, so the callback sets the
     * session's selected market from the response's primary market.
     */
    private void getRooms(@NonNull Place place,
                          String hotelId,
              int numberOfNights,
              Date checkInDate,
                          String collection,
                          String collectionType) {
        RentaDexClient client = RentaDexClient.getInstance(getView().getSession());
        Location location = getView().getSession().app.getLastLocation();
        client.getRoomsForPlace(place, location, hotelId, numberOfNights, checkInDate, collection, collectionType, new RoomResponseCallback(this, getView(), true, place.getDisplayName(), place.getName(),mInventoryHotelStatsUpdates));
    }

    /**
     * Collection search sends no market and uses "geo" as both labels.
     */
    private void getRooms(String selectedCollection, String collectionType, int numberOfNights, Date checkInDate) {
        RentaDexClient client = RentaDexClient.getInstance(getView().getSession());
        Location location = getView().getSession().app.getLastLocation();
        client.getRoomsForMarket(location,
                null,
                numberOfNights,
                checkInDate,
                selectedCollection,
                collectionType,
                new RoomResponseCallback(this, getView(), false, "geo", "geo",mInventoryHotelStatsUpdates));
    }

    /**
     * Maps the camera region's far corners to the top and its near corners to the bottom. The
     * collection arguments are not sent with a map-area search.
     */
    private void getRooms(VisibleRegion mapArea, int numberOfNights, Date checkInDate) {
        RentaDexClient client = RentaDexClient.getInstance(getView().getSession());
        Location location = getView().getSession().app.getLastLocation();
        LatLng topLeft = mapArea.farLeft;
        LatLng topRight = mapArea.farRight;
        LatLng bottomLeft = mapArea.nearLeft;
        LatLng bottomRight = mapArea.nearRight;
        client.getRoomsForMapArea(
                topLeft.latitude,
                topLeft.longitude,
                topRight.latitude,
                topRight.longitude,
                bottomLeft.latitude,
                bottomLeft.longitude,
                bottomRight.latitude,
                bottomRight.longitude,
                location,
                numberOfNights,
                checkInDate,
                new RoomResponseCallback(this, getView(), false, "Map Search", "Map Search",mInventoryHotelStatsUpdates));
    }

    /**
     * Stores the reference; the next poll reads it.
     */
    @Override
    public void setHotels(List<String> hotels) {
        mHotels = hotels;
    }

    /**
     * Pushes onto the head, so the value pushed last is returned first.
     */
    @Override
    public void addPreviousMarket(InventoryParameters parameters) {
        mPreviousMarketsStack.push(parameters);
    }

    /**
     * ArrayDeque.pop throws NoSuchElementException when the stack is empty; check
     * previousMarketsCount first.
     */
    @Override
    public InventoryParameters   popPreviousMarket() {
       return mPreviousMarketsStack.pop();
    }

    @Override
    public int previousMarketsCount() {
        return mPreviousMarketsStack.size();
    }

    /**
     * No-op AppIndexApi: every method returns null and does nothing. It stands in until a market
     * link is indexed.
     */
    private static class AbsentAppIndex implements AppIndexApi {
        public static final AppIndexApi INSTANCE = new AbsentAppIndex();

        @Override
        public PendingResult<Status> view(GoogleApiClient apiClient, Activity activity, Intent intent, String appUrl, Uri webUrl, List<AppIndexingLink> outgoingLinks) {
            return null;
        }

        @Override
        public PendingResult<Status> viewEnd(GoogleApiClient apiClient, Activity activity, Intent intent) {
            return null;
        }

        @Override
        public PendingResult<Status> view(GoogleApiClient apiClient, Activity activity, Uri appUri, String appTitle, Uri webUrl, List<AppIndexingLink> appIndexingLinks) {
            return null;
        }

        @Override
        public PendingResult<Status> viewEnd(GoogleApiClient apiClient, Activity activity, Uri appUri) {
            return null;
        }

        @Override
        public ActionResult action(GoogleApiClient client, Action action) {
            return null;
        }

        @Override
        public PendingResult<Status> start(GoogleApiClient client, Action action) {
            return null;
        }

        @Override
        public PendingResult<Status> end(GoogleApiClient client, Action action) {
            return null;
        }
    }

    /**
     * Handles a room search result. It ensures settings are usable, presents the result, feeds
     * one-off hotel stats, reports nearby markets and tracks analytics.
     */
    private static class RoomResponseCallback extends RoomsOperationCallback {
        /**
         * Distance in miles beyond which presentResult clears the session's point of interest.
         */
        static final int MAXIMUM_POINT_OF_INTEREST_DISTANCE = 47; // in miles
        static final int MAX_NEARBY_MARKETS = 2;

        final IHotelListView mView;
        private boolean mUpdateSelectedMarket;
        private HotelListPresenter mPresenter;
        private String mPlaceDisplayName;
        private String mPlaceName;
        /**
         * The presenter's inventory subject; stats fetched here are pushed into it.
         */
        Subject<List<HotelStats>, List<HotelStats>> mInventoryHotelStatsUpdates;

        RoomResponseCallback(HotelListPresenter presenter, IHotelListView view, boolean updateSelectedMarket,
                             String placeDisplayName, String placeName, Subject<List<HotelStats>, List<HotelStats>> inventoryHotelStatsUpdates) {
            super(view);
            mPresenter = presenter;
            mView = view;
            mUpdateSelectedMarket = updateSelectedMarket;
            mPlaceDisplayName = placeDisplayName;
            mPlaceName = placeName;
            mInventoryHotelStatsUpdates = inventoryHotelStatsUpdates;
        }

        @Override
        protected void onCompleted(Object result) {
            // A null result is ignored entirely; no view call and no analytics.
            final RoomResponse roomResult = (RoomResponse) result;
            if (roomResult != null) {
                SettingsResponse lastSettingsResponse = mView.getSession().memoryCache.mLastSettingsResponse;
                // If the cached settings have no room types, new settings are fetched first and
                // presentation waits for them. A null settings result presents nothing, and a
                // failure goes to the view's onError.
                if (Utilities.isEmpty(lastSettingsResponse.getRoomTypes())) {
                    LogUtils.error("Badly formed settings response.  Fetching a new one.");
                    RentaDexClient client = RentaDexClient.getInstance(mView.getSession());
                    client.getSettings(new ViewSafeOperationCallback<SettingsResponse>(mView) {
                        @Override
                        protected void onCompleted(SettingsResponse settingsResult) {
                            if (settingsResult != null) {
                                RoomResponseCallback.this.mView.getSession().setLastSettingsResponse(settingsResult);
                                presentResult(roomResult);
                            }
                        }

                        @Override
                        protected void onError(RentaDexException error) {
                            RoomResponseCallback.this.mView.onError(error);
                        }
                    });
                } else {
                    presentResult(roomResult);
                }

                // Runs at once, whether or not presentation is still waiting for settings. It
                // updates the presenter's poll ids and makes one stats request on io, delivered on
                // the main thread.
                if (roomResult.hasAnyRoomRemaining()) { // did we get some rooms?
                    List<String> hotels = roomResult.getHotelIdsInOrder();
                    mPresenter.setHotels(hotels);

                    RentaDexClient.getInstance(mView.getSession())
                            .hotelStats(hotels)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(new Action1<List<HotelStats>>() {
                                @Override
                                public void call(List<HotelStats> hotelStats) {
                                    // Stats are tracked for analytics before they are pushed to
                                    // subscribers.
                                    Analytics.trackHotelListSocialProof("hotel_stats_viewed", mView, hotelStats, roomResult.getMarketCityId());
                                }
                            })
                            .subscribe(new Subscriber<List<HotelStats>>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LogUtils.error(new Exception(e));
                                }

                                @Override
                                public void onNext(List<HotelStats> hotelStats) {
                                    // Reaches hotelStatsUpdates subscribers only while the
                                    // presenter's stream is connected.
                                    mInventoryHotelStatsUpdates.onNext(hotelStats);
                                }
                            });
                }
                if (roomResult.hasNearbyMarketSuggestions()) {
                    // The title comes from the response title alone; the last argument to the view
                    // says whether any rooms came back.
                    String title = LocationUtils.getLocationDisplayTitle(roomResult.getTitle(), null, null, null);
                    mView.onNearbyMarketsReceived(roomResult.getPrimaryMarket(), roomResult.getNearbyMarkets(),
                            title, !Utilities.isEmpty(roomResult.getRooms()));
                }

                // mParameters and mNights are inherited fields; analytics is tracked only when
                // parameters are set.
                if (mParameters != null) {
                    Analytics.trackRoomResponse("inventory_request", mView, mNights, mParameters, roomResult, mPlaceDisplayName, mPlaceName);
                }
            }
        }

        /**
         * Updates the session in a fixed order: selected market, point-of-interest check, map pin,
         * last response. Only then does it notify the view and index the screen link.
         */
        @VisibleForTesting
        void presentResult(RoomResponse result) {
            Session session = mView.getSession();
            if (mUpdateSelectedMarket) {
                Market market = result.getPrimaryMarket();
                if (market != null) {
                    session.setSelectedMarket(market);
                }
            }

            // Measures from the point of interest to the first room's hotel. At 50 miles it is
            // cleared; at 30 miles it is kept.
            if (session.mPointOfInterest != null && result.hasAnyRoomRemaining()) {
                Hotel hotel = result.getRooms().get(0).getHotel();
                Location pointOfInterest = session.mPointOfInterest;
                double distance = LocationUtils.getDistanceInMiles(pointOfInterest.getLatitude(),
                        pointOfInterest.getLongitude(),
                        hotel.getLatitude(),
                        hotel.getLongitude());
                if (distance > 47) { // see MAXIMUM_POINT_OF_INTEREST_DISTANCE
                    session.setPointOfInterest(null);
                }
            }

            // Runs after the distance check, so a map pin replaces any point of interest, even one
            // just cleared.
            if (result.hasMapPin()) {
                session.setPointOfInterest(result.getMapPin());
            }

            // Stored before the view is notified, so a view that reads the session sees this
            // response.
            session.setLastRoomResponse(result);
            mView.onRoomResponseReceived(result);

            if (result.getPrimaryMarket() != null) {
                mPresenter.indexScreenLink(result.getPrimaryMarket());
            }
        }

        @Override
        protected void onError(RentaDexException error) {
            mView.onError(error);
        }

    }

    /**
     * Forwards a created watch to onMarketWatchCreated, ignoring a null result, and sends failures
     * to onCreateMarketWatchFailed.
     */
    private static class MarketWatchResponseCallback extends MarketWatchOperationCallback {
        private final IHotelListView mView;
        private HotelListPresenter mPresenter;

        public MarketWatchResponseCallback(HotelListPresenter presenter, IHotelListView view) {
            super(view);
            mView = view;
            mPresenter = presenter;
        }

        @Override
        protected void onCompleted(MarketWatch result) {
            if (result != null) {
                mView.onMarketWatchCreated(result);
            }
        }

        @Override
        protected void onError(RentaDexException error) {
            mView.onCreateMarketWatchFailed(error);
        }
    }
}
