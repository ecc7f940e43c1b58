/*
 * Loads the customer's favorites list for the session's stay from the v6 API. It counts how many
 * rooms are available and has the view show either an empty state or the list with a date summary.
 * Heart taps go through onFavoriteBadgeClicked, which hands removal or addition to the view.
 * addFavorite and removeFavorite send the change to the v2 API. The current favorite hotel ids
 * come from FavoritesPresenter.sFavoritesSource, and each successful change is stored and
 * published on sFavoritesUpdates, so other lists of hearts stay in step. Every subscription lives
 * in one CompositeDisposable that is cleared when the view is destroyed.
 */
package com.rentadex.android.prod.presenters;

import android.net.ConnectivityManager;

import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.controls.SearchControlsController;
import com.rentadex.android.prod.model.FavoriteSettings;
import com.rentadex.android.prod.model.FavoritesList;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.model.RoomResponse;
import com.rentadex.android.prod.model.favorites.FavoriteHotels;
import com.rentadex.android.prod.util.ConnectivityUtils;
import com.rentadex.android.prod.util.DateUtils;
import com.rentadex.android.prod.util.RentaDexExceptionUtilKt;
import com.rentadex.android.prod.views.IFavoritesListView;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The older favorites list: the customer's favorite hotels priced for the session's stay, and the
 * hearts that add or remove one. The favorite hotel ids are FavoritesPresenter's shared ones.
 */
public class FavoritesListPresenter extends BasePresenter<IFavoritesListView> implements IFavoritesListPresenter {
    /**
     * Cleared after each loaded list; while it is set, onViewResume reloads.
     */
    public boolean mShouldRefreshFavorites;
    /**
     * Recounted from scratch for every response; with three rooms of which two are available,
     * mFavorites is 3 and mFavoritesAvailable is 2.
     */
    public int mFavoritesAvailable;
    public int mFavorites;
    /**
     * Starts empty and is replaced whole by each emission of sFavoritesSource and each successful
     * add or remove.
     */
    public FavoriteHotels mFavoriteHotels = new FavoriteHotels();
    public FavoritesList mFavoritesResponse;
    public LocalDate mFirstDate = LocalDate.now();
    public FavoritesList mFavoritesList;
    public List<RoomResponse> mSuggestions = new ArrayList<>();
    public final AnalyticsModel mTrack;
    private final RentaDexClient mApi;
    private final ConnectivityManager mConnectivityManager;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public FavoritesListPresenter(IFavoritesListView view, RentaDexClient api, DateModel dateModel, ConnectivityManager connectivityManager,
                                  AnalyticsModel analyticsModel, FavoritesPresenter favoriteHotelsUpdates, SearchControlsController searchControlsController) {
        super(view);
        mApi = api;
        mConnectivityManager = connectivityManager;
        mTrack = analyticsModel;
        // The subscription starts in the constructor and is held in mDisposables, so
        // onViewDestroyed also ends it.
        mDisposables.add(FavoritesPresenter.sFavoritesSource.subscribe(hotels -> mFavoriteHotels = hotels));
    }

    /** Loads the favorites for the session's stay; without a network the view says so. */
    public void getFavorites(boolean showProgress) throws NoInternetException {
        // Connectivity is checked before any view call, and the exception tells callers that no
        // request was made.
        if (!ConnectivityUtils.isConnectedToInternet(mConnectivityManager)) {
            getView().displayNoInternetWarning();
            throw new NoInternetException();
        }
        if (showProgress) {
            getView().onPerformingFavoritesRequest();
        }
        Session session = getView().getSession();
        Map<String, String> query = new HashMap<>();
        // start_date is sent only when the session has a check-in date, as an ISO 8601 string in
        // UTC with US formatting; the number of nights is always sent.
        if (session.getCheckInDate() != null) {
            query.put("start_date", DateUtils.getIso8601DateString(session.getCheckInDate(), Locale.US, RentaDexClient.UTC));
        }
        // A failed request reaches the view as a RentaDexException, and mShouldRefreshFavorites
        // keeps its old value.
        mDisposables.add(mApi.v6Api.getFavoritesList(session.getSelectedNumberOfNights(), query)
                .compose(RentaDexClient.<FavoritesList>getIoToMainSchedulerForSingle())
                .subscribe(this::onFavorites, error -> getView().onError(RentaDexExceptionUtilKt.toRentaDexException(error))));
    }

    private void onFavorites(FavoritesList favorites) {
        mShouldRefreshFavorites = false;
        mFavoritesResponse = favorites;
        mFavoritesList = favorites;
        mFavorites = favorites.getRooms().size();
        mFavoritesAvailable = 0;
        for (Room room : favorites.getRooms()) {
            mFavoritesAvailable += room.isAvailable() ? 1 : 0;
        }
        // An empty list returns before onUpdateFavorites, so the view gets only the empty state
        // and no date summary.
        if (mFavorites == 0) {
            getView().displayEmptyFavoritesView();
            return;
        }
        Session session = getView().getSession();
        getView().onUpdateFavorites(favorites, mFavoriteHotels);
        // The summary uses the current market's time zone when there is one and null otherwise,
        // together with server time and the selected number of nights.
        getView().displayAvailableFavorites(mFavoritesAvailable, DateUtils.formatDatePickerString(getView().getContext(), session.getCheckInDate(),
                session.hasCurrentMarket() ? session.getCurrentMarket().getTimeZone() : null, session.getServerTime(true), session.getSelectedNumberOfNights(), false));
    }

    public void onViewResume(boolean shouldForceLoad) {
        // Reloads show progress; the no-network case is already handled inside getFavorites.
        if (shouldForceLoad || mShouldRefreshFavorites) {
            try {
                getFavorites(true);
            } catch (NoInternetException e) {
                // the view shows the warning
            }
        }
    }

    public void onViewDestroyed() {
        // clear() disposes the current subscriptions but leaves the container usable, so later
        // calls can still add to it.
        mDisposables.clear();
    }

    /** A hotel picked in the hotel search becomes a favorite, and the list reloads with it. */
    public void onFoundAddHotel(String hotelId) {
        // When the reload runs, changed has already stored the new set, so the refreshed list is
        // drawn with the added hotel's heart filled.
        mDisposables.add(changed(mApi.v2Api.addFavoriteHotel(hotelId)).subscribe(hotels -> {
            try {
                getFavorites(false);
            } catch (NoInternetException e) {
                // the view shows the warning
            }
        }, error -> getView().displayAddFavoriteError(RentaDexExceptionUtilKt.toRentaDexException(error))));
    }

    public void addFavorite(Room room, String favoriteLocation) {
        // The view positions the room using the server's returned set, not a locally edited one.
        mDisposables.add(changed(mApi.v2Api.addFavoriteHotel(room.getHotelId()))
                .subscribe(hotels -> getView().addFavoriteAt(room, hotels), error -> getView().displayAddFavoriteError(RentaDexExceptionUtilKt.toRentaDexException(error))));
    }

    public void removeFavorite(Room room, String favoriteLocation) {
        mDisposables.add(changed(mApi.v2Api.removeFavoriteHotel(room.getHotelId()))
                .subscribe(hotels -> getView().removeFavoriteAt(room, hotels), error -> getView().displayRemoveFavoriteError(RentaDexExceptionUtilKt.toRentaDexException(error))));
    }

    /** A heart: a favorite is removed once the customer confirms; another is added while the settings' maximum allows. */
    public void onFavoriteBadgeClicked(Room room, String favoriteLocation) {
        // Membership is checked against the shared set, so a hotel favorited on another list shows
        // here as one to remove.
        if (mFavoriteHotels.contains(room.getHotelId())) {
            getView().removeFavorite(room, favoriteLocation);
            return;
        }
        FavoriteSettings settings = getView().getSession().memoryCache.mLastSettingsResponse.getFavoriteHotelSettings();
        Integer max = settings != null ? settings.getMax() : null;
        // With a maximum of 10, ten stored ids give the warning and nine allow the add; missing
        // settings or a null maximum mean no limit applies.
        if (max != null && mFavoriteHotels.getFavoriteHotelIds().size() >= max) {
            getView().displayMaxFavoritesWarning(max);
        } else {
            getView().addFavorite(room, favoriteLocation);
        }
    }

    /** The server's favorites after a change, kept and shared with every list of hearts. */
    private Single<FavoriteHotels> changed(Single<FavoriteHotels> change) {
        // doOnSuccess runs before the subscriber's success handler, so mFavoriteHotels and the
        // shared stream already hold the new set when the view is told; an error skips it and the
        // stored set stays as it was.
        return change.compose(RentaDexClient.<FavoriteHotels>getIoToMainSchedulerForSingle()).doOnSuccess(hotels -> {
            mFavoriteHotels = hotels;
            FavoritesPresenter.sFavoritesUpdates.onNext(hotels);
        });
    }

    /** What the favorites events are tracked for. */
    public static class AnalyticsModel {
        public final IFavoritesListView mView;

        public AnalyticsModel(IFavoritesListView view) {
            mView = view;
        }
    }

    /** The favorites need a network and the device has none. */
    public static class NoInternetException extends Exception {
    }
}
