/*
 * Displays hotel rooms for a chosen place, market, map area, current location or collection in a
 * list or a staggered grid, and keeps the surrounding headers, footers, empty-state messages,
 * action button and title in step with the latest result. Loading starts in retrieveRooms, which
 * shows progress and hands the current selection to the hotel list presenter; results come back
 * through onRoomResponseReceived or onError, which fill the rooms adapter and refresh the
 * broadcast, market watch, nearby market and footer views. The fields mPlace, mMarket,
 * mIsGeoLocated and mCollection, together with the shared Session, decide what is requested, and
 * bus events, activity results and nearby-market back stack changes rewrite them before reloading.
 * Views are created in onCreateView and attached to the list in onViewCreated before onStart
 * decides whether to load, reuse a cached response or show an empty state; bus registration spans
 * onStart to onStop and presenter subscriptions span onResume to onPause.
 */
package com.rentadex.android.prod.activity.hotels;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.legacy.widget.Space;
import androidx.appcompat.widget.ViewStubCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.apptimize.Apptimize;
import com.etsy.android.grid.StaggeredGridView;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.FTUEView;
import com.rentadex.android.prod.activity.HomeActivity;
import com.rentadex.android.prod.activity.RentaDexListFragment;
import com.rentadex.android.prod.activity.IBottomSheetHandler;
import com.rentadex.android.prod.activity.account.AccountActivity;
import com.rentadex.android.prod.activity.escape.FakeMarket;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.TimeoutError;
import com.rentadex.android.prod.application.RecentLocation;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.application.SessionStoreUserPreferences;
import com.rentadex.android.prod.controls.RentaDexSwipeRefreshLayout;
import com.rentadex.android.prod.controls.PaddedGridListAdapter;
import com.rentadex.android.prod.controls.VerticalMarginItemDecoration;
import com.rentadex.android.prod.events.ActionBarUpdateEvent;
import com.rentadex.android.prod.events.BusDriver;
import com.rentadex.android.prod.events.FragmentRefreshEvent;
import com.rentadex.android.prod.events.GeoMarketUpdateEvent;
import com.rentadex.android.prod.events.LengthOfStateUpdateEvent;
import com.rentadex.android.prod.events.LocationServicesDisabledEvent;
import com.rentadex.android.prod.events.NavigationDrawerUpdateEvent;
import com.rentadex.android.prod.events.RefreshRoomsEvent;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.metrics.ApptimizeUtil;
import com.rentadex.android.prod.model.Broadcast;
import com.rentadex.android.prod.model.FTUEInfo;
import com.rentadex.android.prod.model.HotelStats;
import com.rentadex.android.prod.model.MarketWatch;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.model.RoomResponse;
import com.rentadex.android.prod.model.SettingsResponse;
import com.rentadex.android.prod.model.favorites.FavoriteHotels;
import com.rentadex.android.prod.model.v2.Market;
import com.rentadex.android.prod.model.v2.Place;
import com.rentadex.android.prod.model.v2.PromotionalModal;
import com.rentadex.android.prod.presenters.FavoritesPresenter;
import com.rentadex.android.prod.presenters.HotelListPresenter;
import com.rentadex.android.prod.presenters.IFavoritesPresenter;
import com.rentadex.android.prod.presenters.IHotelListPresenter;
import com.rentadex.android.prod.util.ActionBarUtils;
import com.rentadex.android.prod.util.ActivityUtils;
import com.rentadex.android.prod.util.ConnectivityUtils;
import com.rentadex.android.prod.util.DateUtils;
import com.rentadex.android.prod.util.FontManager;
import com.rentadex.android.prod.util.LocationUtils;
import com.rentadex.android.prod.util.LogUtils;
import com.rentadex.android.prod.util.MessageUtils;
import com.rentadex.android.prod.util.Utilities;
import com.rentadex.android.prod.views.IFavoritesView;
import com.rentadex.android.prod.views.IHotelListView;
import com.rentadex.android.prod.views.IMarketForLocationView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.LocalDate;

import rx.Subscription;
import rx.functions.Action1;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

/**
 * This class shows a list of hotel rooms for a given market.
 */
public class HotelListFragment extends RentaDexListFragment
        implements IBottomSheetHandler, NearbyMarketSelectedListener, IFavoritesView, IHotelListView, IMarketForLocationView {
    /**
     * Request code for a login screen; onActivityResult only sets mIsComingBackFromLoginActivity,
     * and the next onStart then either returns to the main screen when no account is signed in or
     * reloads rooms.
     */
    private static final int LOGIN_REQUEST_CODE = 1;
    /**
     * Request code for the map screen opened by the action button; on return, a map area selected
     * in the map replaces the place and market with the session's cached response, otherwise only
     * the date picker title is refreshed.
     */
    static final int HOTELS_MAP_REQUEST_CODE = 2;
    /**
     * Back stack name shared by every entry pushed in onNearbyMarketSelected; popping it
     * inclusively when the fragment is hidden removes all of those entries at once.
     */
    static final String NEARBY_MARKET_STACK = "NearbyMarketStack";
    public static final String IS_RESTORING = "isRestoring";
    /**
     * Saved-state key for mNumNightsRetrieved; onCreate reads it back with a default of 0, and
     * onStart forces a reload whenever the restored value differs from the session's selected
     * number of nights.
     */
    public static final String NUM_NIGHTS = "numNights";
    /**
     * Intent extra carrying a hotel id; onStart copies it into mHotelId for the request, and
     * onRoomResponseReceived opens that hotel's details when the response contains it, or shows a
     * not-found snackbar otherwise.
     */
    public static final String EXTRA_HOTEL = "extra.HOTEL";
    /**
     * Intent extra carrying a Place; once a response has been handled the activity intent is
     * replaced with an empty one, so later onStart and onResume calls do not treat the same extra
     * as a new request.
     */
    public static final String EXTRA_PLACE = "extra.PLACE";
    /**
     * Tag set on the footer only while it shows its message; onListItemClick compares with ==, so
     * the footer must carry this exact String instance for a tap to open the explanation.
     */
    private static final String FOOTER_TAG = "FOOTER_TAG";
    /**
     * Tag of the empty fragment added for each nearby market tap; the fragment exists only so the
     * transaction produces a back stack entry that Back can pop.
     */
    static final String PREVIOUS_MARKET = "previous-market";
    /**
     * Static so the delayed swipe refresh holds no reference to any fragment instance; it posts a
     * FragmentRefreshEvent, which onRefresh handles through the bus.
     */
    static final RefreshRunnable REFRESH_RUNNABLE = new RefreshRunnable();

    private ImageView mActionButton;
    /**
     * Current search target. Intent handling and most selection handlers set one of mPlace or
     * mMarket and clear the other; a null mMarket lets onRoomResponseReceived infer the market
     * from the response's primary market.
     */
    Place mPlace = null;
    Market mMarket = null;
    /**
     * Last response accepted by onRoomResponseReceived; a response with an invalid start date is
     * never stored here. Titles, footer logic, the date picker time zone, market watches and hotel
     * selection analytics all read it.
     */
    RoomResponse mRoomResponse = null;
    private String mHotelId;
    /**
     * The activity intent that onStart last processed; onResume compares the current intent
     * against it by identity to spot a new deep link delivered while this fragment was already
     * started.
     */
    private Intent mHandledIntent;
    /**
     * Night count passed to the most recent retrieveRooms call, as opposed to the session value
     * which may have changed since; saved across recreation and used for recent locations, market
     * watches and nearby market reloads.
     */
    int mNumNightsRetrieved;
    /**
     * Holds the rooms themselves; mHotelAdapter is what the list actually shows and is either this
     * adapter or a grid wrapper around it, so rooms are added here while list refreshes are
     * notified through mHotelAdapter.
     */
    RoomsListAdapter mRoomsListAdapter;
    /**
     * Statistics per hotel id, replaced wholesale each time the presenter's stats stream emits;
     * passed on to the details screen, the map screen and analytics.
     */
    Map<String, HotelStats> mHotelStats;
    /**
     * Latest favorites from the favorites presenter, null until the first emission; used for
     * favorite flags on rows and on the details screen and for the favorites limit check on the
     * action button.
     */
    FavoriteHotels mHotelFavorites;
    protected int mHotelListIndex;
    private BaseAdapter mHotelAdapter;
    /**
     * Read from the SHOULD_SKIP_ALL_INTERRUPTIONS argument; when true, onStart shows neither the
     * promotional modal nor the cancellation confirmation dialog.
     */
    private boolean mShouldSkipAllInterruptions;

    /**
     * True when the session's around-me market is in use; it counts as a selection for reload and
     * retry decisions even when mMarket and mPlace are both null.
     */
    boolean mIsGeoLocated;
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Set by the login result and consumed once by the next onStart.
     */
    private boolean mIsComingBackFromLoginActivity = false;
    private View mProgressBar;
    private TextView mLoadingText = null;
    private ImageView mLoadingImage;
    /**
     * Broadcast from the last accepted response, forced to null for favorites responses; it
     * decides whether the broadcast message and the market watch button are shown.
     */
    private Broadcast mBroadcast;
    RentaDexSwipeRefreshLayout mSwipeToRefresh;
    /**
     * Pixel end position of the refresh spinner: the button bar height plus 8dp. For example a 112
     * px bar plus 8dp at density 2 (16 px) gives 128 px.
     */
    int mSwipeToRefreshOffset;
    /**
     * 16dp in pixels, added below the measured broadcast header when the spinner is shifted in
     * updateMarketWatchMessageViewAndAction.
     */
    int mBroadcastMessageStartOffset;
    /**
     * Copy of the session's selected collection at the last load, with "-1" meaning none;
     * onCollectionSelection compares it with the session to skip reloading an unchanged
     * collection.
     */
    private String mCollection;
    private String mSelectedCollectionType;
    /**
     * Last value given to setUserVisibleHint; on phones the delayed first-time bottom sheet only
     * opens while this is true.
     */
    private boolean mIsVisibleToUser;
    /**
     * Set on return from the app settings screen (request code 22). onStart then restarts location
     * if permission is no longer denied, and onGeoMarket consumes the flag to switch to the
     * around-me market.
     */
    private boolean mPermissionSettingShown;
    /**
     * Chooses where the market watch message and button are looked up: the inline no-inventory
     * view when true, the list header otherwise. Set only for a response with no rooms and a
     * broadcast message.
     */
    private boolean mHasNoRoomRemaining = false;
    /**
     * False while a load is in progress; launchDatePicker ignores taps until hideProgressBar sets
     * it back.
     */
    private boolean mDatePickerEnabled = true;
    /**
     * Desired action button visibility, kept even while the fragment is not visible so
     * onCreateOptionsMenu can apply it later.
     */
    private boolean mShouldDisplayActionButton = false;
    /**
     * List position reported with a favorite added from hotel search; -1 means none, and it is
     * reset once the addition has been tracked.
     */
    private int mFavoritedHotelIndex = -1;

    /**
     * Stub for the web view shown for launching markets; it is inflated on first need and the
     * result kept in mWebView afterwards.
     */
    private ViewStub mWebViewPlaceholder;
    private WebView mWebView;
    /**
     * Footer under the rooms that explains a short list when tapped; its tag says whether it is
     * currently tappable.
     */
    private TextView mWhySoFewHotels = null;
    private TextView mMarketTitleText;
    /**
     * Reassigned on each updateMarketWatchButtonViewAndAction call to the button inside whichever
     * container mHasNoRoomRemaining selects.
     */
    private TextView mWatchButtonView;
    /**
     * On phones a separate list header; on tablets the very same view as
     * mNoInventoryBroadcastMessage, so hiding one hides the other there.
     */
    View mBroadcastMessageHeader;
    private View mNoInventoryBroadcastMessage;
    /**
     * Null when the layout has no date picker; every use checks for that.
     */
    @Nullable private View mDatePicker;

    /**
     * Single list instance shared by both nearby market adapters; onNearbyMarketsReceived refills
     * it in place, so it must not be reassigned once the adapters exist.
     */
    List<RoomResponse.NearbyMarketSuggestion> mNearbyMarkets;
    /**
     * A ViewStubCompat built in code and placed in a list footer; it inflates its layout the first
     * time it is made visible.
     */
    private View mNearbyMarketsView;
    NearbyMarketsAdapter mNearbyMarketsAdapter;
    TextView mNearbyMarketsTitle;
    /**
     * A ViewStubCompat from the layout, shown in place of the list when the primary market has no
     * rooms.
     */
    private View mEmptyListNearbyMarkets;
    NearbyMarketsAdapter mEmptyListNearbyMarketsAdapter;
    TextView mEmptyListNearbyMarketsTitle;

    /**
     * Hotel favorite add/delete.
     */
    private IFavoritesPresenter mFavoritesPresenter;
    /**
     * Created in onResume and unsubscribed and cleared in onPause, so no updates reach the adapter
     * while paused.
     */
    private Subscription mFavoritesSubscription;
    private Subscription mHotelStatsSubscription;
    IHotelListPresenter mHotelListPresenter = null;

    @Nullable private View mCollectionListHeader;
    /**
     * Created on first visibility and registered only while this fragment is visible to the user.
     */
    private BackStackChangedListener mBackStackChangedListener;
    /**
     * Built with the first bottom sheet and reused afterwards; paused and resumed together with
     * the fragment.
     */
    private FTUEView mFTUEView;

    /**
     * Builds the fragment with its arguments: the place to load, the search query text (reported
     * to analytics after a load) and whether dialogs must be suppressed.
     */
    public static HotelListFragment newInstance(Place place, String query, boolean shouldSkipAllInterruptions) {
        HotelListFragment resultFragment = new HotelListFragment();
        Bundle args = new Bundle();
        args.putParcelable("PLACE_ARG", place);
        args.putString("PLACE_QUERY_ARG", query);
        args.putBoolean("SHOULD_SKIP_ALL_INTERRUPTIONS", shouldSkipAllInterruptions);
        resultFragment.setArguments(args);
        return resultFragment;
    }

    /**
     * Clears any room left selected by a previous screen before this list takes over.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getSession().setSelectedRoom(null);
    }

    /**
     * Sets up presenters, adapters and the initial target. The instance is retained across
     * configuration changes, so the fields set here survive rotation; the saved night count only
     * matters when the fragment is recreated from saved state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        setHasOptionsMenu(true);
        mHotelListPresenter = new HotelListPresenter(this);
        mFavoritesPresenter = new FavoritesPresenter(this);
        mHotelListIndex = -1;

        if (savedInstanceState != null) {
            mNumNightsRetrieved = savedInstanceState.getInt(NUM_NIGHTS, 0);
        }

        Bundle args = getArguments();
        if (args != null) {
            mPlace = args.getParcelable("PLACE_ARG");
            mShouldSkipAllInterruptions = args.getBoolean("SHOULD_SKIP_ALL_INTERRUPTIONS");
        }

        // Check current market if there is no selected collection or map area.
        if (mPlace == null && !getSession().hasSelectedCollection()
                && !getSession().hasSelectedMapArea() && getSession().hasCurrentMarket()) {
            mMarket = getSession().getCurrentMarket();
        }

        // Local snapshot of the collection selection, compared against the session later in
        // onCollectionSelection.
        mCollection = getSession().getSelectedCollection();
        mSelectedCollectionType = getSession().getSelectedCollectionType();
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        List<Room> hotels = new ArrayList<>(15);
        mRoomsListAdapter = new RoomsListAdapter(activity, R.layout.room_list_item, hotels, getSession(), mHotelListPresenter.hotelStatsUpdates());
        // In grid layouts the rooms adapter is wrapped so rows are laid out by the configured
        // column count; otherwise the list uses the rooms adapter directly.
        if (hasGridView()) {
            mHotelAdapter = new PaddedGridListAdapter(getContext(), mRoomsListAdapter, R.integer.hotel_grid_columns);
        } else {
            mHotelAdapter = mRoomsListAdapter;
        }

        // The title is only set while a support action bar exists: the escape title for a
        // collection, otherwise one derived from the market and place, since mRoomResponse has not
        // been set yet at this point.
        if (activity != null && activity.getSupportActionBar() != null && isAdded()) {
            if (getSession().hasSelectedCollection()) {
                activity.getSupportActionBar().setTitle(R.string.escape);
            } else {
                ActionBarUtils.setLocationTitle(activity.getSupportActionBar(), mRoomResponse, mMarket, mPlace);
            }
        }

        // Stats and nearby markets start empty with small initial capacities and are filled later
        // by the presenter and onNearbyMarketsReceived.
        mHotelStats = new HashMap<>(15);
        mNearbyMarkets = new ArrayList<>(3);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restarts the application's rooms timer, which onDestroy stops again.
        getRentaDexApplication().restartRoomsTimer();

        // Inflated without a parent; the fragment framework attaches the returned root view.
        View rootView = inflater.inflate(R.layout.hotel_list_fragment, null, false);
        mSwipeToRefresh = (RentaDexSwipeRefreshLayout) rootView.findViewById(R.id.swipeToRefresh);
        mProgressBar = rootView.findViewById(R.id.progressBar);
        mProgressBar.setVisibility(View.GONE);
        mLoadingText = (TextView) rootView.findViewById(R.id.loadingText);
        mLoadingImage = (ImageView) rootView.findViewById(R.id.loadingImage);
        mWebViewPlaceholder = (ViewStub) rootView.findViewById(R.id.webViewPlaceholder);

        // Inflated on its own because it is added to the list as a footer in onViewCreated rather
        // than placed in the layout.
        mWhySoFewHotels = (TextView) inflater.inflate(R.layout.hotel_list_footer, null, false);
        CalligraphyUtils.applyFontToTextView(mWhySoFewHotels, FontManager.getRobotoRegular(getContext()));

        // The nearby markets footer stays a stub until onNearbyMarketsReceived makes it visible;
        // the stub inflates synchronously at that moment, so the listener below has created
        // mNearbyMarketsAdapter and mNearbyMarketsTitle before they are used.
        mNearbyMarketsView = new ViewStubCompat(getContext(), null);
        ((ViewStubCompat) mNearbyMarketsView).setLayoutResource(R.layout.footer_nearby_markets);
        ((ViewStubCompat) mNearbyMarketsView).setLayoutInflater(inflater);
        ((ViewStubCompat) mNearbyMarketsView).setOnInflateListener(new ViewStubCompat.OnInflateListener() {
            @Override
            public void onInflate(ViewStubCompat stub, View inflated) {
                mNearbyMarketsTitle = (TextView) inflated.findViewById(R.id.title);
                RecyclerView nearbyMarketsPager = (RecyclerView) inflated.findViewById(R.id.pager);
                // Each card is as wide as the screen minus the pager's horizontal padding; for a
                // 1080 px screen with 32 px padding on each side that is 1016 px.
                int screenWidth = Utilities.getScreenSize(getActivity())[0];
                int itemWidth = screenWidth - nearbyMarketsPager.getPaddingLeft() - nearbyMarketsPager.getPaddingRight();
                int height = getResources().getDimensionPixelSize(R.dimen.hotel_list_item_height);
                // 8dp of spacing between cards, e.g. 16 px at density 2.
                int itemPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, getResources().getDisplayMetrics());
                nearbyMarketsPager.addItemDecoration(new VerticalMarginItemDecoration(itemPadding));
                // Paging touch slop makes the pager wait for a larger movement before it starts
                // scrolling.
                nearbyMarketsPager.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
                nearbyMarketsPager.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                mNearbyMarketsAdapter = new NearbyMarketsAdapter(mNearbyMarkets, itemWidth, height, HotelListFragment.this);
                nearbyMarketsPager.setAdapter(mNearbyMarketsAdapter);
                // With nested scrolling off the pager does not dispatch nested scroll events to
                // the list that contains it.
                nearbyMarketsPager.setNestedScrollingEnabled(false);
            }
        });

        // On phones running Jelly Bean or older the bar shadow is removed entirely.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN && !getRuntimeInformation().isTablet()) {
            View shadow = rootView.findViewById(R.id.hotel_list_bar_shadow);
            if (shadow != null) {
                shadow.setVisibility(View.GONE);
            }
        }

        View citySearch = rootView.findViewById(R.id.city_search);
        mDatePicker = rootView.findViewById(R.id.date_picker);

        if (citySearch != null) {
            citySearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(@NonNull View v) {
                    // The host is expected to be either the home screen or the hotel list screen;
                    // any other host makes the cast fail.
                    if ((getActivity() instanceof HomeActivity)) {
                        ((HomeActivity) getActivity()).launchSearch();
                    } else {
                        ((HotelListActivity) getActivity()).launchSearch();
                    }
                }
            });
        }

        if (mDatePicker != null) {
            mDatePicker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(@NonNull View v) {
                    launchDatePicker();
                }
            });
        }

        mNoInventoryBroadcastMessage = rootView.findViewById(R.id.no_inventory_broadcast_message);
        mNoInventoryBroadcastMessage.setVisibility(View.GONE);

        // Phones get separate header views inflated for the list; tablets reuse the inline
        // no-inventory view and the collection header placed in their layout, so later header
        // updates act on those views.
        if (!getRuntimeInformation().isTablet()) {
            mBroadcastMessageHeader = inflater.inflate(R.layout.broadcast_message_view, container, false);
            mCollectionListHeader = inflater.inflate(R.layout.collection_list_header, container, false);
        } else {
            // Use the inline error message for tablets instead of the header.
            mBroadcastMessageHeader = mNoInventoryBroadcastMessage;
            mCollectionListHeader = rootView.findViewById(R.id.collection_header);
        }

        // The cast assumes the layout declares this view as a ViewStubCompat; its listener mirrors
        // the footer one and fills mEmptyListNearbyMarketsAdapter and its title on inflation.
        mEmptyListNearbyMarkets = rootView.findViewById(R.id.nearby_market_suggestions);
        ((ViewStubCompat) mEmptyListNearbyMarkets).setOnInflateListener(new ViewStubCompat.OnInflateListener() {
            @Override
            public void onInflate(ViewStubCompat stub, View inflated) {
                mEmptyListNearbyMarketsTitle = (TextView) inflated.findViewById(R.id.title);
                RecyclerView nearbyMarketsPager = (RecyclerView) inflated.findViewById(R.id.pager);
                int screenWidth = Utilities.getScreenSize(getActivity())[0];
                int itemWidth = screenWidth - nearbyMarketsPager.getPaddingLeft() - nearbyMarketsPager.getPaddingRight();
                int height = getResources().getDimensionPixelSize(R.dimen.hotel_list_item_height);
                int itemPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, getResources().getDisplayMetrics());
                nearbyMarketsPager.addItemDecoration(new VerticalMarginItemDecoration(itemPadding));
                nearbyMarketsPager.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
                nearbyMarketsPager.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                mEmptyListNearbyMarketsAdapter = new NearbyMarketsAdapter(mNearbyMarkets, itemWidth, height, HotelListFragment.this);
                nearbyMarketsPager.setAdapter(mEmptyListNearbyMarketsAdapter);
                nearbyMarketsPager.setNestedScrollingEnabled(false);
            }
        });

        mMarketTitleText = (TextView) rootView.findViewById(R.id.city_name);
        setHasOptionsMenu(true);

        mSwipeToRefreshOffset = (int) (getResources().getDimensionPixelOffset(R.dimen.button_bar_height) +
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        mBroadcastMessageStartOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        // The spinner scales while moving from 0 to the offset;
        // updateMarketWatchMessageViewAndAction moves both ends down when a broadcast header is
        // shown and restores these values when it is not.
        mSwipeToRefresh.setProgressViewOffset(true, 0, mSwipeToRefreshOffset);
        mSwipeToRefresh.setProgressBackgroundColorSchemeResource(R.color.hotel_tonight_background);
        mSwipeToRefresh.setOnRefreshListener(new RentaDexSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh waits 1280 ms and then goes out on the bus as a
                // FragmentRefreshEvent; the spinner keeps turning until hideProgressBar stops it.
                getHandler().postDelayed(REFRESH_RUNNABLE, 1280);
            }
        });

        return rootView;
    }

    /**
     * Attaches headers and footers to the list or grid, installs scroll and long-press handling
     * and, for a retained response, restores the broadcast and nearby market views on the newly
     * created view.
     */
    @Override
    public void onViewCreated(View view, Bundle icicle) {
        super.onViewCreated(view, icicle);
        if (getActivity() != null) {
            // On phones the action button belongs to the activity and is set up in
            // onCreateOptionsMenu; tablets replace it with the map button from this layout and set
            // it up here.
            mActionButton = (ImageView) getActivity().findViewById(R.id.main_action);
        }

        if (getRuntimeInformation().isTablet()) {
            mActionButton = (ImageButton) view.findViewById(R.id.map_button);
            if (mActionButton != null) {
                setupActionButton();
            }
        }

        // Header and footer views of an AbsListView need AbsListView.LayoutParams, so each is
        // wrapped in a FrameLayout carrying them; on tablets these two wrappers stay empty.
        FrameLayout viewGroup = new FrameLayout(getContext());
        viewGroup.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        if (!getRuntimeInformation().isTablet()) {
            viewGroup.addView(mBroadcastMessageHeader);
        }

        FrameLayout headerWrapper = new FrameLayout(getContext());
        headerWrapper.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        if (!getRuntimeInformation().isTablet()) {
            headerWrapper.addView(mCollectionListHeader);
        }

        mWhySoFewHotels.setVisibility(View.GONE);

        FrameLayout nearbyMarketsWrapper = new FrameLayout(getContext());
        nearbyMarketsWrapper.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        nearbyMarketsWrapper.addView(mNearbyMarketsView);
        mNearbyMarketsView.setVisibility(View.GONE);

        // Any existing adapter is removed first and headers and footers are added before
        // setListAdapter below, since older ListView versions reject header views added after an
        // adapter is set. Header order is a spacer as tall as the button bar, the collection
        // header, then the broadcast header; onListItemClick and the map position subtract this
        // header count.
        if (hasListView()) {
            if (getListView().getAdapter() != null) {
                getListView().setAdapter(null);
            }

            Space spacer = new Space(getContext());
            spacer.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.button_bar_height)));
            getListView().addHeaderView(spacer, null, false);
            getListView().addHeaderView(headerWrapper, null, false);
            getListView().addHeaderView(viewGroup, null, false);
            getListView().addFooterView(nearbyMarketsWrapper);
            getListView().addFooterView(mWhySoFewHotels);
        } else {
            // The staggered grid only receives the two footers; it has no spacer or headers.
            if (getAdapterView().getAdapter() != null) {
                getAdapterView().setAdapter(null);
            }

            ((StaggeredGridView) getAdapterView()).addFooterView(nearbyMarketsWrapper);
            ((StaggeredGridView) getAdapterView()).addFooterView(mWhySoFewHotels);
        }

        setListAdapter(mHotelAdapter);
        if (getAdapterView() instanceof AbsListView) {
            final AbsListView listView = (AbsListView) getAdapterView();
            View shadow = view.findViewById(R.id.hotel_list_bar_shadow);
            // The shadow controller toggles the bar shadow on scroll; the no-op listener is used
            // when the layout has no shadow.
            listView.setOnScrollListener(shadow == null ? HotelBarShadowController.ABSENT_INSTANCE : new HotelBarShadowController(shadow));

            if (Apptimize.isFeatureFlagOn("isHotelDetailPeekEnabled")) {
                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
                        // getItemAtPosition also covers header and footer positions; those carry
                        // no Room, so a long press on them falls through and returns false.
                        Room room = (Room) listView.getItemAtPosition(position);
                        if (room != null && !room.isSoldOut()) {
                            // Set up the scale-up animation
                            Bundle transitionInfo = ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle();
                            HotelDetailPeek.launchHotelDetailPeek(getActivity(), room, mPlace, mNumNightsRetrieved,
                                    mRoomResponse.getCurrency().getIsoCode(), position, transitionInfo);
                            Analytics.track("hotel_detail_peek.viewed", HotelListFragment.this, getSession().getSelectedNumberOfNights(),
                                    position, room, mHotelStats, mRoomResponse.getHotelIdsInOrder());

                            // Keep the parents from intercepting the touch while the peek is shown.
                            listView.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                            // The swipe refresh is disabled for the rest of this gesture, together
                            // with blocking touch interception by the list's grandparent; onResume
                            // re-enables it.
                            mSwipeToRefresh.setEnabled(false);
                            return true;
                        }

                        return false;
                    }
                });
            }
        }

        // When the view is recreated, mRoomResponse is still set because the instance is retained,
        // so the broadcast and nearby market views are rebuilt from it.
        mCollectionListHeader.setVisibility(getSession().hasSelectedCollection() ? View.VISIBLE : View.GONE);
        if (mRoomResponse != null && mRoomResponse.hasBroadcastMessage()) {
            updateMarketWatchMessageViewAndAction();
            updateMarketWatchButtonViewAndAction();
        }

        if (mRoomResponse != null && mRoomResponse.hasNearbyMarketSuggestions()) {
            String title = LocationUtils.getLocationTitle(mRoomResponse, null, null, null);
            onNearbyMarketsReceived(mRoomResponse.getPrimaryMarket(), mRoomResponse.getNearbyMarkets(), title, !Utilities.isEmpty(mRoomResponse.getRooms()));
        }
    }

    /**
     * Slides the activity's button bar up by its own height to hide it, or back to 0 to show it,
     * over 100 ms; e.g. a 120 px bar moves to -120. Any running animation is cancelled first so
     * the latest call wins. Phones only.
     */
    private void setHotelButtonBarVisibility(boolean visible) {
        if (!getRuntimeInformation().isTablet()) {
            View buttonBar = getActivity().findViewById(R.id.button_bar_group);
            ViewPropertyAnimator animator = buttonBar.animate();
            animator.cancel();
            animator.translationY(visible ? 0 : -buttonBar.getHeight());
            animator.setDuration(100);
        }
    }

    /**
     * Stops the rooms timer, ends the presenter and cancels image loads tagged with the rooms
     * adapter class.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getRentaDexApplication().stopRoomsTimer();
        mHotelListPresenter.end();
        if (mRoomsListAdapter != null) {
            getRentaDexApplication().getPicasso().cancelTag(mRoomsListAdapter.getClass());
        }
    }

    /**
     * Reads the launch intent, validates the stay and then picks one loading path from a priority
     * chain; the flags consumed here are reset afterwards, and dialogs run last.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so bus events are only handled while
        // started.
        BusDriver.register(this);

        final Intent intent = getActivity().getIntent();
        // Recorded so onResume can tell whether the activity later received a different intent.
        mHandledIntent = intent;
        // Explicit extras: the check-in comes from the URI's checkInDate query and is stored as an
        // ephemeral date, and the night count is the day difference to checkOutDate, e.g. the 10th
        // to the 13th gives 3 nights; no cap is applied on this path.
        if (intent.hasExtra(EXTRA_HOTEL) || intent.hasExtra(EXTRA_PLACE)) {
            mPlace = intent.getParcelableExtra(EXTRA_PLACE);
            mHotelId = intent.getStringExtra(EXTRA_HOTEL);
            mMarket = null;
            final Uri uri = intent.getData();
            if (uri != null) {
                String checkInDateString = uri.getQueryParameter("checkInDate");
                if (checkInDateString != null) {
                    LocalDate checkInDate = LocalDate.fromDateFields(DateUtils.parseDate(checkInDateString));
                    getSession().setEphemeralCheckInDate(checkInDate.toDate());
                    String checkOutDateString = uri.getQueryParameter("checkOutDate");
                    if (checkOutDateString != null) {
                        LocalDate checkOutDate = LocalDate.fromDateFields(DateUtils.parseDate(checkOutDateString));
                        int days = Days.daysBetween(checkInDate, checkOutDate).getDays();
                        getSession().setSelectedNumberOfNights(days);
                    }
                }
            }
        } else if (intent.getBooleanExtra("is_deep_link_flag", false)) {
            // Goto the place specified by the url
            mPlace = new Place("", "MarketCity", intent.getStringExtra("id"), Long.MAX_VALUE);
            // Long.MAX_VALUE in the Place marks an unknown time zone offset, which verifyStay
            // treats as no offset and falls back to the market or device zone.
            mHotelId = intent.getStringExtra("hotel_id");
            mMarket = null;
            // Deep link dates are stored as the regular check-in date and the night count is
            // capped at 5, so a 7-night link becomes 5 nights.
            if (intent.hasExtra("checkInDate")) {
                LocalDate checkInDate = LocalDate.fromDateFields(DateUtils.parseDate(intent.getStringExtra("checkInDate")));
                getSession().setCheckInDate(checkInDate.toDate());
                if (intent.hasExtra("checkOutDate")) {
                    LocalDate checkOutDate = LocalDate.fromDateFields(DateUtils.parseDate(intent.getStringExtra("checkOutDate")));
                    int days = Days.daysBetween(checkInDate, checkOutDate).getDays();
                    days = Math.min(days, 5);
                    getSession().setSelectedNumberOfNights(days);
                }
            }
        }

        mIsGeoLocated = getSession().isAroundMeMarket();
        // Adjusts the session dates to the booking time zone before any request below uses them.
        verifyStay();

        getSession().setSelectedRoom(null);
        ActionBarUpdateEvent.post(((AppCompatActivity) getActivity()).getSupportActionBar());

        // A cached session response stands in for a populated adapter, letting a retained instance
        // reuse it instead of loading again.
        boolean hasHotelListAdapterBeenPopulated = (getSession().getLastRoomResponse() != null && mHotelAdapter != null);
        // A night count changed elsewhere, or a restored count that differs, forces a new load.
        if (mNumNightsRetrieved != getSession().getSelectedNumberOfNights()) {
            getSession().setShouldForceLoadHotelList(true);
        }

        boolean shouldForceLoadHotelList = getSession().getShouldForceLoadHotelList();
        Date checkInDate = getSession().getCheckInDate();
        RoomResponse lastRoomResponse = getSession().getLastRoomResponse();
        // Rebuilds the point-of-interest place from the last response when none came in, so the
        // request targets the same searched point; its offset comes from the primary market's zone
        // at server time, or Long.MAX_VALUE without a market.
        if (!intent.getBooleanExtra("IS_PLACE_SEARCH", false) && mPlace == null && lastRoomResponse != null && lastRoomResponse.isPointOfInterestSearch()) {
            Market market = lastRoomResponse.getPrimaryMarket();
            mPlace = new Place(lastRoomResponse.getTitle(), "GooglePlace", lastRoomResponse.getPlaceId(), market != null
                    ? DateUtils.getTimeZoneOffset(market.getTimeZone(), getSession().getServerTime(true)) : Long.MAX_VALUE);
        }

        // Only the first matching branch runs: a market not yet shown, a place without a market, a
        // selected collection (every time on tablets, only when unpopulated on phones), a forced
        // reload with something selected, a price change redrawn from cache, no network, and
        // finally the "where to" prompt when nothing usable is cached.
        if (mMarket != null && !hasHotelListAdapterBeenPopulated) {
            retrieveRooms(getSession().getSelectedNumberOfNights(), checkInDate);
        } else if (mPlace != null && mMarket == null) {
            retrieveRooms(getSession().getSelectedNumberOfNights(), checkInDate);
        } else if (!"-1".equals(getSession().getSelectedCollection()) &&
                ((!getRuntimeInformation().isTablet() && !hasHotelListAdapterBeenPopulated) || getRuntimeInformation().isTablet())) {
            // Load the collection if the hotel list has not been populated yet, or always on tablets.
            retrieveRooms(getSession().getSelectedNumberOfNights(), checkInDate);
        } else if (shouldForceLoadHotelList && (mMarket != null || mIsGeoLocated || !"-1".equals(getSession().getSelectedCollection()))) {
            retrieveRooms(getSession().getSelectedNumberOfNights(), checkInDate);
        } else if (getSession().getHotelPriceChanged()) {
            // Redraws the cached response without a network request and hands its hotel order to
            // the presenter.
            mRoomsListAdapter.clear();
            onRoomResponseReceived(lastRoomResponse);
            mHotelListPresenter.setHotels(lastRoomResponse != null ? lastRoomResponse.getHotelIdsInOrder() : Collections.<String>emptyList());
        } else if (updateNoInternetView()) {
            hideProgressBar();
            setEmptyText("");
        } else if (lastRoomResponse == null || !lastRoomResponse.hasAnyRoomRemaining()) {
            // On Android 6 and later with fine location denied, the prompt adds a link to the app
            // settings.
            boolean shouldRequestPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED;

            AbsoluteSizeSpan titleSizeSpan = new AbsoluteSizeSpan(24, true);
            CalligraphyTypefaceSpan titleTypefaceSpan = new CalligraphyTypefaceSpan(FontManager.getRobotoLight(getContext()));
            SpannableString title = new SpannableString(getString(R.string.title_where_to));
            AbsoluteSizeSpan bodySizeSpan = new AbsoluteSizeSpan(15, true);
            CalligraphyTypefaceSpan bodyTypefaceSpan = new CalligraphyTypefaceSpan(FontManager.getRobotoLight(getContext()));
            SpannableString body = new SpannableString(getString(shouldRequestPermissions ? R.string.message_search_above_with_permissions : R.string.message_search_above));
            // The message is title, a blank line, then body, with span ranges computed from
            // lengths; e.g. an 8-character title puts the body at index 10, after the two
            // newlines. The title is 24dp, the body 15dp and the optional link 14dp.
            SpannableStringBuilder message = new SpannableStringBuilder(title + "\n\n");
            int bodyStart = message.length();
            message.append(body);
            message.setSpan(titleSizeSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            message.setSpan(titleTypefaceSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            message.setSpan(bodySizeSpan, bodyStart, bodyStart + body.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            message.setSpan(bodyTypefaceSpan, bodyStart, bodyStart + body.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (shouldRequestPermissions) {
                // LinkMovementMethod is needed for the ClickableSpan below to receive taps.
                mLoadingText.setMovementMethod(LinkMovementMethod.getInstance());

                final AbsoluteSizeSpan linkSizeSpan = new AbsoluteSizeSpan(14, true);
                final CalligraphyTypefaceSpan linkTypefaceSpan = new CalligraphyTypefaceSpan(FontManager.getRobotoMedium(getContext()));
                ClickableSpan linkUrlSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Opens this app's details in the system settings without keeping that
                        // screen in history or recents; the result under request code 22 sets
                        // mPermissionSettingShown.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package",
                                getActivity().getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivityForResult(intent, 22);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // Keeps the link text free of an underline.
                        ds.setUnderlineText(false);
                    }
                };
                SpannableString link = new SpannableString(getString(R.string.message_search_settings_link));
                message.append("\n\n");
                int linkStart = message.length();
                message.append(link);
                message.setSpan(linkSizeSpan, linkStart, linkStart + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message.setSpan(linkTypefaceSpan, linkStart, linkStart + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message.setSpan(linkUrlSpan, linkStart, linkStart + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (mPermissionSettingShown) {
                getRentaDexApplication().initLocation();
            }

            setEmptyTextWithIcon(message, R.drawable.ic_whereto);
            hideProgressBar();

            if (lastRoomResponse == null && mDatePicker != null) {
                // Only hide date picker when search result is empty; otherwise, let user to change date to get more hotel results.
                mDatePicker.setVisibility(View.GONE);
            }
        }

        // Both flags are consumed here, so they only affect this start.
        getSession().setShouldForceLoadHotelList(false);
        getSession().setHotelPriceChanged(false);
        // For a non-launching response with no rooms but a broadcast, the empty text is left blank
        // so the broadcast message alone explains the empty list.
        if (lastRoomResponse != null && !lastRoomResponse.isLaunchingMarket() && !shouldForceLoadHotelList && !lastRoomResponse.hasAnyRoomRemaining()) {
            if (lastRoomResponse.hasBroadcastMessage()) {
                setEmptyText("");
            }
        }

        // A forced playlist load calls the collection handler directly with the shared event
        // instance; the flag is cleared only afterwards because onCollectionSelection reads it to
        // decide whether to reload.
        if (getSession().getShouldForceLoadPlaylist()) {
            onCollectionSelection(CollectionSelectedEvent.INSTANCE);
            getSession().setShouldForceLoadPlaylist(false);
        } else if (lastRoomResponse != null && getSession().hasSelectedCollection() && !getRuntimeInformation().isTablet()) {
            // On phones a cached collection response is redrawn from the session.
            onRoomResponseReceived(lastRoomResponse);
            mHotelListPresenter.setHotels(lastRoomResponse.getHotelIdsInOrder());
        }

        // Consumed once; without a signed-in account the activity goes back to the main screen
        // with search open and finishes, and the rest of onStart is skipped.
        if (mIsComingBackFromLoginActivity) {
            mIsComingBackFromLoginActivity = false;
            if (!hasSignedInAccount()) {
                // Can't book without a login, go back to the main screen.
                Activity activity = getActivity();
                ActivityUtils.goBackToMainActivityAndOpenSearch(activity);
                activity.finish();
                return;
            } else {
                // Retrieve rooms after returning from what is presumed to be a successful
                // login.
                retrieveRooms(getSession().getSelectedNumberOfNights(), getSession().getCheckInDate());
            }
        }

        getSession().setSelectedRoom(null);
        if (mHotelAdapter != null) {
            mHotelAdapter.notifyDataSetChanged();
        }
        // Footer and offline state are recomputed after whichever branch ran.
        updateViewWhySoFewHotels();

        updateNoInternetView();

        // Only show dialogs when interruptions are allowed.
        if (!mShouldSkipAllInterruptions && isAdded()) {
            // The promotional modal is shown once and then removed from the session.
            if (getSession().hasPromotionalModal()) {
                PromotionalModal promotionalModal = getSession().getPromotionalModal();
                PromoDialog.create(promotionalModal).show(getActivity().getFragmentManager(), "promotional-dialog");
                getSession().clearPromotionalModal();
            }

            // Show if user had requested a cancellation for an existing booking and the cancellation request is mailed out to the user
            if (getSession().getShouldShowBookingCancellationConfirmation() && getSession().hasSignedInAccount()) {
                // The flag is cleared before the dialog is built so the confirmation appears only
                // once; the message includes the account's email.
                getSession().setShouldShowBookingCancellationConfirmation(false);

                View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_booking_cancellation_dialog, null);
                TextView messageText = (TextView) dialogView.findViewById(R.id.message);
                String email = getSession().getAccount().getEmail();
                String message = getString(R.string.cancellation_request_sent_message, email);
                messageText.setText(message);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                alertDialogBuilder.setView(dialogView);
                alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        final Intent intent = getActivity().getIntent();
        // A deep link intent that onStart has not handled yet is treated as a fresh request here,
        // and onStart is called by hand so the rest of the loading logic runs with the new place
        // and dates. The place id comes from the "id" extra.
        if (intent != mHandledIntent && (intent.getBooleanExtra("is_deep_link_flag", false) || intent.hasExtra(EXTRA_HOTEL) || intent.hasExtra(EXTRA_PLACE))) {
            // Treat this deep link as a new intent and assume anything in the instance state is irrelevant.
            mPlace = new Place("", "MarketCity", intent.getStringExtra("id"), Long.MAX_VALUE);
            mMarket = null;
            if (intent.hasExtra("checkInDate")) {
                LocalDate checkInDate = LocalDate.fromDateFields(DateUtils.parseDate(intent.getStringExtra("checkInDate")));
                getSession().setCheckInDate(checkInDate.toDate());
                // Same 5-night cap as the deep link path in onStart.
                if (intent.hasExtra("checkOutDate")) {
                    LocalDate checkOutDate = LocalDate.fromDateFields(DateUtils.parseDate(intent.getStringExtra("checkOutDate")));
                    int days = Days.daysBetween(checkInDate, checkOutDate).getDays();
                    days = Math.min(days, 5);
                    getSession().setSelectedNumberOfNights(days);
                }
            }
            // Running onStart again applies the new place and dates through the normal loading
            // path and records this intent in mHandledIntent, so the same intent is not handled
            // twice.
            onStart();
        }

        mHotelListPresenter.onResume();
        // Each stats emission replaces the map and is pushed into the adapter.
        mHotelStatsSubscription = mHotelListPresenter.hotelStatsUpdates().subscribe(new Action1<Map<String, HotelStats>>() {
            @Override
            public void call(Map<String, HotelStats> hotelStats) {
                mHotelStats = hotelStats;
                mRoomsListAdapter.setHotelStats(mHotelStats);
            }
        });
        // Favorites updates refresh the favorite flags on the rows; errors are only logged.
        mFavoritesSubscription = mFavoritesPresenter.getFavorites().subscribe(new Action1<FavoriteHotels>() {
            @Override
            public void call(FavoriteHotels favoriteHotels) {
                mHotelFavorites = favoriteHotels;
                if (mRoomsListAdapter != null) {
                    mRoomsListAdapter.setFavoriteHotels(favoriteHotels);
                    mRoomsListAdapter.notifyDataSetChanged();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtils.error(new Exception(throwable));
            }
        });

        if (mRoomsListAdapter != null) {
            // Image loading paused in onPause resumes here for requests tagged with the adapter
            // class.
            mRoomsListAdapter.snoozeAnimation();
            getRentaDexApplication().getPicasso().resumeTag(mRoomsListAdapter.getClass());
        }
        updateTitle();

        updateNoInternetView();

        // The user cleared market watches elsewhere; the flag is consumed and the watch message
        // and button are recomputed.
        if (mMarket != null && getSession().isMarketWatchesClearedByUser()) {
            getSession().setMarketWatchesClearedByUser(false);
            updateMarketWatchMessageViewAndAction();
            updateMarketWatchButtonViewAndAction();
        }

        if (mSwipeToRefresh != null) {
            // Reset the enabled state, which a long press on a hotel may have turned off.
            mSwipeToRefresh.setEnabled(mDatePicker != null && mDatePicker.getVisibility() == View.VISIBLE);
        }

        if (mFTUEView != null) {
            mFTUEView.resume();
        }
    }

    /**
     * Mirrors onResume: pauses the presenter and image loading, stops the spinner and drops both
     * subscriptions, nulling them so onResume creates fresh ones.
     */
    @Override
    public void onPause() {
        super.onPause();

        mHotelListPresenter.onPause();

        if (mRoomsListAdapter != null) {
            getRentaDexApplication().getPicasso().pauseTag(mRoomsListAdapter.getClass());
        }

        if (mSwipeToRefresh != null) {
            mSwipeToRefresh.setRefreshing(false);
        }

        if (mFavoritesSubscription != null && !mFavoritesSubscription.isUnsubscribed()) {
            mFavoritesSubscription.unsubscribe();
            mFavoritesSubscription = null;
        }

        if (mHotelStatsSubscription != null && !mHotelStatsSubscription.isUnsubscribed()) {
            mHotelStatsSubscription.unsubscribe();
            mHotelStatsSubscription = null;
        }

        if (mFTUEView != null) {
            mFTUEView.stop();
        }
    }

    /**
     * Verifies that the selected stay is valid for the current place or market and resets it if necessary. It also updates the title to
     * reflect the current selected date.
     */
    protected void verifyStay() {
        final Session lSession = getSession();
        final Calendar c;
        // The booking calendar uses the place's offset when known, then the market's zone id, then
        // the device zone. The offset is in seconds: -18000 becomes -18,000,000 ms, a UTC-5 zone.
        if (mPlace != null && mPlace.getTimeZoneOffset() != Long.MAX_VALUE) {
            long timeZoneOffset = mPlace.getTimeZoneOffset();
            Date marketBookingTime = lSession.getServerTime(true);
            DateTimeZone dateTimeZone = DateTimeZone.forOffsetMillis((int) TimeUnit.SECONDS.toMillis(timeZoneOffset));
            DateTime dateTime = DateUtils.getMarketBookingDateTime(marketBookingTime, dateTimeZone);
            c = dateTime.toCalendar(null);
        } else if (mMarket != null) {
            DateTimeZone dateTimeZone = DateTimeZone.forID(mMarket.getTimeZone());
            Date marketBookingTime = lSession.getServerTime(true);
            DateTime dateTime = DateUtils.getMarketBookingDateTime(marketBookingTime, dateTimeZone);
            c = dateTime.toCalendar(null);
        } else {
            c = Calendar.getInstance();
        }

        // Verify that the date is correct
        DateUtils.verifyStay(c, getSession());
        updateTitle();
    }

    @Override
    public void onStop() {
        super.onStop();
        BusDriver.unregister(this);
    }

    /**
     * Only the restoring flag and the night count are saved; the other fields survive through the
     * retained instance.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(IS_RESTORING, true);
        outState.putInt(NUM_NIGHTS, mNumNightsRetrieved);
    }

    /**
     * On tablets the date picker menu item is shown only when a market, map area or collection
     * ("-1" meaning none) is selected.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        if (isAdded() && getRuntimeInformation().isTablet()) {
            MenuItem datePicker = menu.findItem(R.id.menu_date_picker);
            if (datePicker != null) {
                boolean isCollectionSelected = (!"-1".equals(getSession().getSelectedCollection()));
                datePicker.setVisible(mMarket != null || getSession().hasSelectedMapArea() || (isCollectionSelected));
            }
        }
    }

    /**
     * Returns the host activity, so it is null while the fragment is detached, just like
     * getActivity.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Called after rooms are retrieved for a {@code mMarket}. Associates the last viewed city with the user's push notification
     * properties.
     */
    private void reportCityView() {
        // Requires mMarket to be non-null; the only caller checks that first.
        Context context = getActivity().getApplicationContext();
        if (context == null) {
            return;
        }

        String city = mMarket.getName();
        Map<String, String> userAttributes = new HashMap<String, String>();
        userAttributes.put(context.getString(R.string.attribute_last_city_viewed), city);
        Analytics.addPushNotificationUserProperties(userAttributes);
    }

    /**
     * Replaces the rooms in the list adapter with the rooms of the given {@link RoomResponse}.
     *
     * @param roomResponse
     *            The room response to be used to set
     */
    private void setRoomResponseInAdapter(RoomResponse roomResponse) {
        // Clears first so the adapter holds exactly the new response's rooms.
        mRoomsListAdapter.clear();
        mRoomsListAdapter.addAll(roomResponse.getRooms());
    }

    /**
     * This method updates the visibility on the no internet land screen and the loading spinner.
     *
     * @return Whether the view has been updated for no internet connection.
     */
    private boolean updateNoInternetView() {
        // Offline, the empty view shows a title, a body and, when there is a selection to retry, a
        // try-again link that calls retrieveRooms; the date picker and empty-list suggestions are
        // hidden. Online, the list and loading text are made visible again without touching their
        // content.
        boolean noInternet = !ConnectivityUtils.isConnectedToAnActiveDataNetwork(getContext());
        if (noInternet) {
            AbsoluteSizeSpan titleSizeSpan = new AbsoluteSizeSpan(24, true);
            CalligraphyTypefaceSpan titleTypefaceSpan = new CalligraphyTypefaceSpan(FontManager.getRobotoLight(getContext()));
            SpannableString title = new SpannableString(getString(R.string.no_internet_title));
            AbsoluteSizeSpan bodySizeSpan = new AbsoluteSizeSpan(15, true);
            CalligraphyTypefaceSpan bodyTypefaceSpan = new CalligraphyTypefaceSpan(FontManager.getRobotoLight(getContext()));
            SpannableString body = new SpannableString(getString(R.string.message_no_connection));
            SpannableStringBuilder message = new SpannableStringBuilder(title + "\n\n");
            int bodyStart = message.length();
            message.append(body);
            message.setSpan(titleSizeSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            message.setSpan(titleTypefaceSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            message.setSpan(bodySizeSpan, bodyStart, bodyStart + body.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            message.setSpan(bodyTypefaceSpan, bodyStart, bodyStart + body.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mLoadingText.setMovementMethod(LinkMovementMethod.getInstance());

            final AbsoluteSizeSpan linkSizeSpan = new AbsoluteSizeSpan(14, true);
            final CalligraphyTypefaceSpan linkTypefaceSpan = new CalligraphyTypefaceSpan(FontManager.getRobotoMedium(getContext()));
            ClickableSpan linkUrlSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    retrieveRooms(getSession().getSelectedNumberOfNights(), getSession().getCheckInDate());
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            // A retry link is only offered when something is selected to reload.
            boolean hasTrip = mMarket != null || mPlace != null || mIsGeoLocated || getSession().hasSelectedMapArea();
            if (hasTrip) {
                SpannableString link = new SpannableString(getString(R.string.button_try_again));
                message.append("\n\n");
                int linkStart = message.length();
                message.append(link);
                message.setSpan(linkSizeSpan, linkStart, linkStart + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message.setSpan(linkTypefaceSpan, linkStart, linkStart + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message.setSpan(linkUrlSpan, linkStart, linkStart + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            setEmptyTextWithIcon(message, R.drawable.ic_no_connection);
            hideProgressBar();

            if (mDatePicker != null) {
                mDatePicker.setVisibility(View.GONE);
            }

            mEmptyListNearbyMarkets.setVisibility(View.GONE);
        } else {
            getAdapterView().setVisibility(View.VISIBLE);
            mLoadingText.setVisibility(View.VISIBLE);
        }

        return noInternet;
    }

    /**
     * Single entry point for loading. Offline it stops after drawing the offline message.
     * Otherwise it shows the date picker, records the night count, hides the action button unless
     * a swipe refresh is running, shows progress (which clears the rooms unless refreshing) and
     * sends the whole selection from fields and session to the presenter.
     */
    protected void retrieveRooms(int numOfNights, Date checkInDate) {
        // Short circuit to prevent potentially expensive calls when there is no internet.
        if (updateNoInternetView()) {
            return;
        } else {
            showNotInMarketView(false);
        }

        if (mDatePicker != null) {
            mDatePicker.setVisibility(View.VISIBLE);
        }

        mNumNightsRetrieved = numOfNights;

        // Hide the action button while loading hotels, unless this is a swipe refresh.
        if (!mSwipeToRefresh.isRefreshing()) {
            setShouldDisplayActionButton(false);
        }

        showProgressBar(R.string.loading);
        // The presenter answers through onRoomResponseReceived or onError.
        mHotelListPresenter.getRooms(mPlace, mMarket, mHotelId, getSession().getSelectedMapArea(), checkInDate, mIsGeoLocated, numOfNights, getSession().getSelectedCollection(), getSession().getSelectedCollectionType());
        startRetrievingRooms();
    }

    /**
     * Hides the headers and watch button of the previous result unless a swipe refresh keeps the
     * old list on screen; the inline no-inventory message and the empty-list suggestions are
     * hidden in both cases.
     */
    private void startRetrievingRooms() {
        LogUtils.debug("HotelListActivity.startRetrievingRooms()");

        getAdapterView().setVisibility(View.VISIBLE);
        if (!mSwipeToRefresh.isRefreshing()) {
            if (mWatchButtonView != null) {
                mWatchButtonView.setVisibility(View.GONE);
            }

            mBroadcastMessageHeader.setVisibility(View.GONE);

            if (mCollectionListHeader != null) {
                mCollectionListHeader.setVisibility(View.GONE);
            }
        }

        mNoInventoryBroadcastMessage.setVisibility(View.GONE);

        mEmptyListNearbyMarkets.setVisibility(View.GONE);
    }

    // methods for background retrieval calls
    private void retrieveRoomsSuccessful(RoomResponse roomResponse) {
        // Runs at the end of onRoomResponseReceived, after mRoomResponse, mBroadcast and
        // mHasNoRoomRemaining are set, because the market watch updates below read them.
        LogUtils.debug("HotelListActivity.retrieveRoomsSuccessful()");
        mRoomsListAdapter.setInventoryReloaded(true);
        setRoomResponseInAdapter(roomResponse);

        if (getSession().hasSelectedCollection() && mCollectionListHeader != null) {
            ((TextView) mCollectionListHeader.findViewById(android.R.id.title)).setText(roomResponse.getTitle());
            ((TextView) mCollectionListHeader.findViewById(android.R.id.text1)).setText(roomResponse.getSubtitle());
            // An empty favorites collection hides the header so only the empty favorites message
            // is shown.
            if ("Favorites".equals(getSession().getSelectedCollectionType()) && !roomResponse.hasAnyRoomRemaining()) {
                mCollectionListHeader.setVisibility(View.GONE);
            } else {
                mCollectionListHeader.setVisibility(View.VISIBLE);
            }
        }

        updateMarketWatchMessageViewAndAction();
        updateMarketWatchButtonViewAndAction();

        // Report favorites hotels and whether they have rooms available for the request.
        if (!"Favorites".equals(getSession().getSelectedCollectionType()) && mHotelFavorites != null) {
            // Reported only outside the favorites collection, once favorites are known and the
            // response has rooms.
            if (!Utilities.isEmpty(roomResponse.getRooms())) {
                Analytics.trackFavoritesDisplayed(this, mHotelFavorites.getFavoriteHotelIds(), roomResponse.getRooms());
            }
        }

    }

    /**
     * The list is made invisible so rooms from an earlier result are not shown under the error.
     */
    private void retrieveRoomsFailed(String errorMessage) {
        LogUtils.debug("HotelListActivity.retrieveRoomsFailed(" + errorMessage + ")");
        getAdapterView().setVisibility(View.INVISIBLE);
    }

    /**
     * Dispatches on request code; the login and settings cases only set flags that onStart
     * consumes later.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case LOGIN_REQUEST_CODE : {
                mIsComingBackFromLoginActivity = true;
                break;
            }

            case HOTELS_MAP_REQUEST_CODE : {
                // Check if a map area has been selected from within the map.
                if (getSession().hasSelectedMapArea()) {
                    mMarket = null;
                    mPlace = null;

                    // Shows the response the session cached for the selected area.
                    mRoomsListAdapter.clear();
                    mNearbyMarketsView.setVisibility(View.GONE);
                    RoomResponse roomResponse = getSession().getLastRoomResponse();
                    onRoomResponseReceived(roomResponse);
                    mHotelListPresenter.setHotels(roomResponse != null ? roomResponse.getHotelIdsInOrder() : Collections.<String>emptyList());
                } else {
                    updateDatePickerTitle();
                }

                break;
            }

            // 21 is the request code passed to startResolutionForResult in
            // onLocationServicesDisabled; location starts only when the user accepted.
            case 21: {
                Analytics.breadcrumb("location services " + ((resultCode == Activity.RESULT_OK) ? "on" : "off"));
                if (resultCode == Activity.RESULT_OK) {
                    getRentaDexApplication().initLocation();
                }

                break;
            }

            // 22 is the request code of the app settings link in the empty prompt.
            case 22: {
                mPermissionSettingShown = true;
                break;
            }

            // 3503 is the favorites search started from setupActionButton; a found hotel comes
            // back with RESULT_CANCELED and is added as a favorite, with its index kept for
            // onAddFavoriteSuccess.
            case 3503: {
                if (resultCode == Activity.RESULT_CANCELED && data != null && data.hasExtra("found_hotel_id")) {
                    String hotelId = data.getStringExtra("found_hotel_id");
                    mFavoritedHotelIndex = data.getIntExtra("found_hotel_index", -1);
                    if (!TextUtils.isEmpty(hotelId)) {
                        mFavoritesPresenter.addFavorite(hotelId);
                    }
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onListItemClick(AdapterView<?> l, View v, int position, long id) {
        // Calculate the position when a header view is active
        int listPosition = position - (hasListView() ? getListView().getHeaderViewsCount() : 0);

        // Positions are shifted by the ListView header count, e.g. with three headers a tap at
        // position 5 is room 2; the grid has no headers. The footer reacts only while tagged,
        // opening the bottom sheet when the enableFTUE flag is on and the explanation screen
        // otherwise. Other footer positions fall past the room count and are ignored.
        if (v.getTag() == FOOTER_TAG) {
            if (ApptimizeUtil.dynamicBool("enableFTUE")) {
                showBottomSheetDialog();
            } else {
                Intent intent = new Intent(getActivity(), HotelFooterMessageActivity.class);
                startActivity(intent);
            }
            Analytics.track("app.city.whySoFewButtonPressed", this);
        } else if ((listPosition < mRoomsListAdapter.getCount()) && (!getRuntimeInformation().isTablet() || mRoomsListAdapter.isEnabled(listPosition))) {
            // On tablets, only enabled list items can be selected.
            getSession().setSelectedHotelListSlot(listPosition);
            showHotelDetails(mRoomsListAdapter.getItem(listPosition), listPosition);
        }
    }

    /**
     * Stores the room in the session and opens details with the place, stats, favorite flag and
     * whether the selected market came from a nearby suggestion.
     */
    private void showHotelDetails(Room room, int position) {
        Analytics.track("app.booking.hotel_selected", this, getSession().getSelectedNumberOfNights(), position, room, mHotelStats, mRoomResponse.getHotelIdsInOrder());
        Analytics.trackHotelClickedEvent(getContext(), room);
        getSession().setSelectedRoom(room);
        Intent intent = new Intent(getActivity(), HotelDetailsActivity.class);
        intent.putExtra("PLACE_ARG", (Parcelable) mPlace);
        HotelStats stats = mHotelStats.get(room.getHotelId());
        if (stats != null) {
            intent.putExtra("EXTRA.HOTEL_STATS", stats);
        }

        if (mHotelFavorites != null) {
            intent.putExtra("EXTRA_IS_FAVORITE", mHotelFavorites.getFavoriteHotelIds().contains(room.getHotelId()));
        }

        if (getSession().hasSelectedMarket()) {
            intent.putExtra("EXTRA_FROM_NEARBY_MARKET", getSession().isNearbyMarket(getSession().selectedMarket));
        }

        startActivity(intent);
    }

    /**
     * During a swipe refresh only the date picker is locked, so the old list stays visible;
     * otherwise the rooms and nearby footer are cleared and the spinner appears with the given
     * text.
     */
    protected void showProgressBar(int loadingTextId) {
        if (mSwipeToRefresh.isRefreshing()) {
            mDatePickerEnabled = false;
        } else {
            mRoomsListAdapter.clear();
            mNearbyMarketsView.setVisibility(View.GONE);

            mLoadingText.setText(loadingTextId);
            mLoadingImage.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            mDatePickerEnabled = false;
            updateViewWhySoFewHotels();
        }
    }

    /**
     * Ends either kind of loading: the spinner, the date picker lock and the swipe refresh
     * indicator.
     */
    protected void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
        mDatePickerEnabled = true;

        mSwipeToRefresh.setRefreshing(false);
        updateViewWhySoFewHotels();
    }

    /**
     * Needs the fragment's view to exist; the action button visibility is re-applied first.
     */
    protected void showNotInMarketView(boolean isVisible) {
        toggleActionButton();
        View s = getView().findViewById(R.id.not_in_market);
        s.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isVisible) {
            FontManager.setAppFont(s, FontManager.getRobotoLight(getRentaDexApplication()));
        }
    }

    /**
     * While the drawer is open the action bar subtitle is removed.
     */
    @Subscribe
    public void onNavigationDrawerUpdate(NavigationDrawerUpdateEvent event) {
        AppCompatActivity actionBarActivity = (AppCompatActivity) getActivity();
        if (actionBarActivity != null && event.getNavigationDrawer().isDrawerOpen(event.getView())) {
            actionBarActivity.getSupportActionBar().setSubtitle(null);
        }
    }

    /**
     * Reloads only when something is selected; the handler ignores its argument, so
     * onRefreshRoomsUpdate can pass null.
     */
    @Subscribe
    public void onRefresh(FragmentRefreshEvent event) {
        if (mMarket != null || mPlace != null || mIsGeoLocated || !"-1".equals(mCollection) ||
                getSession().hasSelectedMapArea()) {
            retrieveRooms(getSession().getSelectedNumberOfNights(), getSession().getCheckInDate());
        }
    }

    /**
     * A market chosen elsewhere replaces any place, location or collection; the collection fields
     * are set to the "no collection" values before reloading.
     */
    @Subscribe
    public void onMarketIdChange(MarketIdEvent event) {
        mMarket = getSession().selectedMarket;
        mPlace = null;
        mIsGeoLocated = false;

        mCollection = "-1";
        mSelectedCollectionType = "none";
        updateTitle();
        Date checkInDate = getSession().getCheckInDate();
        retrieveRooms(getSession().getSelectedNumberOfNights(), checkInDate);
    }

    @Subscribe
    public void onCollectionSelection(CollectionSelectedEvent event) {
        final Session lSession = getSession();
        // Reloads when the collection changed, whenever the current collection type is Favorites,
        // or when a playlist load is forced.
        if (!mCollection.equals(lSession.getSelectedCollection()) || "Favorites".equals(mSelectedCollectionType) || getSession().getShouldForceLoadPlaylist()) {
            mMarket = null;
            mIsGeoLocated = false;
            mCollection = lSession.getSelectedCollection();
            mSelectedCollectionType = lSession.getSelectedCollectionType();
            // With && binding tighter than ||, the place is cleared unless the collection is
            // Favorites and the place is either null or itself from Favorites.
            if (!"Favorites".equals(mSelectedCollectionType) || mPlace != null && !"Favorites".equals(mPlace.getSource())) {
                mPlace = null; // Do not clear favorites mPlace objects.
            }

            updateTitle();
            Date checkInDate = lSession.getCheckInDate();
            retrieveRooms(lSession.getSelectedNumberOfNights(), checkInDate);
        }
    }

    /**
     * Acts only after a return from the app settings; the flag is consumed even when no location
     * market is available yet.
     */
    @Subscribe
    public void onGeoMarket(GeoMarketUpdateEvent event) {
        if (mPermissionSettingShown) {
            mPermissionSettingShown = false;
            Market market = getSession().getCurrentLocationMarket();
            if (market != null) {
                mIsGeoLocated = true;
                getSession().useAroundMeMarket();
                if (mSwipeToRefresh != null) {
                    mSwipeToRefresh.setEnabled(true);
                }
                retrieveRooms(getSession().getSelectedNumberOfNights(), getSession().getCheckInDate());
            }
        }
    }

    /**
     * Opens the location services resolution dialog under request code 21, handled in
     * onActivityResult.
     */
    @Subscribe
    public void onLocationServicesDisabled(LocationServicesDisabledEvent event) {
        if (event.getStatus().getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
            try {
                if (isAdded() && getActivity() != null) {
                    event.getStatus().startResolutionForResult(getActivity(), 21);
                }
            } catch (IntentSender.SendIntentException e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     * Handle reaction to receiving {@link RoomResponse}.
     *
     * @param roomResponse
     *            The received {@link RoomResponse}.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onRoomResponseReceived(RoomResponse roomResponse) {
        // An invalid start date resets the session to no check-in and 1 night and requests again;
        // otherwise the response is stored, the market may be inferred, and dependent views,
        // recent locations and analytics are updated before the adapter is filled. A swipe refresh
        // kept the old list on screen, so it is cleared first.
        if (mSwipeToRefresh.isRefreshing()) {
            mRoomsListAdapter.clear();
            mNearbyMarketsView.setVisibility(View.GONE);
        }

        if (!roomResponse.isStartDateValid()) {
            Analytics.breadcrumb("Hotel List date for market reset.");
            Session session = getSession();
            session.setCheckInDate(null);
            session.setSelectedNumberOfNights(1);
            updateTitle();
            retrieveRooms(session.getSelectedNumberOfNights(), null);
        } else {
            mRoomResponse = roomResponse;
            mBroadcast = roomResponse.getBroadcast();

            final int selectedNumberOfNights = getSession().getSelectedNumberOfNights();
            // With && binding tighter than ||: infer the market when nothing else is selected, no
            // market is set and rooms are nearby, or when the market is a FakeMarket, which is
            // then replaced in the session as well.
            if (!getSession().hasSelectedCollection() && !getSession().hasSelectedMapArea() && mMarket == null &&roomResponse.hasRoomsNearby()
                    || (mMarket instanceof FakeMarket)) {
                // Infer market
                if (mMarket instanceof FakeMarket) {
                    getSession().setSelectedMarket(roomResponse.getPrimaryMarket());
                }

                mMarket = roomResponse.getPrimaryMarket();
            }

            if (mMarket != null) {
                reportCityView();
            }

            updateTitle();

            boolean isLaunchingMarket = roomResponse.isLaunchingMarket();
            // Set in advance; it is only seen if the list ends up empty.
            setEmptyListMessage();
            mHasNoRoomRemaining = false;
            updateViewWhySoFewHotels();

            // "favorite_hotels" marks a favorites response; there the action button adds
            // favorites, so it stays visible even with no rooms.
            boolean isFavorites = "favorite_hotels".equals(roomResponse.getRequestType());
            int collectionListHeaderVisibility = (getSession().hasSelectedCollection()) ? View.VISIBLE : View.GONE;

            // Prevent the collection list header from appearing in an empty favorites state.
            if (isFavorites && !roomResponse.hasAnyRoomRemaining()) {
                collectionListHeaderVisibility = View.GONE;
            }

            if (mCollectionListHeader != null) {
                mCollectionListHeader.setVisibility(collectionListHeaderVisibility);
            }

            setShouldDisplayActionButton(isFavorites || roomResponse.hasAnyRoomRemaining());

            // The first-time bottom sheet waits 1.5 s and checks again at run time that the
            // fragment is attached and visible, or on a tablet.
            if (!getSession().getFTUEShown() && getSession().isFirstTimeUser() && !isFavorites && mRoomResponse.hasAnyRoomRemaining() &&
                    ApptimizeUtil.dynamicBool("enableFTUE")) {
                // Wait for everything to settle down and then show the bottom sheet dialog.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && (mIsVisibleToUser || getRuntimeInformation().isTablet())) {
                            showBottomSheetDialog();
                        }
                    }
                }, 1500);
            }

            // A web view left from an earlier launching market is hidden before deciding again.
            if (mWebView != null) {
                mWebView.setVisibility(View.GONE);
            }

            mNoInventoryBroadcastMessage.setVisibility(View.GONE);
            if (isFavorites) {
                mBroadcast = null;
            } else {
                // Not a favorites query; performing normal processing
                if (isLaunchingMarket && !roomResponse.hasAnyRoomRemaining()) {
                    if (!updateNoInternetView()) {
                        if (mWebView == null) {
                            mWebView = (WebView) mWebViewPlaceholder.inflate();
                        }

                        setEmptyText("");
                        mWebView.setBackgroundColor(0x00000000);
                        mWebView.getSettings().setJavaScriptEnabled(true);
                        mWebView.setWebViewClient(new WebViewClient()); // Keep loading pages inside this web view.
                        String url = roomResponse.getLaunchPage();
                        if (hasSignedInAccount()) {
                            url += "&email=" + Uri.encode(getSignedInAccount().getEmail());
                        }

                        mWebView.loadUrl(url);
                    }
                } else if (Utilities.isEmpty(roomResponse.getRooms()) && roomResponse.hasBroadcastMessage()) {
                    // Update UI for an ordinary broadcast message.
                    mHasNoRoomRemaining = true;
                    setEmptyText("");
                    mNoInventoryBroadcastMessage.setVisibility(View.VISIBLE);
                } else if (!roomResponse.hasRoomsNearby()) {
                    // Outside any served area the not-in-market view is shown and the query and
                    // place from the arguments are reported.
                    showNotInMarketView(true);

                    String place = null;
                    if (getArguments() != null) {
                        place = getArguments().getString("PLACE_QUERY_ARG");
                    }

                    Analytics.trackOutsideGeoFence("too_far_away", this, place, getArguments() != null ? (Place) getArguments().getParcelable("PLACE_ARG") : null);
                }
            }

            if (roomResponse.hasAnyRoomRemaining()) {
                mHotelAdapter.notifyDataSetChanged();
                // A refreshed list fades to transparent and back in once the first animation ends.
                if (mSwipeToRefresh.isRefreshing()) {
                    // Do a quick fade out when refreshing ...
                    getAdapterView().animate().alpha(0).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (hasAbsListView()) {
                                getAdapterView().animate().alpha(1).start();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    }).start();
                }
            } else if (roomResponse.isBooking()) {
                // A booking response without rooms is reported as sold out when a market is known.
                if (mMarket != null) {
                    Analytics.track("sold_out", this, selectedNumberOfNights, mMarket);
                }

                mHotelAdapter.notifyDataSetChanged();
            }

            hideProgressBar();
            ActionBarUpdateEvent.post(((AppCompatActivity) getActivity()).getSupportActionBar());
            // Records the search in recent locations: a place keeps its id, source and offset,
            // taking the market name when it has no display name; without a place the market
            // itself is stored as a MarketCity with its current offset.
            if (mMarket != null) {
                String marketId = mMarket.getId();
                String photoUrl = mMarket.getLandscapePhoto();
                String marketName = mMarket.getDisplayName();
                long marketTimeZoneOffset = DateUtils.getTimeZoneOffset(mMarket.getTimeZone(), getSession().getServerTime(true));

                String displayName = LocationUtils.getLocationTitle(mRoomResponse, mMarket, mPlace, getSession().getSelectedCollectionTitle());
                Date checkInDate = getSession().getCheckInDate();
                int numberNights = mNumNightsRetrieved;

                String placeId;
                String placeSource;
                long timeZoneOffset;

                if (mPlace != null) {
                    if (TextUtils.isEmpty(mPlace.getDisplayName())) {
                        // Use the market name as a fallback when needed.
                        mPlace = new Place(marketName, mPlace.getSource(), mPlace.getId(), marketTimeZoneOffset);
                    }

                    placeId = mPlace.getId();
                    placeSource = mPlace.getSource();
                    timeZoneOffset = mPlace.getTimeZoneOffset();
                } else {
                    placeId = mMarket.getId();
                    placeSource = "MarketCity";
                    timeZoneOffset = marketTimeZoneOffset;
                }

                RecentLocation location = RecentLocation.create(displayName, marketId, placeId, placeSource, photoUrl, timeZoneOffset, checkInDate, numberNights);
                getSession().addRecentLocation(location);
            }
            // Recomputes the menu, including the tablet date picker item.
            getActivity().invalidateOptionsMenu();

            retrieveRoomsSuccessful(roomResponse);

            // Analytics use the response's primary market, which may differ from mMarket.
            Market market = mRoomResponse.getPrimaryMarket();
            if (market != null) {
                Analytics.trackCityViewed(this, getSession(), market);
                Analytics.trackMarketViewed(this, market);
                if (getArguments() != null && getArguments().getString("PLACE_QUERY_ARG") != null) {
                    Analytics.trackMarketSearch(this, market);
                }
            }

            // Handle deep link into hotel details
            final Intent intent = getActivity().getIntent();
            if (intent.hasExtra(EXTRA_HOTEL)) {
                String hotelId = intent.getStringExtra(EXTRA_HOTEL);
                // The room is put in the session before details open, since the details intent
                // here carries no room extra.
                Room selectedRoom = roomResponse.findRoomByHotelId(hotelId);
                // Ensure that we really found a hotel for the given id!
                if (selectedRoom != null) {
                    getSession().setSelectedRoom(selectedRoom);
                    startActivity(new Intent(getActivity(), HotelDetailsActivity.class));
                } else {
                    MessageUtils.createSnackbar(getActivity(), R.string.hotel_not_found).show();
                    Analytics.track("app.deep_link.error", this, intent.getData());
                }
            }

            if (intent.hasExtra(EXTRA_PLACE)) {
                // Clear the intent so the deep link is only handled once.
                getActivity().setIntent(new Intent());
            }
        }
    }

    /**
     * Shows the broadcast message header when the broadcast has a message and moves the refresh indicator below it; otherwise hides
     * the header.
     */
    private void updateMarketWatchMessageViewAndAction() {
        TextView watchMessageText;
        // The message text view comes from the inline no-inventory view or the header, matching
        // mHasNoRoomRemaining, while the visibility change below applies to the header (the same
        // view on tablets).
        if (mHasNoRoomRemaining) {
            watchMessageText = (TextView) mNoInventoryBroadcastMessage.findViewById(R.id.watch_message);
        } else {
            watchMessageText = (TextView) mBroadcastMessageHeader.findViewById(R.id.watch_message);
        }

        if (mBroadcast == null || (mBroadcast.getBroadcastMessage() == null) || TextUtils.isEmpty(mBroadcast.getBroadcastMessage().getMessage())) {
            mSwipeToRefresh.setProgressViewOffset(true, 0, mSwipeToRefreshOffset);
            mBroadcastMessageHeader.setVisibility(View.GONE);
            return;
        }

        mBroadcastMessageHeader.setVisibility(View.VISIBLE);
        watchMessageText.setText(mBroadcast.getBroadcastMessage().getMessage());
        if (!getRuntimeInformation().isTablet()) {
            // Wait for the layout to complete so we can measure the height of the broadcast message.
            mBroadcastMessageHeader.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself so the offset is applied once per update.
                    mBroadcastMessageHeader.getViewTreeObserver().removeOnPreDrawListener(this);
                    // The spinner starts below the header: e.g. a 200 px header plus 32 px (16dp
                    // at density 2) starts at 232 px and ends at 128 + 232 = 360 px.
                    int start = mBroadcastMessageHeader.getMeasuredHeight() + mBroadcastMessageStartOffset;
                    mSwipeToRefresh.setProgressViewOffset(true, start, mSwipeToRefreshOffset + start);
                    return true;
                }
            });
        }
    }

    /**
     * Stores the new watch and rebinds the button to its tracking state.
     */
    @Override
    public void onMarketWatchCreated(MarketWatch marketWatch) {
        getSession().addMarketWatch(marketWatch);
        updateMarketWatchButtonViewAndAction();
    }

    @Override
    public void onCreateMarketWatchFailed(RentaDexException cue) {
        MessageUtils.showAlertDialog(getActivity(), cue.getError());
    }

    @Override
    public void onMarketWatchDeleted(MarketWatch marketWatch) {
        // The session entry is removed by the current market, not by the returned watch.
        getSession().removeMarketWatch(mMarket);

        updateMarketWatchButtonViewAndAction();
    }

    /**
     * On phones with the feature enabled, refills the shared suggestion list and shows it either
     * as a footer under the rooms or, with no rooms, in the empty-list stub; making a stub visible
     * inflates it, which creates the adapter and title used right after.
     */
    @Override
    public void onNearbyMarketsReceived(Market primaryMarket, List<RoomResponse.NearbyMarketSuggestion> markets, String primaryMarketDisplayName,
            boolean hasRoomsNearby) {
        if (getRuntimeInformation().isTablet() || !ApptimizeUtil.dynamicBool("enableNearbyMarkets")) {
            return;
        }

        mNearbyMarkets.clear();
        mNearbyMarkets.addAll(markets);

        if (hasRoomsNearby) {
            // Show the nearby markets.
            mNearbyMarketsView.setVisibility(View.VISIBLE);
            mNearbyMarketsAdapter.setMarket(primaryMarket);
            mNearbyMarketsTitle.setText(getString(R.string.title_nearby_markets, primaryMarketDisplayName));
            mNearbyMarketsAdapter.notifyDataSetChanged();
        } else {
            // No rooms in primary market, so add the nearby market suggestions.
            mEmptyListNearbyMarkets.setVisibility(View.VISIBLE);
            mEmptyListNearbyMarketsAdapter.setMarket(primaryMarket);
            mEmptyListNearbyMarketsTitle.setText(getString(R.string.title_nearby_markets, primaryMarketDisplayName));
            mEmptyListNearbyMarketsAdapter.notifyDataSetChanged();
        }
        Analytics.track("hotel_list.nearby_markets.shown", this);
    }

    /**
     * Binds the watch button in the current container. It is hidden without a broadcast, when the
     * broadcast does not allow tracking, or when the check-in is today; otherwise it shows the
     * broadcast's on or off text, or default texts.
     */
    private void updateMarketWatchButtonViewAndAction() {
        if (mHasNoRoomRemaining) {
            mWatchButtonView = (TextView) mNoInventoryBroadcastMessage.findViewById(R.id.watch_button_on_bottom);
        } else {
            mWatchButtonView = (TextView) mBroadcastMessageHeader.findViewById(R.id.watch_button_on_bottom);
        }

        if (mBroadcast == null || !mBroadcast.isShowTracking() || isToday()) {
            mWatchButtonView.setVisibility(View.GONE);
            return;
        }

        // Captured at bind time; a tap acts on this snapshot, and the create or delete callback
        // rebinds the button with the new state.
        final boolean isTracking = getSession().hasMarketWatch(mMarket);

        mWatchButtonView.setVisibility(View.VISIBLE);

        /**
         * If user is tracking the market, display the tracking text. Otherwise, display the track it text.
         * Falls back to the default texts when the broadcast has none.
         */
        String trackOnText = TextUtils.isEmpty(mBroadcast.getActionTextOn()) ? getString(R.string.tracking) : mBroadcast.getActionTextOn();
        String buttonOffText = TextUtils.isEmpty(mBroadcast.getActionTextOff()) ? getString(R.string.track_it) : mBroadcast.getActionTextOff();
        // The leading spaces separate the tracking text from the icon, which is only set while
        // tracking.
        mWatchButtonView.setText(isTracking ? "  " + trackOnText : buttonOffText);
        mWatchButtonView.setCompoundDrawablesWithIntrinsicBounds(isTracking ? R.drawable.ic_tracking : 0, 0, 0, 0);
        mWatchButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View view) {
                onPlaceMarketWatchButtonTapped(isTracking);
            }
        });

        // If market watch is not enabled, then market watch entry is displayed
        if (!isTracking) {
            Analytics.trackMarketWatchView("marketwatch.view", this, mBroadcast.getBroadcastMessage());
        }
    }

    /**
     * Shows the error only when it has text; the button is rebound either way so it reflects the
     * unchanged watch state.
     */
    @Override
    public void onDeleteMarketWatchFailed(RentaDexException cue) {
        if (cue == null || TextUtils.isEmpty(cue.getError())) {
            // Nothing to show.
        } else {
            MessageUtils.showLongToast(getContext(), cue.getError());
        }
        updateMarketWatchButtonViewAndAction();
    }

    /**
     * Turning tracking off deletes the session's watch for the market if there is one. Turning it
     * on needs push notifications; without them a snackbar offers the account screen, otherwise a
     * watch is placed with the current rooms, nights and check-in date.
     */
    public void onPlaceMarketWatchButtonTapped(boolean isTracking) {
        if (isTracking) {
            Snackbar.make(mWatchButtonView, R.string.rate_tracking_off, Snackbar.LENGTH_SHORT).show();

            Analytics.trackMarketWatch("marketwatch.disabled", this, mMarket, getSession().getCheckInDate(), mNumNightsRetrieved,
                    mBroadcast);
            MarketWatch marketWatch = getSession().getMarketWatch(mMarket);

            if (marketWatch != null) {
                mHotelListPresenter.deleteMarketWatch(marketWatch, Analytics.getDevicePushNotificationId());
            }
        } else {

            if (!Analytics.isPushNotificationEnabled()) {
                // if push notification is disabled at application level, show a snackbar message
                MessageUtils
                        .createSnackbar(getActivity(), getString(R.string.track_rates_notifications_disabled_message))
                        .setAction(R.string.settings, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), AccountActivity.class);
                                startActivity(intent);
                            }
                        })
                        .show();
            } else {
                Snackbar.make(mWatchButtonView, R.string.rate_tracking_on, Snackbar.LENGTH_SHORT).show();

                Analytics.trackMarketWatch("marketwatch.enable", this, mMarket, getSession().getCheckInDate(), mNumNightsRetrieved,
                        mBroadcast);
                mHotelListPresenter.placeMarketWatch(mRoomResponse, mMarket, mRoomResponse.getRooms(),
                        mNumNightsRetrieved, getSession().getCheckInDate(), Analytics.getDevicePushNotificationId());
            }
        }
    }

    /**
     * Check if the check date is today's date for a market.
     *
     * @return Boolean
     */
    private boolean isToday() {
        // Defaults to true, so a missing check-in date counts as today; with no current market the
        // time zone passed on is null.
        final Session session = getSession();
        Date checkInDate = session.getCheckInDate();
        String timeZone = session.hasCurrentMarket() ? session.getCurrentMarket().getTimeZone() : null;
        boolean isToday = true;

        if (checkInDate != null && !DateUtils.isToday(checkInDate, timeZone, session.getServerTime(true))) {
            isToday = false;
        }

        return isToday;
    }

    @Override
    public void onCheckInDateVerified(boolean stateValid) {
    }

    /**
     * A timeout outside a deep link sets the empty list message; the error dialog uses the timeout
     * text as its fallback, then progress ends and the list is hidden.
     */
    @Override
    public void onError(RentaDexException error) {
        if (!getActivity().getIntent().getBooleanExtra("is_deep_link_flag", false)) {
            if (error.getCause() instanceof TimeoutError) {
                setEmptyListMessage();
            }
        }
        String errorMessage = Utilities.getRentaDexExceptionMessage(error, getString(R.string.error_timeout));
        MessageUtils.showAlertDialog(getActivity(), errorMessage);
        LogUtils.error(error);
        hideProgressBar();
        mLoadingText.setText("");
        retrieveRoomsFailed(error.getMessage());
    }

    /**
     * Chooses the empty-list text: a styled favorites message with icon, a generic collection
     * error, or the hotel error when no collection is selected. Returns early when detached, since
     * getString needs a context.
     */
    public void setEmptyListMessage() {
        if (!isAdded()) {
            return;
        }

        if (getSession().hasSelectedCollection()) {
            final String selectedCollectionType = getSession().getSelectedCollectionType();
            if (selectedCollectionType.equals("Favorites")) {
                CalligraphyTypefaceSpan robotoLight = new CalligraphyTypefaceSpan(FontManager.getRobotoLight(getContext()));
                AbsoluteSizeSpan titleSizeSpan = new AbsoluteSizeSpan(24, true);
                AbsoluteSizeSpan messageSpan = new AbsoluteSizeSpan(15, true);
                String emptyTitle = getString(R.string.empty_favorites_title);
                String emptyBody = getString(R.string.empty_favorites_body);

                SpannableStringBuilder emptyFavoritesContent = new SpannableStringBuilder(emptyTitle);
                emptyFavoritesContent.append("\n\n");
                emptyFavoritesContent.append(emptyBody);
                // Roboto Light covers the whole text; the title is 24dp and everything after it,
                // starting with the two newlines, 15dp.
                emptyFavoritesContent.setSpan(robotoLight, 0, emptyFavoritesContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                emptyFavoritesContent.setSpan(titleSizeSpan, 0, emptyTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                emptyFavoritesContent.setSpan(messageSpan, emptyTitle.length(), emptyFavoritesContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                setEmptyTextWithIcon(emptyFavoritesContent, R.drawable.empty_favorites);
            } else {
                setEmptyText(getString(R.string.error_condition_playlist));
            }
        } else {
            setEmptyText(getString(R.string.error_conditions_hotels));
        }
    }

    @Override
    public void setEmptyText(CharSequence text) {
        // Icon id 0 hides the icon.
        setEmptyTextWithIcon(text, 0);
    }

    private void setEmptyTextWithIcon(CharSequence text, @DrawableRes int iconResourceId) {
        mLoadingText.setText(text);
        if (iconResourceId != 0) {
            mLoadingImage.setVisibility(View.VISIBLE);
            mLoadingImage.setImageResource(iconResourceId);
        } else {
            mLoadingImage.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the wish so it outlasts periods when the button cannot be updated.
     */
    private void setShouldDisplayActionButton(boolean shouldDisplayActionButton) {
        mShouldDisplayActionButton = shouldDisplayActionButton;
        toggleActionButton();
    }

    /**
     * Applied only while this fragment is visible; otherwise onCreateOptionsMenu applies the
     * stored flag later.
     */
    private void toggleActionButton() {
        if (mActionButton != null && isVisible()) {
            mActionButton.setVisibility(mShouldDisplayActionButton ? View.VISIBLE : View.GONE);
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Shows the footer message once loading is finished, online, with more than one hotel having
     * rooms; for favorites the footer keeps its space but stays invisible. E.g. 3 hotels with
     * rooms and the spinner gone shows it, while a single hotel hides it.
     */
    private void updateViewWhySoFewHotels() {
        if (mWhySoFewHotels == null || !isVisible()) {
            return;
        }

        boolean hasMultipleHotelsWithAvailability = mRoomResponse != null && mRoomResponse.hasAnyRoomRemaining()
                && mRoomResponse.getNumberOfHotels() > 1;
        boolean isFavorites = mRoomResponse != null && "Favorites".equals(getSession().getSelectedCollectionType());
        boolean isProgressComplete = mProgressBar.getVisibility() == View.GONE;
        boolean isConnected = ConnectivityUtils.isConnectedToAnActiveDataNetwork(getContext());
        boolean show = (hasMultipleHotelsWithAvailability || isFavorites) && isProgressComplete && isConnected;

        // Make sure the footer is attached.
        if (hasListView() && (getListView().getFooterViewsCount() < 1)) {
            // Reattached only when the list reports no footers at all.
            getListView().addFooterView(mWhySoFewHotels);
        } else if (getAdapterView() instanceof StaggeredGridView && ((StaggeredGridView) getAdapterView()).getFooterViewsCount() < 1) {
            StaggeredGridView gridView = (StaggeredGridView) getAdapterView();
            gridView.addFooterView(mWhySoFewHotels);
        }

        // Cleared each time so taps only react while the message is shown.
        mWhySoFewHotels.setTag(null);

        if (show) {
            // Favorites keep the footer's space but do not show its message.
            if (isFavorites) {
                mWhySoFewHotels.setVisibility(View.INVISIBLE);
            } else {
                mWhySoFewHotels.setVisibility(View.VISIBLE);
                mWhySoFewHotels.setText(R.string.why_only_few_hotels_message);
                mWhySoFewHotels.setTag(FOOTER_TAG);
            }
        } else {
            mWhySoFewHotels.setVisibility(View.GONE);
        }
    }

    /**
     * When detached the activity is finished; otherwise rooms reload like a refresh event.
     */
    @Subscribe
    public void onRefreshRoomsUpdate(RefreshRoomsEvent event) {
        if (!isAdded()) {
            // Just close this activity when the fragment is not added.
            getActivity().finish();
        } else {
            onRefresh(null);
        }
    }

    /**
     * The action button becomes the action view of the main action item and receives the stored
     * visibility.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_hotel_list, menu);

        if (mActionButton != null) {
            menu.findItem(R.id.menu_main_action).setActionView(mActionButton);
            mActionButton.setVisibility(mShouldDisplayActionButton ? View.VISIBLE : View.GONE);
            setupActionButton();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_date_picker) {
            launchDatePicker();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Ignored while loading. The picker's time zone is the primary market zone for a map area, the
     * place offset, the primary market zone, or the device zone for favorites, in that order;
     * otherwise none is passed.
     */
    public void launchDatePicker() {
        if (mDatePickerEnabled) {
            Intent intent = new Intent(getActivity(), DatePickerActivity.class);
            if (getSession().hasSelectedMapArea() && mRoomResponse != null && mRoomResponse.getPrimaryMarket() != null) {
                intent.putExtra(DatePickerActivity.TIME_ZONE_EXTRA, mRoomResponse.getPrimaryMarket().getTimeZone());
            } else if (mPlace != null) {
                intent.putExtra(DatePickerActivity.TIME_ZONE_OFFSET_EXTRA, mPlace.getTimeZoneOffset());
            } else if (mRoomResponse != null && mRoomResponse.getPrimaryMarket() != null) {
                intent.putExtra(DatePickerActivity.TIME_ZONE_EXTRA, mRoomResponse.getPrimaryMarket().getTimeZone());
            } else if ("Favorites".equals(mSelectedCollectionType)) {
                intent.putExtra(DatePickerActivity.TIME_ZONE_EXTRA, DateTimeZone.getDefault().getID());
            }

            // Start the date picker without a transition animation.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(getContext(), 0, 0);
            ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
        }
    }

    /**
     * Reloads with the session's new nights and date; an analytics failure is logged without
     * stopping the handler.
     */
    @Subscribe
    public void onNumberOfNightsChanged(LengthOfStateUpdateEvent event) {
        final Session lSession = getSession();
        int numberNights = lSession.getSelectedNumberOfNights();
        Date checkInDate = lSession.getCheckInDate();
        retrieveRooms(numberNights, checkInDate);
        updateTitle();
        try {
            if (mMarket != null) {
                Analytics.track("app.city.nights_adjusted", this, numberNights, mMarket);
            }
        } catch (Exception ex) {
            LogUtils.error(ex);
        }
    }

    /**
     * Method that updates the title of the {@link android.support.v7.app.ActionBar}. Note that the
     * title can be the name of a playlist, city, or for a region.
     */
    public void updateTitle() {
        final Session lSession = getSession();
        // Tablets change the action bar title only for a point of interest or a map area and
        // always set the length-of-stay subtitle; phones update the date picker text and the city
        // name view, using the search hint when the name is empty.
        if (getRuntimeInformation().isTablet()) {
            if (getActivity() != null && isAdded()) {
                if (lSession.hasPointOfInterestAddress()) {
                    String text = lSession.getPointOfInterestAddress();
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(text);
                } else if (lSession.hasSelectedMapArea()) {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_current_map_area));
                }

                ActionBarUtils.setLengthOfStaySubtitle(((AppCompatActivity) getActivity()).getSupportActionBar(), lSession);
            }
        } else {
            updateDatePickerTitle();
            if (mMarketTitleText != null) {
                String name = lSession.getPointOfInterestAddress();
                if (lSession.hasPointOfInterestAddress()) {
                    // Use name.
                } else if (lSession.hasSelectedMapArea()) {
                    name = getString(R.string.title_current_map_area);
                } else {
                    name = LocationUtils.getLocationTitle(mRoomResponse, mMarket, mPlace, lSession.getSelectedCollectionTitle());
                }

                mMarketTitleText.setText(TextUtils.isEmpty(name) ? getString(R.string.search_for_city_hint) : name);
            }
        }
    }

    /**
     * Writes the session's formatted dates into the activity's date picker title view.
     */
    private void updateDatePickerTitle() {
        final Session lSession = getSession();
        lSession.getCheckInDate();

        TextView dateText = (TextView) getActivity().findViewById(R.id.date_picker_title_text);
        if (!getRuntimeInformation().isTablet() || dateText != null) {
            dateText.setText(DateUtils.formatDatePickerString(lSession));
        }
    }

    /**
     * Records visibility for the delayed bottom sheet; when attached it also manages the back
     * stack listener, visibility analytics and the rate prompt.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        mIsVisibleToUser = isVisibleToUser;

        if (!isAdded()) {
            return;
        }

        // Track the page view and listen for back stack changes while visible; stop listening and
        // drop the nearby market back stack when hidden.
        if (isVisibleToUser) {
            if (mBackStackChangedListener == null) {
                mBackStackChangedListener = new BackStackChangedListener();
            }
            getFragmentManager().addOnBackStackChangedListener(mBackStackChangedListener);

            String collectionType = getSession().getSelectedCollectionType();
            if ("none".equals(collectionType)) {
                Analytics.trackInventoryPageView("inventory_pageview", this);
            } else if ("Favorites".equals(collectionType)) {
                Analytics.track("favorites.viewed", this);
            }

            getSession().getAppRater().promptRateDialogIfNecessary(getActivity(), "other");
        } else {
            // The listener is removed before the pop, so this pop does not restore a previous
            // market through it.
            getFragmentManager().removeOnBackStackChangedListener(mBackStackChangedListener);
            getFragmentManager().popBackStack(NEARBY_MARKET_STACK, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Binds the action button. In the favorites collection it adds favorites through hotel search
     * unless the settings limit is reached, e.g. a max of 10 with 10 favorites shows an alert;
     * otherwise it opens the map screen for the current place.
     */
    private void setupActionButton() {
        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                Session session = getSession();
                if (session.hasSelectedCollection() && "Favorites".equals(session.getSelectedCollectionType())) {
                    SettingsResponse.FavoritesSettings settings = getSession().getLastSettingsResponse().getFavoritesSettings();
                    if (mHotelFavorites != null && mHotelFavorites.getFavoriteHotelIds().size() >= settings.getMax()) {
                        String message = getString(R.string.favorites_too_many, settings.getMax());
                        MessageUtils.showAlertDialog(getActivity(), message);
                    } else {
                        Intent favoritesIntent = new Intent(getActivity(), HotelSearchActivity.class);
                        favoritesIntent.putExtra("existing_favorites", mHotelFavorites);
                        // On tablets the activity starts the search, so its result reaches the
                        // activity rather than this fragment's case 3503.
                        if (getRuntimeInformation().isTablet()) {
                            getActivity().startActivityForResult(favoritesIntent, 3503);
                        } else {
                            startActivityForResult(favoritesIntent, 3503);
                        }
                    }
                } else {
                    Class<? extends Activity> mapActivity = getSession().runtimeInformation.hasGoogleMapsSupport() ? HotelMapListActivity.class :
                            HotelWebMapListActivity.class;
                    Intent mapIntent = new Intent(getActivity(), mapActivity);
                    mapIntent.putExtra("PLACE_ARG", (Parcelable) mPlace);
                    if (hasListView()) {
                        // Position of the first visible room, shifted by one: first visible 5 with
                        // 3 headers gives 3, and the top of the list gives max(0, -2) = 0.
                        int selectedPositionIndex = Math.max(0, getListView().getFirstVisiblePosition() - getListView().getHeaderViewsCount() + 1);
                        mapIntent.putExtra("selected_hotel_position", selectedPositionIndex);
                        mapIntent.putExtra("hotel_stats", new ArrayList<>(mHotelStats.values()));
                    }
                    startActivityForResult(mapIntent, HOTELS_MAP_REQUEST_CODE);
                }
            }
        });

        Session session = getSession();
        if (session.hasSelectedCollection() && "Favorites".equals(session.getSelectedCollectionType())) {
            mActionButton.setImageResource(R.drawable.ic_add);
        } else {
            mActionButton.setImageResource(R.drawable.ic_map_white_24dp);
            mActionButton.setContentDescription(mActionButton.getContext().getString(R.string.map));
        }
    }

    /**
     * Favorite callbacks only act while attached; success and failure alike reload rooms so the
     * list matches the favorites.
     */
    @Override
    public void onAddFavoriteError(RentaDexException cue) {
        if (isAdded()) {
            String errorMessage = Utilities.getRentaDexExceptionMessage(cue, getString(R.string.favorite_add_fail));
            MessageUtils.showAlertDialog(getActivity(), errorMessage);
            Date checkInDate = getSession().getCheckInDate();
            retrieveRooms(getSession().getSelectedNumberOfNights(), checkInDate);
            Analytics.trackErrorDetails("favorites.error.shown", this, cue.getErrorDetails());
        }
    }

    @Override
    public void onAddFavoriteSuccess(String hotelId) {
        if (isAdded()) {
            SessionStoreUserPreferences.setCreatedFavorite(getContext(), true);
            Date checkInDate = getSession().getCheckInDate();
            retrieveRooms(getSession().getSelectedNumberOfNights(), checkInDate);
            Analytics.trackFavoritesModification("favorites.added", this, "hotel_search", null, mFavoritedHotelIndex);
            mFavoritedHotelIndex = -1; // Reset the position index to prevent side effects.
        }
    }

    @Override
    public void onRemoveFavoriteError(RentaDexException cue) {
        if (isAdded()) {
            String errorMessage = Utilities.getRentaDexExceptionMessage(cue, getString(R.string.favorite_remove_fail));
            MessageUtils.showAlertDialog(getActivity(), errorMessage);
            Date checkInDate = getSession().getCheckInDate();
            retrieveRooms(getSession().getSelectedNumberOfNights(), checkInDate);
            Analytics.trackErrorDetails("favorites.error.shown", this, cue.getErrorDetails());
        }
    }

    @Override
    public void onRemoveFavoriteSuccess(String hotelId) {
        if (isAdded()) {
            Date checkInDate = getSession().getCheckInDate();
            retrieveRooms(getSession().getSelectedNumberOfNights(), checkInDate);
        }
    }

    @Override
    public void onFavoritesLoadSuccess(FavoriteHotels favorites) {
    }

    @Override
    public void onFavoritesLoadError(RentaDexException cue) {
        LogUtils.error(cue);
    }

    /**
     * Saves the current selection in the presenter, pushes an empty back stack entry, then loads
     * the chosen market; Back pops the entry and BackStackChangedListener restores the saved
     * selection.
     */
    @Override
    public void onNearbyMarketSelected(Market market) {
        // Caching previous market
        mHotelListPresenter.addPreviousMarket(new InventoryParameters(mPlace, mMarket, getSession().getSelectedMapArea(), getSession().getSelectedCollection(), getSession().getSelectedCollectionType(), getSession().getSelectedCollectionTitle(), mIsGeoLocated, mNumNightsRetrieved, getSession().getCheckInDate()));
        getFragmentManager().beginTransaction().add(new Fragment(), PREVIOUS_MARKET).addToBackStack(NEARBY_MARKET_STACK).commit();

        // Update the selected market and show the rooms of the selected market now.
        getSession().setSelectedMarket(market);
        getSession().nearbyMarket(market);
        mMarket = market;
        mIsGeoLocated = false;
        mPlace = null;

        showProgressBar(R.string.loading);
        retrieveRooms(mNumNightsRetrieved, getSession().getCheckInDate());

        Analytics.track("hotel_list.nearby_markets.tapped", this);
    }

    /**
     * Shrinks the button to scale 0 over 400 ms, then hides it and removes the listener so later
     * animations on the same animator do not hide it again.
     */
    private void hideActionButton() {
        if (mShouldDisplayActionButton) {
            mActionButton.animate().scaleX(0.0f).scaleY(0.0f).setDuration(400).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mActionButton.setVisibility(View.GONE);
                    mActionButton.animate().setListener(null);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            }).start();
        }
    }

    /**
     * Starts from scale 0 and grows back after a 100 ms delay; does nothing when the button should
     * not be shown.
     */
    private void showActionButton() {
        if (mShouldDisplayActionButton) {
            mActionButton.setVisibility(View.VISIBLE);
            mActionButton.setScaleX(0);
            mActionButton.setScaleY(0);
            mActionButton.animate().scaleX(1).scaleY(1).setStartDelay(100).setDuration(400).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mActionButton.animate().setListener(null);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            }).start();
        }
    }

    /**
     * Opens the first-time guide unless one is already showing, hiding the action button. The
     * three-page guide view is built once; it starts now only if the fragment is resumed,
     * otherwise onResume resumes it.
     */
    void showBottomSheetDialog() {
        if (mBottomSheetDialog == null || !mBottomSheetDialog.isShowing()) {
            hideActionButton();
            Analytics.track("app.ftue.opened", this);
            if (mFTUEView == null) {
                mFTUEView = new FTUEView(getContext());
                List<FTUEInfo> footerMessages = new ArrayList<>(3);
                footerMessages.add(new FTUEInfo(getString(R.string.ftue_hotel_list_page_1_header), getString(R.string.ftue_hotel_list_page_1_body)));
                footerMessages.add(new FTUEInfo(getString(R.string.ftue_hotel_list_page_2_header), getString(R.string.ftue_hotel_list_page_2_body)));
                footerMessages.add(new FTUEInfo(getString(R.string.ftue_hotel_list_page_3_header), getString(R.string.ftue_hotel_list_page_3_body)));
                mFTUEView.prepare(this, footerMessages);
            }

            mBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialog);
            mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dismissBottomSheetDialog();
                }
            });
            mBottomSheetDialog.setContentView(mFTUEView);
            mBottomSheetDialog.show();
            if (isResumed()) {
                mFTUEView.start();
            }
            getSession().setFTUEShown(true);
        }
    }

    /**
     * Shows the action button, stops the guide and detaches it from the dialog so the next dialog
     * can host it. When called with no dialog or guide, only the button step runs.
     */
    @Override
    public void dismissBottomSheetDialog() {
        showActionButton();
        if (mBottomSheetDialog != null && mFTUEView != null) {
            mFTUEView.stop();
            ((ViewGroup) mFTUEView.getParent()).removeView(mFTUEView);
            mBottomSheetDialog.dismiss();
            mBottomSheetDialog = null;
            Analytics.track("app.ftue.closed", this);
        }
    }

    /**
     * Hides the bar shadow only when the list sits at its very top, with first position 0 and the
     * first child's top equal to the top padding; any other scroll state shows it.
     */
    private static class HotelBarShadowController implements AbsListView.OnScrollListener {
        static AbsListView.OnScrollListener ABSENT_INSTANCE = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(@NonNull AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        };

        private final View mShadow;

        public HotelBarShadowController(View shadow) {
            mShadow = shadow;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(@NonNull AbsListView listView, int i, int i2, int i3) {
            final int firstVisibleItem = listView.getFirstVisiblePosition();
            if (firstVisibleItem == 0 && listView.getChildCount() > 0) {
                final int top = listView.getChildAt(0).getTop() - listView.getPaddingTop();
                if (top == 0) {
                    mShadow.setVisibility(View.GONE);
                    return;
                }
            }
            mShadow.setVisibility(View.VISIBLE);
        }
    }

    // Restores the previous market when a nearby market entry is popped from the back stack.
    class BackStackChangedListener implements FragmentManager.OnBackStackChangedListener {
        /**
         * Restores a saved selection once the back stack count drops below the number of saved
         * markets: after two nearby taps both are 2, Back makes the count 1, and one selection is
         * written back into the session and fields before reloading.
         */
        @Override
        public void onBackStackChanged() {
            if ((getFragmentManager() != null) && (getFragmentManager().getBackStackEntryCount() < mHotelListPresenter.previousMarketsCount())) {
                InventoryParameters inventoryParameters = mHotelListPresenter.popPreviousMarket();
                Session session = getSession();
                if (inventoryParameters.hasMarket()) {
                    session.setSelectedMarket(inventoryParameters.market);
                }

                if (inventoryParameters.hasCollection()) {
                    session.setSelectedCollection(inventoryParameters.collection, inventoryParameters.collectionType, inventoryParameters.collectionTitle);
                }

                if (inventoryParameters.hasMapArea()) {
                    session.setSelectedMapArea(inventoryParameters.mapArea);
                }

                mMarket = inventoryParameters.market;
                mPlace = inventoryParameters.place;
                mIsGeoLocated = inventoryParameters.isGeoLocated;
                session.setCheckInDate(inventoryParameters.checkInDate);
                session.setSelectedNumberOfNights(inventoryParameters.numberOfNights);
                getAbsListView().setAdapter(mRoomsListAdapter);
                retrieveRooms(session.getSelectedNumberOfNights(), session.getCheckInDate());
            }
        }
    }

    /**
     * Posts the refresh event that onRefresh handles.
     */
    static class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            FragmentRefreshEvent.post();
        }
    }

    /**
     * Singleton events posted on the bus; onStart also calls the collection handler directly with
     * INSTANCE.
     */
    public static class CollectionSelectedEvent {
        public static final CollectionSelectedEvent INSTANCE = new CollectionSelectedEvent();

        private CollectionSelectedEvent() {
        }
    }

    public static class MarketIdEvent {
        public static final MarketIdEvent INSTANCE = new MarketIdEvent();

        private MarketIdEvent() {
        }
    }
}
