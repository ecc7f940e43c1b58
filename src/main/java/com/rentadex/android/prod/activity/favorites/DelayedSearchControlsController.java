/*
 * Forwards each SearchControlsController call unchanged to whatever controller is held in
 * actualController, so callers can receive this object first and have the real controller plugged
 * in later. Because every method dereferences the field directly, a call made while it is still
 * null throws NullPointerException.
 */
package com.rentadex.android.prod.activity.favorites;

import com.rentadex.android.prod.activity.hotels.hotel_list.HotelListUiModel;
import com.rentadex.android.prod.controls.SearchControlsController;
import com.rentadex.android.prod.favorites.fragment.presenter.FavoritesPresenter;

/**
 * A placeholder search controls controller that forwards method calls on to the
 * actual controller once it has been set.
 */
public final class DelayedSearchControlsController implements SearchControlsController {
    /**
     * Target of every forwarded call, read again on each call. Reassigning it later sends all
     * further calls to the new controller. Calls already made to the previous controller are not
     * replayed.
     */
    public SearchControlsController actualController;

    @Override
    public final void hotelSearchListener(FavoritesPresenter favoritesPresenter) {
        actualController.hotelSearchListener(favoritesPresenter);
    }

    @Override
    public final void onResume() {
        actualController.onResume();
    }

    @Override
    public final void dispose() {
        actualController.dispose();
    }

    @Override
    public final void update(String view, int searchType, int hotelCount, String query) {
        actualController.update(view, searchType, hotelCount, query);
    }

    @Override
    public final void update(HotelListUiModel model) {
        actualController.update(model);
    }

    /**
     * Each of its five methods throws IllegalStateException instead of doing any work, so any use
     * while it is installed fails loudly.
     */
    public static final class UnusableController implements SearchControlsController {
        @Override
        public final void hotelSearchListener(FavoritesPresenter favoritesPresenter) {
            throw new IllegalStateException("Attempted to use Controller before calling setController()");
        }

        @Override
        public final void onResume() {
            throw new IllegalStateException("Attempted to use Controller before calling setController()");
        }

        @Override
        public final void dispose() {
            throw new IllegalStateException("Attempted to use Controller before calling setController()");
        }

        @Override
        public final void update(String view, int searchType, int hotelCount, String query) {
            throw new IllegalStateException("Attempted to use Controller before calling setController()");
        }

        @Override
        public final void update(HotelListUiModel model) {
            throw new IllegalStateException("Attempted to use Controller before calling setController()");
        }
    }
}
