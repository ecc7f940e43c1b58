/*
 * Shows the user's favorite hotels in a list with search controls above it, acting as the view
 * half of a presenter pair. The fragment builds a FavoritesListPresenter in onCreate, forwards
 * lifecycle events and user actions to it, and the presenter calls back through the
 * IFavoritesListView methods to switch between the progress, list, empty and no-internet states.
 * Presenter state is copied into a parcelable model on save and written back into the presenter's
 * fields on create. Event-bus handlers are live only between onStart and onStop, and the search
 * controls are resumed in onResume and disposed in onPause. View fields are filled in
 * onViewCreated and cleared in onDestroyView, so the callbacks that null-check them do nothing
 * while no view exists.
 */
package com.rentadex.android.prod.activity.favorites;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.HomeActivity;
import com.rentadex.android.prod.activity.RentaDexFragment;
import com.rentadex.android.prod.activity.favorites.adapter.FavoriteListDiffCallback;
import com.rentadex.android.prod.activity.hotels.HotelSearchActivity;
import com.rentadex.android.prod.activity.hotels.RoomsListAdapter;
import com.rentadex.android.prod.activity.hotels.details.HotelDetailsActivity;
import com.rentadex.android.prod.activity.hotels.hotel_list.HotelViewBinder;
import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.controls.SearchControlsView;
import com.rentadex.android.prod.events.BusDriver;
import com.rentadex.android.prod.events.FragmentRefreshEvent;
import com.rentadex.android.prod.events.LengthOfStateUpdateEvent;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.FavoritesList;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.model.RoomResponse;
import com.rentadex.android.prod.model.SearchParams;
import com.rentadex.android.prod.model.favorites.FavoriteHotels;
import com.rentadex.android.prod.presenters.DateModel;
import com.rentadex.android.prod.presenters.FavoritesListPresenter;
import com.rentadex.android.prod.presenters.FavoritesPresenter;
import com.rentadex.android.prod.presenters.IFavoritesListPresenter;
import com.rentadex.android.prod.presenters.ImageModel;
import com.rentadex.android.prod.util.LocationUtils;
import com.rentadex.android.prod.util.Utilities;
import com.rentadex.android.prod.views.IBaseView;
import com.rentadex.android.prod.views.IFavoritesListView;
import com.rentadex.android.prod.views.IFavoritesView;
import com.rentadex.lib_floodgate.util.DynamicBoolean;
import com.rentadex.lib_floodgate.util.DynamicInteger;
import com.rentadex.lib_floodgate.util.FloodgateUtil;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;

public class FavoritesListFragment extends RentaDexFragment implements IFavoritesListView, HomeActivity.TabNavigationListener {
    public AppBarLayout mAppBar;
    public View mEmptyView;
    public RecyclerView mFavoritesList;
    /**
     * Presenter for favorite add and remove updates, built with a view whose result callbacks do
     * nothing; the same instance is handed to FavoritesListPresenter.
     */
    public FavoritesPresenter mFavoriteHotelsUpdates;
    public View mNoInternetView;
    public ProgressBar mProgressBar;
    public SearchControlsView mSearchControlsView;
    /**
     * Typed as the interface but cast to FavoritesListPresenter throughout, since the fragment
     * reads and writes that class's fields directly.
     */
    public IFavoritesListPresenter mPresenter;
    /**
     * Proxy handed to the presenter in onCreate, before any view exists; its actualController is
     * filled in onViewCreated and then used by onResume and onPause, so those must run after a
     * view has been created.
     */
    public DelayedSearchControlsController mSearchControlsController;

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RentaDexClient api = RentaDexClient.getInstance(getSession());
        DateModel dateModel = new DateModel();
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE; the manager is passed into
        // the presenter below.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService("connectivity");
        FavoritesListPresenter.AnalyticsModel analyticsModel = new FavoritesListPresenter.AnalyticsModel(this);
        this.mSearchControlsController = new DelayedSearchControlsController();
        this.mFavoriteHotelsUpdates = new FavoritesPresenter(new NoOpFavoritesView(this), api);
        this.mPresenter = new FavoritesListPresenter(this, api, dateModel, connectivityManager, analyticsModel, this.mFavoriteHotelsUpdates, this.mSearchControlsController);
        // With the instance retained, a configuration change keeps this fragment and its
        // presenter, and onCreate does not run again; the saved-state path below covers a fragment
        // rebuilt from a Bundle.
        setRetainInstance(true);
        FavoritesListUiModel savedModel = null;
        // The key matches the one written in onSaveInstanceState; if it is missing, the freshly
        // built presenter keeps its default state.
        if (savedInstanceState != null && savedInstanceState.containsKey("FavoritesListFragment.MODEL")) {
            savedModel = (FavoritesListUiModel) savedInstanceState.getParcelable("FavoritesListFragment.MODEL");
        }
        FavoritesListPresenter presenter = (FavoritesListPresenter) this.mPresenter;
        // Restores each field written by onSaveInstanceState straight into the presenter;
        // favorites come back as the FavoriteHotels inside the saved Favorites, which is the
        // emptyFavorites placeholder when none were stored.
        if (savedModel != null) {
            presenter.mShouldRefreshFavorites = savedModel.getShouldRefreshFavorites();
            presenter.mFavoritesAvailable = savedModel.getFavoritesAvailable();
            presenter.mFavorites = savedModel.getFavoritesCount();
            presenter.mFavoriteHotels = savedModel.getFavorites().getFavoriteHotels();
            presenter.mFavoritesResponse = savedModel.getFavoritesResponse();
            presenter.mFirstDate = savedModel.getFirstDate();
            presenter.mFavoritesList = savedModel.getFavoritesList();
            presenter.mSuggestions = savedModel.getSuggestions();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorites_list, container, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mAppBar = view.findViewById(R.id.appBar);
        this.mFavoritesList = view.findViewById(R.id.favorites_list);
        this.mProgressBar = view.findViewById(R.id.progressBar);
        this.mNoInternetView = view.findViewById(R.id.no_internet);
        this.mSearchControlsView = view.findViewById(R.id.searchControls);
        this.mEmptyView = view.findViewById(R.id.empty_favorites);
        // Gives the app bar the same outline as the search controls, so the shadow drawn under it
        // follows their shape.
        this.mAppBar.setOutlineProvider(this.mSearchControlsView.getOutlineProvider());
        this.mFavoritesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so the check runs once when a scroll
                // settles rather than on every scrolled frame.
                if (newState == 0) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // Fires when the last visible position reaches the final index: with 10 items,
                    // position 9 visible gives 9 >= 9 and the event is tracked. With no items both
                    // sides are -1 (NO_POSITION against 0 - 1), so the check passes too.
                    if ((layoutManager instanceof LinearLayoutManager) && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                        Analytics.track("escape.scrolled_to_bottom", FavoritesListFragment.this);
                    }
                }
            }
        });
        // Turns off RecyclerView's default of keeping the focused child focused across layout
        // passes.
        this.mFavoritesList.setPreserveFocusAfterLayout(false);
        // Connects the proxy the presenter received in onCreate to the controller of the search
        // view just found.
        this.mSearchControlsController.actualController = this.mSearchControlsView.getController();
        Bundle args = getArguments();
        // When the home activity asks for a user-state reset, the app bar is expanded without
        // animation and the super spinner is opened afterwards.
        if (args != null && args.getBoolean("HomeActivity.SHOULD_RESET_USER_STATE", false)) {
            this.mAppBar.setExpanded(true, false);
            // post queues the activation on the app bar's message queue, so it runs on a later
            // turn of the main loop, after the expansion request above.
            this.mAppBar.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    activateSearchControls();
                }
            });
        }
    }

    private void activateSearchControls() {
        // Opens the search controls with params whose two dates are both the current time and
        // whose flag comes from the INIT_SUPERSPINNER_IMMEDIATELY setting.
        this.mSearchControlsView.activateSuperSpinner(new SearchParams(FloodgateUtil.getValue(DynamicBoolean.INIT_SUPERSPINNER_IMMEDIATELY), new Date(), new Date()));
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        FavoritesListPresenter presenter = (FavoritesListPresenter) this.mPresenter;
        // Forces a favorites reload on every resume; a NoInternetException is swallowed so the
        // remaining resume steps still run.
        try {
            presenter.getFavorites(true);
        } catch (FavoritesListPresenter.NoInternetException e) {
        }
        // The force-load flag is cleared before onViewResume reads it, so the presenter receives
        // false here.
        getSession().mShouldForceLoadFavorites = false;
        Analytics.track("favorites.viewed", this);
        getSession().mAppRater.promptRateDialogIfNecessary(getActivity(), "other");
        presenter.onViewResume(getSession().mShouldForceLoadFavorites);
        // Restarts the search controls that onPause disposed.
        this.mSearchControlsController.actualController.onResume();
    }

    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        super.onPause();
        this.mSearchControlsController.actualController.dispose();
    }

    @Override // androidx.fragment.app.Fragment
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits the @Subscribe handlers below
        // to the window in which the fragment is started.
        BusDriver.BUS.register(this);
    }

    @Override // androidx.fragment.app.Fragment
    public void onStop() {
        super.onStop();
        BusDriver.unregister(this);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Drops view references so the retained fragment does not hold a destroyed view hierarchy;
        // the null checks in the view callbacks rely on these fields being null.
        this.mFavoritesList = null;
        this.mProgressBar = null;
        this.mNoInternetView = null;
        this.mSearchControlsView = null;
        this.mEmptyView = null;
        ((FavoritesListPresenter) this.mPresenter).onViewDestroyed();
    }

    @Override // androidx.fragment.app.Fragment
    public void onSaveInstanceState(Bundle outState) {
        // Writes the presenter's state under the key read back in onCreate; a null hotel set is
        // saved as the emptyFavorites placeholder so the model always holds a Favorites object.
        FavoritesListPresenter presenter = (FavoritesListPresenter) this.mPresenter;
        FavoriteHotels favoriteHotels = presenter.mFavoriteHotels;
        Favorites favorites = favoriteHotels != null ? new Favorites(favoriteHotels) : FavoritesKt.emptyFavorites();
        outState.putParcelable("FavoritesListFragment.MODEL", new FavoritesListUiModel(presenter.mShouldRefreshFavorites, presenter.mFavoritesAvailable, presenter.mFavorites, favorites, presenter.mFirstDate, presenter.mSuggestions, presenter.mFavoritesResponse, presenter.mFavoritesList));
    }

    @Override // com.rentadex.android.prod.views.IFavoritesListView
    public void onPerformingFavoritesRequest() {
        // The no-internet view doubles as a check that a view hierarchy exists, since
        // onDestroyView nulls it; when it is null the request starts without any UI change.
        View view = this.mNoInternetView;
        if (view != null) {
            view.setVisibility(View.GONE);
            this.mProgressBar.setVisibility(View.VISIBLE);
            // The date picker stays unclickable while loading; onError, onUpdateFavorites,
            // updateFavoritesListUpdatedSearchWindow and displayEmptyFavoritesView unblock it
            // again.
            this.mSearchControlsView.datePicker.setClickable(false);
            this.mFavoritesList.setVisibility(View.GONE);
            this.mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override // com.rentadex.android.prod.views.IFavoritesListView
    public void onError(RentaDexException error) {
        // Only clears the loading state; this method does not show the error itself.
        this.mProgressBar.setVisibility(View.GONE);
        this.mSearchControlsView.unblockDatePicker();
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 3503 is the request code used by goToAddFavorites; the found hotel is added only when
        // the search screen finishes with RESULT_CANCELED and carries a "found_hotel_id" extra.
        if (requestCode == 3503 && resultCode == Activity.RESULT_CANCELED && data != null && data.hasExtra("found_hotel_id")) {
            ((FavoritesListPresenter) this.mPresenter).onFoundAddHotel(data.getStringExtra("found_hotel_id"));
        }
    }

    @Override // com.rentadex.android.prod.views.IFavoritesListView
    public void addFavoriteAt(Room room, FavoriteHotels hotels) {
        FavoritesListAdapter adapter = (FavoritesListAdapter) this.mFavoritesList.getAdapter();
        // The adapter's favorite set is replaced before the insert, so the new row binds against
        // the updated favorites.
        adapter.mFavorites = hotels != null ? new Favorites(hotels) : FavoritesKt.emptyFavorites();
        // Inserts right below the header row: with a header and 4 rooms the size is 5 and the room
        // goes to position 1; with an empty list it goes to position 0.
        int insertAt = Math.min(1, adapter.mItems.size());
        adapter.mItems.add(insertAt, room);
        adapter.notifyItemInserted(insertAt);
        // Scrolls to the top so the new row just under the header is in view.
        this.mFavoritesList.scrollToPosition(0);
    }

    @Override // com.rentadex.android.prod.views.IFavoritesListView
    public void removeFavoriteAt(Room room, FavoriteHotels hotels) {
        FavoritesListAdapter adapter = (FavoritesListAdapter) this.mFavoritesList.getAdapter();
        adapter.mFavorites = hotels != null ? new Favorites(hotels) : FavoritesKt.emptyFavorites();
        // indexOf relies on Room equality; a room not in the list leaves the rows untouched, while
        // the favorite set above has still been replaced.
        int index = adapter.mItems.indexOf(room);
        if (index != -1) {
            adapter.mItems.remove(index);
            // Also forgets whether the removed room's promo badge was seen.
            adapter.mSeenPromoBadges.remove(room);
            adapter.notifyItemRemoved(index);
        }
    }

    @Override // com.rentadex.android.prod.views.IFavoritesListView
    public void onUpdateFavorites(FavoritesList favoritesList, FavoriteHotels hotels) {
        RecyclerView recyclerView = this.mFavoritesList;
        // Skips all work once the view has been destroyed.
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
            this.mProgressBar.setVisibility(View.GONE);
            this.mSearchControlsView.unblockDatePicker();
            List<Room> rooms = favoritesList.getRooms();
            new RoomsListAdapter(getActivity(), -1, rooms, getSession(), Observable.never(), favoritesList.getCountryPolicy(), false, true).mFavoriteHotels = hotels;
            // The binder, image ratio, currency and country policy are used only when a new
            // adapter is built; the else branch keeps the ones the existing adapter already has.
            HotelViewBinder hotelViewBinder = new HotelViewBinder(getSession(), FloodgateUtil.getValue(DynamicInteger.MIN_PERCENT_DISCOUNT), new HotelViewBinder.Helper(new ImageModel(getRentaDexApplication().mPicasso)), getResources().getDimensionPixelSize(R.dimen.promo_badge_icon));
            int width = FloodgateUtil.getValue(DynamicInteger.HOTEL_IMAGE_VIEW_RATIO_WIDTH);
            int height = FloodgateUtil.getValue(DynamicInteger.HOTEL_IMAGE_VIEW_RATIO_HEIGHT);
            RecyclerView.Adapter existingAdapter = this.mFavoritesList.getAdapter();
            // The first load, or any other adapter type, installs a fresh FavoritesListAdapter;
            // later loads reuse it and diff the rows, so only changed rows rebind.
            if (existingAdapter == null || !(existingAdapter instanceof FavoritesListAdapter)) {
                this.mFavoritesList.setAdapter(new FavoritesListAdapter((HomeActivity) getActivity(), R.layout.list_item_hotel, hotelViewBinder, 0, this.mPresenter, rooms, hotels, FavoritesPresenter.sFavoritesSource, width, height, getSession().getCurrencyIsoCode(), favoritesList.getCountryPolicy()));
            } else {
                FavoritesListAdapter adapter = (FavoritesListAdapter) existingAdapter;
                adapter.mRooms.clear();
                adapter.mRooms.addAll(rooms);
                // the header row leads the list only when there are rooms
                ArrayList<Object> items = new ArrayList<>(rooms);
                if (!Utilities.isEmpty(rooms)) {
                    items.add(0, adapter.mHeader);
                }
                Favorites favorites = hotels != null ? new Favorites(hotels) : FavoritesKt.emptyFavorites();
                // The diff must be computed before mItems is cleared, because the callback is
                // given the adapter's own mItems list and current mFavorites as the old side.
                DiffUtil.DiffResult result = DiffUtil.calculateDiff(new FavoriteListDiffCallback(adapter.mItems, items, adapter.mFavorites, favorites));
                adapter.mItems.clear();
                adapter.mItems.addAll(items);
                adapter.mFavorites = favorites;
                // Dispatching after the lists are swapped means the adapter already reports the
                // new items while RecyclerView applies the computed inserts, removals, moves and
                // changes.
                result.dispatchUpdatesTo(adapter);
            }
        }
    }

    @Override // com.rentadex.android.prod.activity.HomeActivity.TabNavigationListener
    public void onTabReset() {
        RecyclerView recyclerView = this.mFavoritesList;
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override // com.rentadex.android.prod.views.IFavoritesListView
    public void updateFavoritesListUpdatedSearchWindow(FavoritesList favoritesList, FavoriteHotels hotels) {
        // Same row rebuild as onUpdateFavorites, but the reused adapter is refreshed with
        // notifyDataSetChanged instead of a diff.
        this.mFavoritesList.setVisibility(View.VISIBLE);
        this.mProgressBar.setVisibility(View.GONE);
        this.mSearchControlsView.unblockDatePicker();
        List<Room> rooms = favoritesList.getRooms();
        new RoomsListAdapter(getActivity(), -1, rooms, getSession(), Observable.never(), favoritesList.getCountryPolicy(), false, true).mFavoriteHotels = hotels;
        HotelViewBinder hotelViewBinder = new HotelViewBinder(getSession(), FloodgateUtil.getValue(DynamicInteger.MIN_PERCENT_DISCOUNT), new HotelViewBinder.Helper(new ImageModel(getRentaDexApplication().mPicasso)), getResources().getDimensionPixelSize(R.dimen.promo_badge_icon));
        int width = FloodgateUtil.getValue(DynamicInteger.HOTEL_IMAGE_VIEW_RATIO_WIDTH);
        int height = FloodgateUtil.getValue(DynamicInteger.HOTEL_IMAGE_VIEW_RATIO_HEIGHT);
        RecyclerView.Adapter existingAdapter = this.mFavoritesList.getAdapter();
        if (existingAdapter == null || !(existingAdapter instanceof FavoritesListAdapter)) {
            this.mFavoritesList.setAdapter(new FavoritesListAdapter((HomeActivity) getActivity(), R.layout.list_item_hotel, hotelViewBinder, 0, this.mPresenter, rooms, hotels, FavoritesPresenter.sFavoritesSource, width, height, getSession().getCurrencyIsoCode(), favoritesList.getCountryPolicy()));
        } else {
            FavoritesListAdapter adapter = (FavoritesListAdapter) existingAdapter;
            adapter.mRooms.clear();
            adapter.mRooms.addAll(rooms);
            ArrayList<Object> items = new ArrayList<>(rooms);
            if (!Utilities.isEmpty(rooms)) {
                items.add(0, adapter.mHeader);
            }
            adapter.mItems.clear();
            adapter.mItems.addAll(items);
            adapter.mFavorites = hotels != null ? new Favorites(hotels) : FavoritesKt.emptyFavorites();
            // Rebinds every row at once rather than diffing, so rows change without item
            // animations.
            adapter.notifyDataSetChanged();
        }
    }

    @Override // com.rentadex.android.prod.views.IFavoritesListView
    public void displayEmptyFavoritesView() {
        View view = this.mEmptyView;
        // The empty view starts as a ViewStub; the first call inflates it and keeps the inflated
        // view in the field, and later calls just make it visible again.
        if (view instanceof ViewStub) {
            this.mEmptyView = ((ViewStub) view).inflate();
        } else if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        // The other states are hidden only once an empty view exists; after onDestroyView the
        // field is null and the call changes nothing.
        if (this.mEmptyView != null) {
            this.mProgressBar.setVisibility(View.GONE);
            this.mSearchControlsView.unblockDatePicker();
            this.mFavoritesList.setVisibility(View.GONE);
            // Setting GONE on a ViewStub does not inflate it, so a no-internet stub that was never
            // shown stays uninflated.
            this.mNoInternetView.setVisibility(View.GONE);
        }
    }

    @Override // com.rentadex.android.prod.views.IFavoritesListView
    public void displayAvailableFavorites(int numRooms, String text) {
        this.mEmptyView.setVisibility(View.GONE);
        // Uses the adapter installed by onUpdateFavorites or
        // updateFavoritesListUpdatedSearchWindow.
        FavoritesListAdapter adapter = (FavoritesListAdapter) this.mFavoritesList.getAdapter();
        // The plural form is picked by numRooms, which also fills the first format argument, with
        // text as the second; for example numRooms 1 selects the resource's one form.
        adapter.mHeader.available = getResources().getQuantityString(R.plurals.favorites_date_picker_text, numRooms, Integer.valueOf(numRooms), text);
        // Position 0 is the header row, which displays the available text.
        adapter.notifyItemChanged(0);
    }

    @Override // com.rentadex.android.prod.views.IFavoritesListView
    public void displayNoInternetWarning() {
        View view = this.mNoInternetView;
        // Inflation and retry wiring happen only on the first call; later calls find the inflated
        // view in the field and only change visibility.
        if (view instanceof ViewStub) {
            this.mNoInternetView = ((ViewStub) view).inflate();
            TextView btnTryAgain = this.mNoInternetView.findViewById(R.id.btn_try_again);
            btnTryAgain.setVisibility(View.VISIBLE);
            btnTryAgain.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View clicked) {
                    retryLoadingFavorites(clicked);
                }
            });
        }
        this.mFavoritesList.setVisibility(View.GONE);
        this.mNoInternetView.setVisibility(View.VISIBLE);
        this.mEmptyView.setVisibility(View.GONE);
    }

    /**
     * Retry triggers the same forced reload as onResume, again ignoring a NoInternetException.
     */
    private void retryLoadingFavorites(View v) {
        try {
            ((FavoritesListPresenter) this.mPresenter).getFavorites(true);
        } catch (FavoritesListPresenter.NoInternetException e) {
        }
    }

    @Override // com.rentadex.android.prod.views.IFavoritesListView
    public void displayMaxFavoritesWarning(int maxNumFavorites) {
        // Formats the allowed maximum into favorites_too_many and shows it in an alert.
        LocationUtils.showAlertDialog(getActivity(), getString(R.string.favorites_too_many, Integer.valueOf(maxNumFavorites)), false);
    }

    @Override // com.rentadex.android.prod.views.IFavoritesListView
    public void goToAddFavorites(FavoriteHotels currentFavorites) {
        Intent addFavIntent = new Intent(getActivity(), HotelSearchActivity.class);
        // The current favorites travel as an extra, and the result returns to onActivityResult
        // under request code 3503.
        addFavIntent.putExtra("existing_favorites", currentFavorites);
        startActivityForResult(addFavIntent, 3503, null);
    }

    @Override // com.rentadex.android.prod.views.IFavoritesListView
    public void goToHotelDetails(boolean isFavorite, Room room) {
        ((RentaDexApplication) getContext().getApplicationContext()).session.setSelectedRoom(room);
        Intent intent = new Intent(getActivity(), HotelDetailsActivity.class);
        if (isFavorite) {
            intent.putExtra("EXTRA_IS_FAVORITE", true);
        }
        intent.putExtra("EXTRA_CAME_FROM", "favorites");
        getActivity().startActivity(intent);
    }

    @Override // com.rentadex.android.prod.views.IFavoritesListView
    public void removeFavorite(final Room room, final String favoriteLocation) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The positive button forwards the removal, with its location, to the presenter.
        builder.setMessage(R.string.message_confirm_remove_favorite).setPositiveButton(R.string.button_remove, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                ((FavoritesListPresenter) FavoritesListFragment.this.mPresenter).removeFavorite(room, favoriteLocation);
            }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // put the hotel back into the favorites and publish the restored set
                FavoritesListPresenter presenter = (FavoritesListPresenter) FavoritesListFragment.this.mPresenter;
                // Re-adds the hotel id to the presenter's set and emits that same set on the
                // shared sFavoritesUpdates stream, so its subscribers see the hotel as a favorite
                // again.
                presenter.mFavoriteHotels.add(room.getHotelId());
                FavoritesPresenter.sFavoritesUpdates.onNext(presenter.mFavoriteHotels);
            }
        });
        // Back presses and outside taps cannot close the dialog, so the user has to pick one of
        // the two buttons.
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Passes straight to the presenter; unlike removeFavorite, no confirmation dialog is shown.
     */
    @Override // com.rentadex.android.prod.views.IFavoritesListView
    public void addFavorite(Room room, String foundFavoriteLocation) {
        ((FavoritesListPresenter) this.mPresenter).addFavorite(room, foundFavoriteLocation);
    }

    /**
     * The alert text comes from getRentaDexExceptionMessage, given the exception and
     * favorite_remove_fail; displayAddFavoriteError below does the same with favorite_add_fail.
     */
    @Override // com.rentadex.android.prod.views.IFavoritesListView
    public void displayRemoveFavoriteError(RentaDexException ex) {
        LocationUtils.showAlertDialog(getActivity(), Utilities.getRentaDexExceptionMessage(ex, getString(R.string.favorite_remove_fail)), false);
    }

    @Override // com.rentadex.android.prod.views.IFavoritesListView
    public void displayAddFavoriteError(RentaDexException ex) {
        LocationUtils.showAlertDialog(getActivity(), Utilities.getRentaDexExceptionMessage(ex, getString(R.string.favorite_add_fail)), false);
    }

    /**
     * Any FragmentRefreshEvent posted while the fragment is started forces a favorites reload.
     */
    @Subscribe
    public void onRefresh(FragmentRefreshEvent refreshEvent) {
        try {
            ((FavoritesListPresenter) this.mPresenter).getFavorites(true);
        } catch (FavoritesListPresenter.NoInternetException e) {
        }
    }

    @Subscribe
    public void onDateRangeChange(LengthOfStateUpdateEvent event) {
        // Reacts only while getUserVisibleHint reports this tab as visible; it then reloads
        // favorites and marks the hotel list for a forced load as well.
        if (getUserVisibleHint()) {
            try {
                ((FavoritesListPresenter) this.mPresenter).getFavorites(true);
            } catch (FavoritesListPresenter.NoInternetException e) {
            }
            getSession().setShouldForceLoadHotelList(true);
        }
    }

    @Override // com.rentadex.android.prod.views.IFavoritesListView
    public void displaySuggestion(int index, RoomResponse suggestion, FavoriteHotels favoriteHotels) {
        // Suggestions can only be attached once a view and a list adapter exist.
        if (this.mFavoritesList != null && this.mFavoritesList.getAdapter() != null) {
            // The suggestion gets its own RoomsListAdapter, built with its two boolean flags the
            // other way round from the favorites list and given the current favorite hotels.
            RoomsListAdapter roomsListAdapter = new RoomsListAdapter(getActivity(), -1, suggestion.getRooms(), getSession(), Observable.never(), suggestion.getCountryPolicy(), true, false);
            roomsListAdapter.mFavoriteHotels = favoriteHotels;
            FavoritesListAdapter adapter = (FavoritesListAdapter) this.mFavoritesList.getAdapter();
            String title = suggestion.getTitle();
            String subtitle = suggestion.getSubtitle();
            String placeType = suggestion.getPlaceType();
            // The three parallel suggestion lists are inserted at the same index so their entries
            // stay aligned per suggestion.
            adapter.mSuggestionsAdapters.add(index, new FavoritesListAdapter.SuggestionViewHolder.SuggestionRowAdapter(placeType, roomsListAdapter, adapter.mListener, adapter.mFavoriteHotelsUpdates));
            adapter.mSuggestionTitles.add(index, Pair.create(title, subtitle));
            adapter.mSuggestionLists.add(index, placeType);
            // Suggestion rows follow the header and room rows. With a header, 3 rooms and index 0,
            // position 4 is refreshed.
            adapter.notifyItemChanged(adapter.mItems.size() + index);
        }
    }

    /**
     * Placeholder view for the FavoritesPresenter built in onCreate: add and remove results and
     * errors are ignored here, and only the context and session lookups reach the fragment.
     */
    public static class NoOpFavoritesView implements IFavoritesView {
        public final WeakReference<IBaseView> mView;

        public NoOpFavoritesView(IBaseView view) {
            // Holds the fragment weakly, so this object does not keep it from being
            // garbage-collected; get() returns null once it has been collected.
            this.mView = new WeakReference<>(view);
        }

        @Override // com.rentadex.android.prod.views.IFavoritesView
        public void onAddFavoriteSuccess(String hotelId) {
        }

        @Override // com.rentadex.android.prod.views.IFavoritesView
        public void onAddFavoriteError(RentaDexException exception) {
        }

        @Override // com.rentadex.android.prod.views.IFavoritesView
        public void onRemoveFavoriteSuccess(String hotelId) {
        }

        @Override // com.rentadex.android.prod.views.IFavoritesView
        public void onRemoveFavoriteError(RentaDexException exception) {
        }

        @Override // com.rentadex.android.prod.views.IBaseView
        public Context getContext() {
            return this.mView.get().getContext();
        }

        @Override // com.rentadex.android.prod.views.IBaseView
        public Session getSession() {
            return this.mView.get().getSession();
        }

        @Override // com.rentadex.android.prod.views.IBaseView
        public void onError(RentaDexException exception) {
        }
    }
}
