/*
 * Presents a market picker made of three sections: a current-location tile, a grid of recently
 * viewed locations, and a list of popular cities. On resume it either asks the presenter for
 * markets or rebuilds from the MarketResponse cached in the session. The presenter answers through
 * onAllCitiesResponseReceived, onSuggestedCitiesResponseReceived or onError. updateSections fills
 * the sections in order: current location, recent grid, then suggested cities, which are
 * deduplicated against the first two before they reach the list adapter. Grid cells are rebuilt
 * for the current number of recent locations and sized once the grid is measured, and taps are
 * forwarded to the host activity through MarketSelectedListener.
 */
package com.rentadex.android.prod.activity.market;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.HomeActivity;
import com.rentadex.android.prod.activity.RentaDexListFragment;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.application.RecentLocation;
import com.rentadex.android.prod.controls.MarketThumbnailImageView;
import com.rentadex.android.prod.events.ActionBarUpdateEvent;
import com.rentadex.android.prod.events.BusDriver;
import com.rentadex.android.prod.events.FragmentRefreshEvent;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.MarketGroup;
import com.rentadex.android.prod.model.MarketResponse;
import com.rentadex.android.prod.model.v2.Market;
import com.rentadex.android.prod.model.v2.Place;
import com.rentadex.android.prod.presenters.IMarketListPresenter;
import com.rentadex.android.prod.presenters.MarketListPresenter;
import com.rentadex.android.prod.util.DateUtils;
import com.rentadex.android.prod.util.FontManager;
import com.rentadex.android.prod.util.ImageUtils;
import com.rentadex.android.prod.util.LogUtils;
import com.rentadex.android.prod.views.IMarketListView;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

public class MarketListFragment extends RentaDexListFragment implements IMarketListView {
    /**
     * rows
     */
    private final int ROW1 = 0;
    /**
     * Zero-based GridLayout row and column indices and span counts, passed to GridLayout.spec when
     * the recent-locations grid cells are built.
     */
    private final int ROW2 = 1;
    /**
     * cols
     */
    private final int COL1 = 0;
    private final int COL2 = 1;
    private final int COL3 = 2;
    /**
     * spans
     */
    private final int SPAN1 = 1;
    private final int SPAN2 = 2;
    private final int SPAN3 = 3;
    public static final String TAG = MarketListFragment.class.getName();
    /**
     * Display width in pixels, set in onCreateView. It is the requested thumbnail width, and half
     * of it is the requested height.
     */
    private int mImageDownloadSize;

    /**
     * Guards retrieveMarkets against overlapping requests. It is set when a request starts and
     * cleared when a response or error is handled.
     */
    private boolean mIsRetrievingMarkets = false;
    private View mCurrentLocationItem;
    private TextView mRecentHdr;
    private TextView mPopularCitiesHdr;
    /**
     * Scroll position saved in onPause and reapplied in onResume and after the suggested list is
     * refreshed. onRefresh resets it to 0 so a refresh starts at the top.
     */
    private int mMarketListFirstVisiblePosition = 0;
    /**
     * Host activity callback, assigned in onAttach by casting the attached activity; every tap in
     * this fragment is routed through it.
     */
    private MarketSelectedListener mMarketListFragmentListener = null;
    private MarketGroupListAdapter mMarketGroupListAdapter;
    private RelativeLayout mProgressLayout = null;
    private TextView mEmptyView;
    /**
     * Recent locations currently shown. Index i feeds grid child i in updateGridLayout, and the
     * list size picks the grid shape in the create*GridLayout methods.
     */
    private List<RecentLocation> mRecentLocations = new ArrayList<RecentLocation>();
    /**
     * Group holding the market shown in the current-location tile; entry 0 is the one displayed
     * and is excluded from the popular list. The constructor marks it as the current location.
     */
    private MarketGroup mCurrentLocationMarket = new MarketGroup(1);
    /**
     * Its market list is handed to MarketGroupListAdapter in retrieveMarketsSuccessful and is
     * cleared and refilled by addToPopularMarkets; onAttach sets its upper-cased header name.
     */
    private MarketGroup mSuggestedCitiesMarketGroup = new MarketGroup();
    /**
     * Created in the constructor with this fragment as its view, so it exists before any lifecycle
     * callback can call retrieveMarkets.
     */
    private IMarketListPresenter mAllCityListPresenter = null;
    /**
     * RecentGridLayout
     */
    GridLayout mGridLayout = null;

    /**
     * Implemented by the host activity: onMarketItemSelected after the session's selected market
     * is set, and onPlaceItemSelected with a Place built from a tapped recent location.
     */
    public interface MarketSelectedListener {
        void onMarketItemSelected();

        void onPlaceItemSelected(Place marketOrPlaceSelected);
    }

    /**
     * Marks the current-location group so code reading the MarketGroup can tell it apart from the
     * suggested-cities group.
     */
    public MarketListFragment() {
        super();
        mAllCityListPresenter = new MarketListPresenter(this);
        mCurrentLocationMarket.isCurrentLocation = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu runs and the search item appears in the action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        // Rejects any other host up front. onOptionsItemSelected later casts getActivity() to
        // HomeActivity, and the listener cast below relies on the same activity.
        if (!(act instanceof HomeActivity)) {
            throw new IllegalArgumentException("Must be instance of HomeActivity");
        }
        //
        // set name
        //
        mSuggestedCitiesMarketGroup.setName(
                act
                        .getString(R.string.market_cities_suggested_cities)
                        .toUpperCase());
        // then
        mMarketListFragmentListener = (MarketSelectedListener) act;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View source = inflater.inflate(R.layout.market_list_fragment, container, false);
        mProgressLayout = source.findViewById(R.id.progressLayout);
        mCurrentLocationItem = source.findViewById(R.id.current_location);
        mRecentHdr = source.findViewById(R.id.recently_viewed_header);
        mPopularCitiesHdr = source.findViewById(R.id.popular_cities_header);
        mEmptyView = source.findViewById(R.id.empty_view_text);
        // recent grid layout
        mGridLayout = source.findViewById(R.id.recentGridLayout);
        // get window size; getSize is only used above API 13
        final Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Both branches yield the display width in pixels, which is only used to size thumbnail
        // download requests.
        if (Build.VERSION.SDK_INT > 13) {
            final Point size = new Point();
            display.getSize(size);
            mImageDownloadSize = size.x;
        } else {
            mImageDownloadSize = display.getWidth();
        }
        return source;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view exists, because setExpandableListListeners needs getAdapterView to
        // return the inflated list.
        setExpandableListListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so onRefresh receives FragmentRefreshEvent only in that
        // window; onPause unregisters.
        BusDriver.register(this);
        // update the title
        ActionBarUpdateEvent.post(((AppCompatActivity) getActivity()).getSupportActionBar());
        // check we already have markets
        if (getSession().getLastMarketResponse() == null) {
            // Nothing is cached yet, so a fetch starts and the list is filled later by
            // onAllCitiesResponseReceived.
            retrieveMarkets();
        } else if (getSession().getShouldForceLoadMarketList()) {
            // A forced reload drops the cached response before fetching. The flag is cleared
            // afterwards, so it triggers only one reload.
            getSession().setLastMarketResponse(null);
            retrieveMarkets();
            getSession().setShouldForceLoadMarketList(false);
        } else {
            // A null adapter means the view was recreated while a response was cached, so the
            // adapter is rebuilt from the cache; otherwise only the section contents are
            // refreshed.
            if (getListAdapter() == null)
                retrieveMarketsSuccessful(getSession().getLastMarketResponse());
            else
                updateSections();
            showEmptyView(false);
            showListView(true);
        }
        // restore position of firstvisibleposition
        if (hasListView())
            getListView().setSelectionFromTop(mMarketListFirstVisiblePosition, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register in onResume so a paused fragment no longer receives bus events.
        BusDriver.unregister(this);
        // save first visible position
        if (hasListView())
            mMarketListFirstVisiblePosition = getListView().getFirstVisiblePosition();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.market_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the search item is reported as handled; every other id returns false so the
        // activity can handle it.
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.menu_search:
                // The analytics event is sent only when the session has a current market, because
                // the market is part of the event.
                final Market market = getSession().getCurrentMarket();
                if (market != null) {
                    Analytics.track("app.city.search_icon", this, market);
                }
                // Prevents the HomeActivity cast when the fragment is detached and getActivity()
                // could be null.
                if (getActivity() != null && isAdded()) {
                    ((HomeActivity) getActivity()).launchSearch();
                }
                handled = true;
                break;
            default:
                handled = false;
        }
        return handled;
    }

    private void setExpandableListListeners() {
        // The clicked adapter item's type picks the handler: Market opens the hotel list and
        // RecentLocation goes to the place callback. Items of any other type are ignored.
        getAdapterView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                final Object item = getListAdapter().getItem(position);
                if (item instanceof Market)
                    marketTapped((Market) item);
                else if (item instanceof RecentLocation) {
                    RecentLocation locationTapped = (RecentLocation) item;
                    recentLocationTapped(locationTapped);
                }
            }
        });
    }

    public void retrieveMarkets() {
        // A call made while a request is in flight is dropped. onRefresh and onResume can both
        // reach this, and only one fetch runs at a time.
        if (!mIsRetrievingMarkets) {
            showProgressBar(true);
            mAllCityListPresenter.getMarkets();
            // Marks the request as pending. finishRetrivingMarkets or a null response in
            // onAllCitiesResponseReceived clears it again.
            startRetrivingMarkets();
        }
    }

    private void startRetrivingMarkets() {
        LogUtils.debug("MarketListActivity.startRetrivingMarkets()");
        mIsRetrievingMarkets = true;
    }

    /**
     * Clears the in-flight flag, refreshes the adapter if one exists and reposts the action bar
     * title. It is also called on the error path.
     */
    public void finishRetrivingMarkets() {
        LogUtils.debug("MarketListActivity.finishRetrivingMarkets()");
        mIsRetrievingMarkets = false;
        if (mMarketGroupListAdapter != null)
            mMarketGroupListAdapter.notifyDataSetChanged();
        ActionBarUpdateEvent.post(((AppCompatActivity) getActivity()).getSupportActionBar());
    }

    private void retrieveMarketsSuccessful(MarketResponse marketResponse) {
        LogUtils.debug("MarketListActivity.retrieveMarketsSuccessful()");
        // The market groups only decide between the empty view and a populated screen. The list
        // rows themselves come from mSuggestedCitiesMarketGroup.
        if (marketResponse.getMarketGroups() == null || marketResponse.getMarketGroups().isEmpty()) {
            showEmptyView(true);
        } else {
            // add sections
            mMarketGroupListAdapter = new MarketGroupListAdapter(getContext(),
                                                                 mSuggestedCitiesMarketGroup.getMarkets());
            // Fills the tile, grid and list; the adapter created above is only set on the list
            // once suggested cities are available.
            updateSections();
            // update title once more
            ActionBarUpdateEvent.post(((AppCompatActivity) getActivity()).getSupportActionBar());
        }
    }

    /**
     * Shows the empty view with whatever text setEmptyText last set and hides the list.
     */
    private void retrieveMarketsFailed() {
        LogUtils.debug("MarketListActivity.retrieveMarketsFailed()");
        showEmptyView(true);
        showListView(false);
    }

    private void updateSections() {
        /**
         * get current location
         */
        mCurrentLocationMarket.getMarkets().clear();
        // The group was emptied first so repeated calls do not pile up entries. When the session
        // knows the current location market, it becomes entry 0 and fills the tile.
        if (getSession().getCurrentLocationMarket() != null) {
            mCurrentLocationMarket.getMarkets().add(getSession().getCurrentLocationMarket());
            {
                updateMarketImageView(mCurrentLocationItem, mCurrentLocationMarket.getMarkets().get(0));
                mCurrentLocationItem.setVisibility(View.VISIBLE);
            }
        }
        /**
         * update recent locations
         */
        {
            // Rebuilt from scratch on every call. The grid is recreated only when at least one
            // recent location exists.
            mRecentLocations.clear();
            // NOTE : RECENT LOCATION CELL will be shown if there are at least one location
            MarketResponse marketResponse = getSession().getLastMarketResponse();
            // Recent locations are read only when a market response is cached, and at most five
            // are requested.
            if (marketResponse != null) {
                // get five recent locations
                mRecentLocations.addAll(getSession().getRecentLocations(5));
            }
            // show recent hdr and layouts
            if (mRecentLocations.size() != 0) {
                // show title recent
                mRecentHdr.setVisibility(View.VISIBLE);
                // update UI
                createGridLayout();
                // The cells must exist before updateGridLayout runs, because it walks the grid's
                // children by index.
                updateGridLayout();
            }
        }
        /**
         * update suggested cities
         */
        {
            // Runs last because it removes the current-location market from mRecentLocations and
            // excludes both sections from the popular list.
            updateWithSuggestedCities();
        }
    }

    private void updateWithSuggestedCities() {
        // Null until suggestions are loaded, and then the whole method does nothing.
        // onSuggestedCitiesResponseReceived calls it again when they arrive.
        List<Market> allSuggestedMarkets = getSession().getSuggestedCities();
        if (allSuggestedMarkets != null) {
            // just in case we don't have current location
            if (getSession().getCurrentLocationMarket() == null) {
                // With no known current location, the first suggested city fills the
                // current-location tile.
                mCurrentLocationMarket.getMarkets().add(allSuggestedMarkets.get(0));
                {
                    updateMarketImageView(mCurrentLocationItem, mCurrentLocationMarket.getMarkets().get(0));
                    mCurrentLocationItem.setVisibility(View.VISIBLE);
                }
            }
            // remove the current location market from the recent locations
            String currentMarketIdToRemoveFromRecentLocations = "";
            // If a recent location has the same market id as the current-location tile
            // (case-insensitive), it is removed so the market is not shown twice.
            if (!mCurrentLocationMarket.getMarkets().isEmpty()) {
                currentMarketIdToRemoveFromRecentLocations = mCurrentLocationMarket.getMarkets()
                                                                                   .get(0)
                                                                                   .getId();
                // At most one match is removed, and the break right after the remove keeps the
                // for-each loop from continuing over a list it just modified.
                for (RecentLocation rs : mRecentLocations) {
                    if (rs.getMarketId()
                          .equalsIgnoreCase(currentMarketIdToRemoveFromRecentLocations)) {
                        mRecentLocations.remove(rs);
                        // The cell layout depends on the count, so the grid is rebuilt for the
                        // shorter list. A list that is now empty is handled by the placeholder
                        // branch below.
                        if (mRecentLocations.size() != 0) {
                            createGridLayout();
                            updateGridLayout();
                        }
                        break;
                    }
                }
            }
            // if recent locations all removed add a default one to force drawing the recent section
            if (mRecentLocations.size() == 0) {
                /**
                 * if current location is a different location from first suggested cities
                 * add that first suggested market to recent locations so we have at least one location
                 */
                if (getSession().getCurrentLocationMarket() != null &&
                    !getSession().getCurrentLocationMarket()
                                 .getId()
                                 .equalsIgnoreCase(allSuggestedMarkets.get(0)
                                                                      .getId())) {
                    // Picks a placeholder that differs from the tile. Example: tile shows X and
                    // suggestions are [X, Y], so Y is used. When there is no session location the
                    // tile already holds suggestion 0, so the else branch uses index 1, which
                    // needs at least two suggested cities.
                    mRecentLocations.add(createRecentLocationFromMarket(allSuggestedMarkets.get(0)));
                } else {
                    mRecentLocations.add(createRecentLocationFromMarket(allSuggestedMarkets.get(1)));
                }
                // recent title hide
                mRecentHdr.setVisibility(View.GONE);
                // update UI
                createGridLayout();
                // The placeholder fills the grid with the header hidden, so it does not read as a
                // recently viewed location.
                updateGridLayout();
            }
            // show popular cities hdr since we have list
            mPopularCitiesHdr.setVisibility(View.VISIBLE);
            // Cleared before refilling so the popular list reflects only the current suggestions
            // and exclusions.
            mSuggestedCitiesMarketGroup.getMarkets().clear();
            addToPopularMarkets(allSuggestedMarkets);
            // The adapter is null until the first market response succeeds. Suggestions handled
            // before that are kept in the group, and the adapter picks them up when it is created.
            if (mMarketGroupListAdapter != null) {
                setListAdapter(mMarketGroupListAdapter);
                mMarketGroupListAdapter.notifyDataSetChanged();
            }
            // Reapplies the saved scroll position after the adapter data changed.
            if (hasListView()) {
                // restore scroll position
                getListView().setSelectionFromTop(mMarketListFirstVisiblePosition, 0);
                // show list, if not already done
                if (mMarketGroupListAdapter != null && !mMarketGroupListAdapter.isEmpty()) {
                    // The list is revealed only when the adapter has rows, so an empty list stays
                    // hidden.
                    showListView(true);
                }
            }
        }
    }

    /**
     * The grid has one child per shown location, capped at four in portrait and three in
     * landscape, so mRecentLocations must have at least that many entries. Extra locations are not
     * shown.
     */
    private void updateGridLayout() {
        for (int i = 0; i < mGridLayout.getChildCount(); i++) {
            updateMarketImageView(mGridLayout.getChildAt(i), mRecentLocations.get(i));
        }
    }

    /**
     * Fills a grid cell from a recent location and makes tapping the cell go through
     * recentLocationTapped.
     */
    private void updateMarketImageView(View parentView, final RecentLocation location) {
        updateMarketImageView(parentView,
                              location.getName(),
                              location.getPhotoUrl());
        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recentLocationTapped(location);
            }
        });
    }

    /**
     * Fills the current-location tile from a market and makes tapping it open that market's hotel
     * list.
     */
    private void updateMarketImageView(View parentView, final Market market) {
        updateMarketImageView(parentView,
                              market.getDisplayName(),
                              market.getLandscapePhoto());
        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marketTapped(market);
            }
        });
    }

    /**
     * Sets the cell's label and loads its photo. Example: a 1080 px wide display requests a 1080 x
     * 540 image through ImageUtils.formatImageryUrl.
     */
    private void updateMarketImageView(View mainView, String name, String imageUrl) {
        final MarketThumbnailImageView iv = mainView.findViewById(R.id.market_thumbnail);
        // name
        {
            TextView placeName = mainView.findViewById(R.id.place_name);
            placeName.setText(name);
            CalligraphyUtils.applyFontToTextView(placeName, FontManager.getRobotoLight());
        }
        // download
        String marketPhoto = ImageUtils.formatImageryUrl(imageUrl,
                                                         mImageDownloadSize,
                                                         mImageDownloadSize / 2);
        // Shown while the download is pending, and left in place when it fails because onError
        // does nothing.
        final Drawable placeHolder = ImageUtils.getPlaceHolder(getContext());
        ImageUtils.downloadEfficientBitmap(getContext(), marketPhoto)
                  .placeholder(placeHolder)
                  .into(iv, new Callback() {
                      @Override
                      public void onSuccess() {
                          // Gradients are enabled only after a successful load, so the placeholder
                          // is drawn without them.
                          iv.enableGradients();
                      }

                      @Override
                      public void onError() {

                      }
                  });
    }

    /**
     * Rebuilds the popular list from the given markets, skipping the current-location market and
     * recent locations whose source is MarketCity, and stops at the num_popular_cities resource.
     * Example: limit 6 with the current market first gives the next six unignored markets.
     */
    private void addToPopularMarkets(List<Market> markets) {
        /**
         * get AllCities list and prune it
         */
        // ignore list
        Set<String> ignoreMarketIds = new HashSet<String>();
        // current location
        if (!mCurrentLocationMarket.getMarkets().isEmpty())
            ignoreMarketIds.add(mCurrentLocationMarket.getMarkets().get(0).getId());
        // recent locations
        for (RecentLocation rl : mRecentLocations) {
            // Note only recent cities from markets!!
            if (rl.getPlaceSource().equals("MarketCity"))
                ignoreMarketIds.add(rl.getPlaceId());
        }
        // get list of suggested market to walk through
        final List<Market> suggestedMarkets = mSuggestedCitiesMarketGroup.getMarkets();
        // from allmarkets build sections and add to
        for (Market m : markets) {
            // Skipped markets don't count toward the limit, but the size check below still runs on
            // every pass.
            if (!ignoreMarketIds.contains(m.getId()))
                suggestedMarkets.add(m);
            // Checked after each possible add, so the loop stops exactly when the list reaches the
            // configured count.
            if (suggestedMarkets.size() == getResources().getInteger(R.integer.num_popular_cities))
                break;
        }
    }

    /**
     * Showing the progress bar hides both the list and the empty view. Hiding it leaves both as
     * they are for the caller to set.
     */
    private void showProgressBar(boolean show) {
        if (show) {
            // show loading view, hide list
            showEmptyView(false);
            showListView(false);
            // show progress bar layout
            mProgressLayout.setVisibility(View.VISIBLE);
        } else {
            // remove progress bar layout
            mProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the empty view registered on the adapter view; its text comes from setEmptyText.
     */
    protected void showEmptyView(boolean show) {
        getAdapterView().getEmptyView().setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Dividers are removed on every call, so they stay off whenever the list is shown or hidden.
     */
    private void showListView(boolean show) {
        getAdapterView().setVisibility(show ? View.VISIBLE : View.GONE);
        if (hasListView()) {
            getListView().setDivider(null);
            getListView().setDividerHeight(0);
        }
    }

    /**
     * Reports the tapped city name, then stores the market and notifies the host.
     */
    void marketTapped(Market market) {
        Analytics.trackCityClickedEvent(getContext(), market.getDisplayName());
        startHotelListActivity(market);
    }

    /**
     * indexOf is 0-based and the event count starts at 1, so the third tile is reported as 3. A
     * location not in the list gives -1 and is reported as 0.
     */
    public void recentLocationTapped(RecentLocation recentLocation) {
        // need to find index to log MarketWithTotalDisplayed
        final int ind = mRecentLocations.indexOf(recentLocation);
        Analytics.trackMarketWithTotalDisplayed("app.markets.selected_from.recently_viewed",
                                                this,
                                                recentLocation.getMarketId(),
                                                recentLocation.getName(),
                                                ind + 1);// recent locations start counting from 1
        // The recent location becomes a Place from its offset, name, source and place id, and is
        // passed to the host instead of a Market.
        final Place place = new Place(recentLocation.getTimeZoneOffset(),
                                      recentLocation.getName(),
                                      recentLocation.getPlaceSource(),
                                      recentLocation.getPlaceId());
        mMarketListFragmentListener.onPlaceItemSelected(place);
    }

    /**
     * The session is updated before the host is notified, so the host can read the selected market
     * during onMarketItemSelected.
     */
    private void startHotelListActivity(Market market) {
        // save market
        getSession().setSelectedMarket(market);
        // launch hotel activity
        mMarketListFragmentListener.onMarketItemSelected();
    }

    /**
     * Bus-driven reload: resets the scroll position and drops the cached response, then fetches.
     * The fetch is skipped if one is already running.
     */
    @Subscribe
    public void onRefresh(FragmentRefreshEvent event) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(false);
        mMarketListFirstVisiblePosition = 0;
        getSession().setLastMarketResponse(null);
        retrieveMarkets();
    }

    @Override
    public void onError(RentaDexException e) {
        // Any exception while updating the views is logged instead of thrown, so a failing error
        // display cannot crash the callback.
        try {
            // Falls back to the generic error string when the exception has no message.
            setEmptyText(e.getMessage() != null ?
                         e.getMessage() :
                         getString(R.string.error_conditions_hotels));
            // Shows the empty view before the progress bar is hidden and the in-flight flag is
            // cleared.
            retrieveMarketsFailed();
            showProgressBar(false);
            finishRetrivingMarkets();
            // hide recent hdr since we have error and no list
            mRecentHdr.setVisibility(View.GONE);
            // hide popular hdr since we have error and no list
            mPopularCitiesHdr.setVisibility(View.GONE);
        } catch (Exception ex) {
            LogUtils.error(ex);
        }
    }

    @Override
    public void onAllCitiesResponseReceived(MarketResponse marketResponse) {
        // Hidden for both outcomes; the branches below decide whether the list or the empty view
        // follows.
        showProgressBar(false);
        if (marketResponse != null) {
            // Suggested cities are requested only if the session has none; their arrival triggers
            // onSuggestedCitiesResponseReceived.
            final List<Market> marketList = getSession().getSuggestedCities();
            if (marketList == null) {
                mAllCityListPresenter.getSuggestedCities();
            }
            // fragment is not added so don't try to mess with it
            if (isAdded()) {
                // Touches views and the activity only while attached, because
                // finishRetrivingMarkets casts getActivity().
                finishRetrivingMarkets();
                retrieveMarketsSuccessful(marketResponse);
            }
        } else {
            // A null response clears the guard directly, because finishRetrivingMarkets is not
            // called here.
            mIsRetrievingMarkets = false;
            retrieveMarketsFailed();
        }
    }

    @Override
    public void onSuggestedCitiesResponseReceived(List<Market> suggestedCities) {
        // The argument is not used; updateWithSuggestedCities reads the suggested cities from the
        // session.
        updateWithSuggestedCities();
    }

    @Override
    public void setEmptyText(CharSequence text) {
        // mEmptyView is the view inflated in onCreateView, so this must not run before that.
        mEmptyView.setText(text);
    }

    /**
     * Removes the old cells and builds new ones for the current size of mRecentLocations.
     * Landscape tablets use one three-column row; anything else uses a two-by-two grid.
     */
    private void createGridLayout() {
        LayoutInflater li = LayoutInflater.from(getContext());
        // clear previous views
        mGridLayout.removeAllViews();
        // setup grid based on landscape tablet or anything else
        // landscape tablet
        if (getRuntimeInformation().isTablet && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            createLandscapeGridLayout(li);
        }
        // portrait tablet or phone
        else {
            createPortraitGridLayout(li);
        }
    }

    /**
     * Builds one to four cells from the location count and gives each a size helper. Slots with no
     * cell get the shared no-op helper.
     */
    private void createPortraitGridLayout(LayoutInflater li) {
        GridItemSizeAdjustHelper cell0SizeAdjustHelper;
        GridItemSizeAdjustHelper cell1SizeAdjustHelper;
        GridItemSizeAdjustHelper cell2SizeAdjustHelper;
        GridItemSizeAdjustHelper cell3SizeAdjustHelper;
        {
            // Only called when the list is non-empty. Four or more locations go to the default
            // case, which shows exactly four cells.
            switch (mRecentLocations.size()) {
                case 1:
                    // single cell spanning both columns and both rows
                {
                    // Spans both rows and columns and fills the grid in both directions, so its
                    // size ignores the computed cell size.
                    View cell0 = getGridViewWithParams(li, COL1, SPAN2, ROW1, SPAN2, false);
                    mGridLayout.addView(cell0);
                    // configure
                    cell0SizeAdjustHelper = new GridItemSizeAdjustHelper(cell0, true, true);
                    // Unused slots get the no-op instance so configureGridCellSize can loop over
                    // all four entries without null checks.
                    cell2SizeAdjustHelper = cell1SizeAdjustHelper = cell3SizeAdjustHelper =
                            GridItemSizeAdjustHelper.ABSENT_INSTANCE;
                }
                break;
                case 2:
                    // two rows, each cell spanning both columns
                {
                    // Only the top row gets a bottom margin, to space it from the row below; both
                    // cells stretch to full width.
                    View cell0 = getGridViewWithParams(li, COL1, SPAN2, ROW1, SPAN1, true);
                    View cell1 = getGridViewWithParams(li, COL1, SPAN2, ROW2, SPAN1, false);
                    mGridLayout.addView(cell0);
                    mGridLayout.addView(cell1);
                    // configure
                    cell0SizeAdjustHelper = new GridItemSizeAdjustHelper(cell0, true, false);
                    cell1SizeAdjustHelper = new GridItemSizeAdjustHelper(cell1, true, false);
                    cell2SizeAdjustHelper = cell3SizeAdjustHelper =
                            GridItemSizeAdjustHelper.ABSENT_INSTANCE;

                }
                break;
                case 3:
                    // first row: one cell spanning both columns
                    // second row: two cells spanning one column each
                {
                    View cell0 = getGridViewWithParams(li, COL1, SPAN2, ROW1, SPAN1, true);
                    View cell1 = getGridViewWithParams(li, COL1, SPAN1, ROW2, SPAN1, false);
                    View cell2 = getGridViewWithParams(li, COL2, SPAN1, ROW2, SPAN1, false);
                    mGridLayout.addView(cell0);
                    mGridLayout.addView(cell1);
                    mGridLayout.addView(cell2);
                    // configure
                    cell0SizeAdjustHelper = new GridItemSizeAdjustHelper(cell0, true, false);
                    cell1SizeAdjustHelper = new GridItemSizeAdjustHelper(cell1, false, false);
                    cell2SizeAdjustHelper = new GridItemSizeAdjustHelper(cell2, false, false);
                    cell3SizeAdjustHelper = GridItemSizeAdjustHelper.ABSENT_INSTANCE;

                }
                break;
                default:
                    // more than 3
                    // 2 x 2 grid, each cell spanning 1
                {
                    View cell0 = getGridViewWithParams(li, COL1, SPAN1, ROW1, SPAN1, true);
                    View cell1 = getGridViewWithParams(li, COL2, SPAN1, ROW1, SPAN1, true);
                    View cell2 = getGridViewWithParams(li, COL1, SPAN1, ROW2, SPAN1, false);
                    View cell3 = getGridViewWithParams(li, COL2, SPAN1, ROW2, SPAN1, false);
                    mGridLayout.addView(cell0);
                    mGridLayout.addView(cell1);
                    mGridLayout.addView(cell2);
                    mGridLayout.addView(cell3);
                    // configure
                    // each cell has the same size
                    cell0SizeAdjustHelper = new GridItemSizeAdjustHelper(cell0, false, false);
                    cell1SizeAdjustHelper = new GridItemSizeAdjustHelper(cell1, false, false);
                    cell2SizeAdjustHelper = new GridItemSizeAdjustHelper(cell2, false, false);
                    cell3SizeAdjustHelper = new GridItemSizeAdjustHelper(cell3, false, false);
                }
                break;
            }
        }
        // Always passes four helpers, and isLandscape false selects the two-by-two cell size
        // calculation.
        configureGridCellSize(new GridItemSizeAdjustHelper[]{ cell0SizeAdjustHelper,
                                                              cell1SizeAdjustHelper,
                                                              cell2SizeAdjustHelper,
                                                              cell3SizeAdjustHelper }, false);
    }

    /**
     * Builds a single row of one to three cells. Heights match the parent, and widths use the
     * computed column width.
     */
    private void createLandscapeGridLayout(LayoutInflater li) {
        GridItemSizeAdjustHelper cell0SizeAdjustHelper;
        GridItemSizeAdjustHelper cell1SizeAdjustHelper;
        GridItemSizeAdjustHelper cell2SizeAdjustHelper;
        {
            switch (mRecentLocations.size()) {
                case 1:
                    // single cell spanning all three columns
                {
                    // Spans all three columns and fills both dimensions, so the computed size is
                    // not used.
                    View cell0 = getGridViewWithParams(li, COL1, SPAN3, ROW1, SPAN1, false);
                    mGridLayout.addView(cell0);
                    // configure
                    cell0SizeAdjustHelper = new GridItemSizeAdjustHelper(cell0, true, true);
                    cell2SizeAdjustHelper = cell1SizeAdjustHelper = GridItemSizeAdjustHelper.ABSENT_INSTANCE;
                }
                break;
                case 2:
                    // first cell spanning two columns, second cell spanning one
                {
                    View cell0 = getGridViewWithParams(li, COL1, SPAN2, ROW1, SPAN1, false);
                    View cell1 = getGridViewWithParams(li, COL3, SPAN1, ROW1, SPAN1, false);
                    mGridLayout.addView(cell0);
                    mGridLayout.addView(cell1);
                    // configure
                    cell0SizeAdjustHelper = new GridItemSizeAdjustHelper(cell0, false, true) {
                        @Override
                        public void onSizeAdjust(int cellWidth, int cellHeight) {
                            super.onSizeAdjust(cellWidth * 2, cellHeight);
                        }
                    };
                    cell1SizeAdjustHelper = new GridItemSizeAdjustHelper(cell1, false, true);
                    cell2SizeAdjustHelper = GridItemSizeAdjustHelper.ABSENT_INSTANCE;

                }
                break;
                // Three or more locations fill three equal columns, so at most three recent
                // locations appear in landscape.
                default:
                    // more than 2
                    // three cells in one row, each spanning 1
                {
                    View cell0 = getGridViewWithParams(li, COL1, SPAN1, ROW1, SPAN1, false);
                    View cell1 = getGridViewWithParams(li, COL2, SPAN1, ROW1, SPAN1, false);
                    View cell2 = getGridViewWithParams(li, COL3, SPAN1, ROW1, SPAN1, false);
                    mGridLayout.addView(cell0);
                    mGridLayout.addView(cell1);
                    mGridLayout.addView(cell2);
                    // configure
                    // each cell has the same size
                    cell0SizeAdjustHelper = new GridItemSizeAdjustHelper(cell0, false, true);
                    cell1SizeAdjustHelper = new GridItemSizeAdjustHelper(cell1, false, true);
                    cell2SizeAdjustHelper = new GridItemSizeAdjustHelper(cell2, false, true);
                }
                break;
            }
        }
        // Three helpers match the three landscape columns, and isLandscape true selects the
        // three-column size calculation.
        configureGridCellSize(new GridItemSizeAdjustHelper[]{ cell0SizeAdjustHelper,
                                                              cell1SizeAdjustHelper,
                                                              cell2SizeAdjustHelper }, true);
    }

    /**
     * Helper class to manage view size adjust after measurement
     */
    private static class GridItemSizeAdjustHelper {
        /**
         * Cell whose LayoutParams get the computed size. It is null only in ABSENT_INSTANCE.
         */
        private final View mGridItem;
        private final boolean mMatchWidth;
        private final boolean mMatchHeight;
        // placeholder for missing cells
        public static final GridItemSizeAdjustHelper ABSENT_INSTANCE = new GridItemSizeAdjustHelper(null,
                                                                                                    false,
                                                                                                    false) {
            // Does nothing because this instance has no view; the base method would dereference
            // its null view.
            @Override
            public void onSizeAdjust(int cellWidth, int cellHeight) {
                // empty operations
            }
        };

        /**
         * Each flag makes that dimension MATCH_PARENT instead of the computed pixel size.
         */
        GridItemSizeAdjustHelper(View gridItem, boolean matchWidth, boolean matchHeight) {
            mGridItem = gridItem;
            mMatchWidth = matchWidth;
            mMatchHeight = matchHeight;
        }

        /**
         * Changes the view's existing LayoutParams in place. The new size takes effect on the
         * grid's next layout pass.
         */
        public void onSizeAdjust(int cellWidth, int cellHeight) {
            // get layout params
            ViewGroup.LayoutParams params = mGridItem.getLayoutParams();
            // configuration
            params.width = mMatchWidth ? ViewGroup.LayoutParams.MATCH_PARENT : cellWidth;
            // Otherwise the height is the computed cell height in pixels.
            params.height = mMatchHeight ? ViewGroup.LayoutParams.MATCH_PARENT : cellHeight;
        }
    }

    /**
     * Gives every helper the measured cell size, then shows the grid. If the grid has no size yet,
     * the work is posted to run after layout, when width and height are known.
     */
    private void configureGridCellSize(final GridItemSizeAdjustHelper[] sizeAdjustHelpers,
                                       final boolean isLandscape) {
        // get size, method returns NULL if grid size is not measured
        int[] cellSize = isLandscape ? getCellSizeLandscape() : getCellSizePortrait();
        // check method result
        if (cellSize == null) {
            // grid size is not ready ... post operation to be executed when ready
            mGridLayout.post(new Runnable() {
                @Override
                public void run() {
                    // The posted task may run after the fragment is removed or detached, when
                    // getResources and the views may no longer be usable, so it checks first.
                    if (!isRemoving() && isAdded()) {
                        int[] runtimeCellSize = isLandscape ? getCellSizeLandscape() :
                                                getCellSizePortrait();
                        // If the grid is still unmeasured, nothing is applied and the grid's
                        // visibility is not changed.
                        if (runtimeCellSize != null) {
                            for (GridItemSizeAdjustHelper eachCellSizeAdjustHelper : sizeAdjustHelpers) {
                                eachCellSizeAdjustHelper.onSizeAdjust(runtimeCellSize[0],
                                                                      runtimeCellSize[1]);
                            }
                            // make grid visible after configuration
                            mGridLayout.setVisibility(View.VISIBLE);
                            // just in case something wrong with layout
                            mGridLayout.requestLayout();
                        }
                    }
                }
            });
        } else {
            // grid is ready, simply configure sizeAdjustHelper
            for (GridItemSizeAdjustHelper eachCellSizeAdjustHelper : sizeAdjustHelpers) {
                // Immediate path: sizes apply now and the grid is shown without an extra layout
                // request.
                eachCellSizeAdjustHelper.onSizeAdjust(cellSize[0], cellSize[1]);
            }
            // make grid visible after configuration
            mGridLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @return pair containing {cell_width, cell_height} or NULL if the grid have no size
     */
    int[] getCellSizePortrait() {
        // get size
        int w = mGridLayout.getWidth();
        int h = mGridLayout.getHeight();
        int[] cellSize = null;
        // A width or height of 0 means the grid has not been measured, and null tells
        // configureGridCellSize to defer.
        if (w > 0 && h > 0) {
            int spacing = getResources().getDimensionPixelSize(R.dimen.market_list_grid_spacing);
            // Half the inner width minus spacing. Example: 1000 px wide with 20 px padding each
            // side and 16 px spacing gives (960 / 2) - 16 = 464.
            int cellWidth = ((w - (mGridLayout.getPaddingLeft() +
                                   mGridLayout.getPaddingRight())) / 2) - spacing;
            // Same calculation for height over two rows, matching the spacing each cell gets as a
            // margin.
            int cellHeight = ((h - (mGridLayout.getPaddingTop() +
                                    mGridLayout.getPaddingBottom())) / 2) - spacing;

            // use calculated size to create pair to be returned
            cellSize = new int[]{cellWidth, cellHeight};
        }
        // return result
        return cellSize;
    }

    /**
     * @return pair containing {cell_width, cell_height} or NULL if the grid have no size
     */
    int[] getCellSizeLandscape() {
        int w = mGridLayout.getWidth();
        int h = mGridLayout.getHeight();
        int[] cellSize = null;
        if (w > 0 && h > 0) {
            int spacing = getResources().getDimensionPixelSize(R.dimen.market_list_grid_spacing);
            // A third of the inner width minus spacing. Example: 1500 px with 30 px total padding
            // and 12 px spacing gives 1470 / 3 - 12 = 478.
            int cellWidth = ((w - (mGridLayout.getPaddingLeft() +
                                   mGridLayout.getPaddingRight())) / 3) - spacing;
            // The landscape grid has one row, so the height is the whole inner height minus
            // spacing.
            int cellHeight = h - (mGridLayout.getPaddingTop() +
                                  mGridLayout.getPaddingBottom()) - spacing;
            // use calculated size to create pair to be returned
            cellSize = new int[]{cellWidth, cellHeight};
        }
        // return result
        return cellSize;
    }

    /**
     * return grid view and configure its position, span and margins
     */
    @SuppressLint("InflateParams")
    private View getGridViewWithParams(LayoutInflater li,
                                       int col,
                                       int colSpan,
                                       int row,
                                       int rowSpan,
                                       boolean addBottomMargin) {
        // create view
        View view = li.inflate(R.layout.market_list_image_group_view, null);
        // Each cell gets new GridLayout params. Every cell has a right margin and flagged cells
        // also a bottom margin, both the spacing that the cell size methods subtract.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        // configure view position [col, colSpan] [row, rowSpan]
        params.columnSpec = GridLayout.spec(col, colSpan);
        // The row spec works like the column spec above: the start index and the number of rows
        // the cell covers.
        params.rowSpec = GridLayout.spec(row, rowSpan);
        // right margin applies always
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.market_list_grid_spacing);
        // bottom margin applied if flag is true
        if (addBottomMargin)
            params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.market_list_grid_spacing);
        // assign to view
        view.setLayoutParams(params);
        // The returned view is not attached yet; callers add it to mGridLayout.
        return view;
    }

    private RecentLocation createRecentLocationFromMarket(Market market) {
        final long timeZoneOffset = DateUtils.getTimeZoneOffset(getSession().getServerTime(true),
                                                                market.getTimeZone());
        return new RecentLocation(market.getDisplayName(), timeZoneOffset, 0,
                                     market.getId(),
                                     market.getId(),
                                     "MarketCity",
                                     market.getLandscapePhoto(), null, null, false);
    }
}
