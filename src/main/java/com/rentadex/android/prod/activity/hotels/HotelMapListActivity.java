/*
 * Shows the rooms of a hotel search as price-labelled pins on a Google map, with a swipeable pager
 * of hotel cards beneath it. Pins in mMarkers and cards are added in the same order, so a page
 * index is also a marker index. onCreate reads saved state and intent extras, then posts
 * revealMap, which wires the pager and loads the map asynchronously. onMapReady draws the saved or
 * cached response through onRoomResponseReceived and fits the camera to the pins. Camera moves
 * decide whether the redo-search button appears; tapping it stores the visible region in the
 * session and calls retrieveRooms, whose presenter answers through onRoomResponseReceived or
 * onError. A long press or pin drag saves a point of interest and asks ReverseGeocodeService for
 * its address, which returns through mAddressReceiver to onAddressReceived.
 */
package com.rentadex.android.prod.activity.hotels;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import com.google.android.material.snackbar.Snackbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RentaDexFragmentActivity;
import com.rentadex.android.prod.activity.hotels.details.HotelDetailsActivity;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.TimeoutError;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.events.ActionBarUpdateEvent;
import com.rentadex.android.prod.events.BusDriver;
import com.rentadex.android.prod.events.RefreshRoomsEvent;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.Hotel;
import com.rentadex.android.prod.model.HotelStats;
import com.rentadex.android.prod.model.MarketWatch;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.model.RoomResponse;
import com.rentadex.android.prod.model.SettingsResponse;
import com.rentadex.android.prod.model.v2.Market;
import com.rentadex.android.prod.model.v2.Place;
import com.rentadex.android.prod.presenters.HotelListPresenter;
import com.rentadex.android.prod.presenters.IHotelListPresenter;
import com.rentadex.android.prod.util.ActionBarUtils;
import com.rentadex.android.prod.util.ConnectivityUtils;
import com.rentadex.android.prod.util.LogUtils;
import com.rentadex.android.prod.util.MapUtils;
import com.rentadex.android.prod.util.MessageUtils;
import com.rentadex.android.prod.util.OptionsMenuManager;
import com.rentadex.android.prod.util.Utilities;
import com.rentadex.android.prod.views.IHotelListView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class HotelMapListActivity extends RentaDexFragmentActivity implements GoogleMap.OnCameraChangeListener, GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerDragListener, AddressResultReceiver.AddressResultListener,
        IHotelListView {

    /**
     * Saved-state key for mHasPannedMap; once it is true, the one-time camera fit after layout is
     * skipped on recreation.
     */
    private static final String HAS_PANNED_MAP = "HotelMapListActivity.HAS_PANNED_MAP";

    /**
     * Saved-state key for mIsRetrievingHotels; a restored activity whose fetch was still running
     * does not redraw the saved response in onMapReady.
     */
    private static final String IS_RETRIEVING_HOTELS = "HotelMapListActivity.IS_RETRIEVING_HOTELS";

    /**
     * Saved-state key for the last valid RoomResponse; revealMap prefers it over the session's
     * cached response.
     */
    private static final String ROOM_RESPONSE = "HotelMapListActivity.ROOM_RESPONSE";

    private static final int LOGIN_REQUEST_CODE = 1;

    /**
     * Intent extra holding the index of the hotel to preselect; -1, the default, means none, and
     * onMapReady clamps larger values to the last pin.
     */
    public static final String EXTRA_SELECTED_HOTEL_POSITION = "selected_hotel_position";

    /**
     * Intent extra holding a parcelable list of HotelStats, which onCreate turns into mHotelStats
     * keyed by hotel_id.
     */
    public static final String EXTRA_HOTEL_STATS = "hotel_stats";

    /**
     * Minimum absolute change in camera zoom that counts as a new zoom: from a baseline of 12,
     * zoom 13.6 qualifies (1.6 > 1.5) but 13.4 does not.
     */
    private static final float REDO_SEARCH_MINIMUM_ZOOM_CHANGE = 1.5f;

    /**
     * Fallback upper limit for the longer side of the visible region, compared against
     * Location.distanceBetween results in meters, used when no settings response is cached.
     */
    private static final float MAXIMUM_ZOOM_IN = 96560.64f;

    /**
     * Fallback lower limit for the shorter side of the visible region, in the same meters, used
     * when no settings response is cached.
     */
    private static final float MAXIMUM_ZOOM_OUT = 804.672f;

    /**
     * Hotel stats keyed by hotel id; replaced as a whole by presenter updates and handed to the
     * card adapter for detail launches.
     */
    Map<String, HotelStats> mHotelStats;

    /**
     * Pin background for unselected hotels, decoded once; each pin's price text is drawn onto it
     * in createMarkerBitmap.
     */
    private Bitmap mDefaultMarkerBackground;

    /**
     * Pin background for the selected hotel, drawn with white text instead of black.
     */
    private Bitmap mSelectedMarkerBackground;

    /**
     * Set by a pin tap just before it moves the pager, so onPageSelected skips the swipe analytics
     * event for that one page change and then clears it.
     */
    boolean mMarkerJustClicked;

    private int mMarkerPadding;

    private int mMarkerTextSize;

    /**
     * Place passed under "PLACE_ARG"; used for non-map-area searches and forwarded to the detail
     * screen. It is null when the extra is absent.
     */
    Place mPlace;

    /**
     * Backing list handed to the RoomsListAdapter; a pin tap finds the room's page here with
     * indexOf.
     */
    List<Room> mRooms;

    /**
     * Hotel pins in the order they were added; onPageSelected uses the page position directly as
     * an index here.
     */
    List<Marker> mMarkers;

    /**
     * True once the initial camera fit has been scheduled, so it runs at most once per saved-state
     * lifetime.
     */
    boolean mHasPannedMap;

    /**
     * Guards the "app.city.map" analytics event so it is sent once; set true on recreation so a
     * restored activity does not send it again.
     */
    boolean mMapViewTracked;

    /**
     * Null until onMapReady runs; addRoomToMap adds nothing while it is null.
     */
    GoogleMap mapView;

    /**
     * Bounds of the shown hotel pins, plus the point of interest when one exists; rebuilt by
     * addHotelsToMap and used for camera fits.
     */
    LatLngBounds.Builder mBounds;

    /**
     * Receives the reverse-geocoded address for the point of interest and passes it to
     * onAddressReceived.
     */
    private android.os.ResultReceiver mAddressReceiver;

    /**
     * The single draggable point-of-interest pin; it is removed before a new one is created, so at
     * most one exists.
     */
    Marker mPointOfInterest;

    /**
     * True from retrieveRooms until a response with a valid start date arrives; saved and restored
     * across recreation.
     */
    boolean mIsRetrievingHotels;

    private boolean mShouldUpdateActionBar;

    /**
     * -1 until the first camera change records a zoom baseline; afterwards it is only updated when
     * zoom moves past REDO_SEARCH_MINIMUM_ZOOM_CHANGE, so several small zooms add up against the
     * old baseline.
     */
    private float mZoomLevel;

    /**
     * Camera target last counted as a move; null before the first camera change, which only
     * records it.
     */
    private Location mPreviousLocation;

    /**
     * Latest response with a valid start date; written to saved state.
     */
    private RoomResponse mRoomResponse;

    /**
     * Current market from the session, or null when the session has none.
     */
    private Market mMarket;

    /**
     * List adapter whose items and view binding back the card pager.
     */
    RoomsListAdapter mHotelCardAdapter;

    ViewPager mHotelCardsPager;

    HotelCardsAdapter mHotelCards;

    AppCompatButton mRefreshMapButton;

    private View mContentView;

    /**
     * Set when onResume forces a reload, so pressing back passes the reload request on to the
     * previous screen through the session.
     */
    private boolean mShouldForceHotelListReloadOnBack;

    /**
     * Top map padding of 16dp in pixels, used while the redo-search button is hidden; for example
     * 32 px on a 2.0-density screen.
     */
    int mDefaultOffset;

    /**
     * Larger top map padding (56dp) used while the redo-search button is visible, so fits and
     * controls stay below it.
     */
    private int mOffsetForMapButton;

    /**
     * Bottom map padding (120dp) keeping pins and camera fits clear of the card pager.
     */
    int mHotelCardPadding;

    /**
     * Lower limit in meters for the shorter visible side, from settings or the fallback constant.
     */
    private double mMaximumZoomOut;

    /**
     * Upper limit in meters for the longer visible side, from settings or the fallback constant.
     */
    private double mMaximumZoomIn;

    /**
     * Currently highlighted pin, drawn with the selected background; null when none is selected.
     */
    Marker mSelectedMarker;

    /**
     * Preselection index from the intent; reset to -1 after it is applied so it is used only once.
     */
    int mSelectedHotelFromList;

    IHotelListPresenter mHotelMapPresenter;

    /**
     * Maps each hotel pin to its room and price label; the point-of-interest pin is never put
     * here, so its size counts hotel pins only.
     */
    final Map<Marker, HotelInfoWindowAdapter.Info> mMarkersToInfo = new HashMap<>();

    /**
     * Last visible map region, refreshed on every camera change; the redo-search button stores it
     * as the session's selected map area.
     */
    VisibleRegion mVisibleRegion;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.hotel_map_list_activity);

        mContentView = findViewById(android.R.id.content);

        ActionBar actionBar = getSupportActionBar();

        if (getSession().hasCurrentMarket()) {
            mMarket = getSession().getCurrentMarket();
        }

        mHotelMapPresenter = new HotelListPresenter(this);

        // A missing bundle means a fresh start, so both restored flags default to false.
        mHasPannedMap = icicle != null && icicle.getBoolean(HAS_PANNED_MAP, false);
        mShouldUpdateActionBar = false;

        mIsRetrievingHotels = icicle != null && icicle.getBoolean(IS_RETRIEVING_HOTELS, false);

        mShouldForceHotelListReloadOnBack = false;

        // May be null; the title logic and retrieveRooms pass it on as is.
        mPlace = getIntent().getParcelableExtra("PLACE_ARG");
        mZoomLevel = -1f;

        mRooms = new ArrayList<>(15);
        mMarkers = new ArrayList<>(25);

        // Converts 12sp and 8dp to pixels for the pin label text size and padding, so labels scale
        // with the user's font and screen density.
        mMarkerTextSize = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.0f, getResources().getDisplayMetrics());
        mMarkerPadding = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, getResources().getDisplayMetrics());

        mDefaultMarkerBackground = BitmapFactory.decodeResource(getResources(), R.drawable.map_pin_default);
        mSelectedMarkerBackground = BitmapFactory.decodeResource(getResources(), R.drawable.map_pin_selected);
        mSelectedHotelFromList = getIntent().getIntExtra(EXTRA_SELECTED_HOTEL_POSITION, -1);
        mMarkerJustClicked = false;

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Padding and offset values are converted from dp once here; for example, at density 2.0
        // they become 32, 240 and 112 pixels.
        mDefaultOffset = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, displayMetrics);
        mHotelCardPadding = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, displayMetrics);
        mOffsetForMapButton = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, displayMetrics);

        // show home, title and the up button
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);

        // Title priority: saved point-of-interest address, then the cached collection title, then
        // the map-area title, and otherwise the location title.
        if (!TextUtils.isEmpty(getSession().getMPointOfInterestAddress())) {
            String address = getSession().getMPointOfInterestAddress();
            actionBar.setTitle(address);
            ActionBarUtils.setLengthOfStaySubtitle(actionBar, getSession());
        } else if (getSession().hasSelectedCollection() && getSession().memoryCache.lastRoomResponse != null) {
            actionBar.setTitle(getSession().memoryCache.lastRoomResponse.getTitle());
        } else if (getSession().mSelectedMapArea != null) {
            actionBar.setTitle(R.string.title_current_map_area);
            ActionBarUtils.setLengthOfStaySubtitle(actionBar, getSession());
        } else {
            // mRoomResponse has not been assigned yet at this point, because revealMap sets it
            // later, so it is passed here as null.
            ActionBarUtils.setLocationTitle(actionBar, mRoomResponse, mMarket, mPlace);
            ActionBarUtils.setLengthOfStaySubtitle(actionBar, getSession());
        }

        Handler handler = new Handler();
        // revealMap runs 50 ms later on the main thread; it first checks whether the fragment
        // manager is destroyed, because the activity may have finished during the delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                revealMap(icicle);
            }
        }, 50);

        // Results arrive on a Handler created on the main thread, so onAddressReceived can update
        // the action bar directly.
        mAddressReceiver = new android.os.ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                onAddressReceived(resultData.getString("data.Message"));
            }
        };

        // Starts as an empty map so lookups never hit null; when two stats share a hotel_id, the
        // later one in the list wins.
        mHotelStats = Collections.emptyMap();
        List<HotelStats> extras = getIntent().getExtras().getParcelableArrayList(EXTRA_HOTEL_STATS);
        if (!Utilities.isEmpty(extras)) {
            mHotelStats = new HashMap<>(extras.size());
            for (HotelStats hotelStats : extras) {
                mHotelStats.put(hotelStats.hotel_id, hotelStats);
            }
        }

        // Cached settings override both fallback distance limits; without settings, the constants
        // apply.
        SettingsResponse settings = getSession().memoryCache.mLastSettingsResponse;
        mMaximumZoomIn = settings != null ? settings.getMaxMapAreaSearchBoundingBox() : MAXIMUM_ZOOM_IN;
        mMaximumZoomOut = settings != null ? settings.getMinMapAreaSearchBoundingBox() : MAXIMUM_ZOOM_OUT;
    }

    @SuppressLint("WrongViewCast")
    void revealMap(Bundle icicle) {
        if (getSupportFragmentManager().isDestroyed()) {
            Analytics.breadcrumb("Avoided showing map in destroyed activity");
            return;
        }
        // A response saved in the bundle takes priority, so recreation shows what was on screen
        // rather than the session cache.
        if (icicle != null && icicle.getParcelable(ROOM_RESPONSE) != null) {
            mRoomResponse = icicle.getParcelable(ROOM_RESPONSE);
        } else {
            mRoomResponse = getSession().memoryCache.lastRoomResponse;
        }

        //Setup Room Card Adapters
        mHotelCardAdapter = new RoomsListAdapter(this, -1, mRooms, getSession(), Observable.never(), null, true, false);
        mHotelCardsPager = findViewById(R.id.hotel_cards);
        mRefreshMapButton = findViewById(R.id.refresh_search);
        // A color state list with one empty state set matches every state, so the button is tinted
        // white in all states.
        ColorStateList csl = new ColorStateList(new int[][]{new int[0]}, new int[]{getResources().getColor(android.R.color.white)});
        mRefreshMapButton.setSupportBackgroundTintList(csl);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRefreshMapButton.getLayoutParams();
        // Pushes the redo-search button down by 2dp more than its layout margin.
        layoutParams.topMargin = (int) (layoutParams.topMargin + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, getResources().getDisplayMetrics()));
        // Offline taps only show an alert. Otherwise the button shows a loading label and is
        // disabled until the response or a timeout error re-enables it, the selection is cleared,
        // and the cards are hidden until new results arrive.
        mRefreshMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ConnectivityUtils.isConnectedToInternet((android.net.ConnectivityManager) v.getContext().getSystemService(CONNECTIVITY_SERVICE))) {
                    MessageUtils.showAlertDialog(HotelMapListActivity.this, getString(R.string.unable_to_connect_to_internet_dialog_message), false);
                } else {
                    getSession().setSelectedMapArea(mVisibleRegion);
                    mRefreshMapButton.setText(R.string.loading);
                    mRefreshMapButton.setEnabled(false);
                    if (mSelectedMarker != null) {
                        mSelectedMarker.hideInfoWindow();
                        mSelectedMarker.setIcon(createMarkerBitmap(mSelectedMarker, false));
                    }
                    mSelectedMarker = null;
                    retrieveRooms(getSession().getSelectedNumberOfNights(), getSession().getCheckInDate());
                    mHotelCardsPager.setVisibility(View.GONE);
                    Analytics.track("app.city.map.redo_search_tapped", HotelMapListActivity.this);
                }
            }
        });

        mHotelCards = new HotelCardsAdapter(this, mHotelCardAdapter, mPlace);
        mHotelCards.setHotelStats(mHotelStats);
        mHotelCardsPager.setAdapter(mHotelCards);
        mHotelCardsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Dims the old pin before highlighting the one for this page; the page position is
                // used directly as an index into mMarkers.
                if (mSelectedMarker != null) {
                    mSelectedMarker.setIcon(createMarkerBitmap(mSelectedMarker, false));
                }
                mSelectedMarker = mMarkers.get(position);
                mSelectedMarker.setIcon(createMarkerBitmap(mSelectedMarker, true));
                mSelectedMarker.showInfoWindow();

                if (!mMarkerJustClicked) {
                    Analytics.track("app.city.map.hotel_swiped", HotelMapListActivity.this);
                }
                mMarkerJustClicked = false;

                // Refits the camera only when the newly selected pin is off screen. With one hotel
                // pin it zooms to 14 on the northeast corner of mBounds, which is that pin unless
                // a point of interest was also included.
                if (mVisibleRegion != null &&
                        !mVisibleRegion.latLngBounds.contains(mSelectedMarker.getPosition())) {

                    if (mMarkersToInfo.size() > 1) {
                        mapView.animateCamera(CameraUpdateFactory.newLatLngBounds(
                                mBounds.build(), getResources()
                                        .getDimensionPixelSize(R.dimen.hotel_map_padding)));
                    } else if (mMarkersToInfo.size() == 1) {
                        mapView.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                mBounds.build().northeast, 14));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        ((ViewStub) findViewById(R.id.mapVewStub)).inflate();
        final SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mapView = googleMap;
                MapUtils.setDefaultMapOptions(mapView, HotelMapListActivity.this);
                mapView.getUiSettings().setRotateGesturesEnabled(false);
                // The bottom padding keeps pins from sitting under the card pager; the top padding
                // grows while the redo button shows.
                mapView.setPadding(0, mDefaultOffset, 0, mHotelCardPadding);
                mapView.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        // Taps on the point-of-interest pin are consumed and do nothing.
                        if (marker == mPointOfInterest) {
                            return true;
                        }

                        HotelInfoWindowAdapter.Info info = mMarkersToInfo.get(marker);
                        if (info != null) {
                            // Tapping a different pin dims the old one; tapping the pin that is
                            // already selected opens the hotel details for its room, then the
                            // selection is refreshed as usual.
                            if (mSelectedMarker != null && !marker.equals(mSelectedMarker)) {
                                mSelectedMarker.setIcon(createMarkerBitmap(mSelectedMarker, false));
                            } else if (marker.equals(mSelectedMarker) && mMarkersToInfo.containsKey(marker)) {
                                Room room = mMarkersToInfo.get(marker).room;
                                HotelStats hotelStats = mHotelStats.get(room.getHotelId());
                                getSession().setSelectedRoom(room);
                                Intent i = new Intent(getContext(), HotelDetailsActivity.class);
                                i.putExtra("PLACE_ARG", (Parcelable) mPlace);
                                if (hotelStats != null) {
                                    i.putExtra("EXTRA.HOTEL_STATS", hotelStats);
                                }
                                getContext().startActivity(i);
                            }
                            mSelectedMarker = marker;
                            mMarkerJustClicked = true;
                            // indexOf returns -1 when the room is not in the list, and then the
                            // pager is left where it is; the page change animates only if the
                            // pager was already visible.
                            int index = mRooms.indexOf(info.room);
                            if (index != -1) {
                                mHotelCardsPager.setCurrentItem(index, mHotelCardsPager.getVisibility() == View.VISIBLE);
                            }
                            mHotelCardsPager.setVisibility(View.VISIBLE);
                            mSelectedMarker.setIcon(createMarkerBitmap(mSelectedMarker, true));
                            mSelectedMarker.showInfoWindow();
                            Analytics.track("app.city.map.pin_tapped", HotelMapListActivity.this);
                        }
                        // Returning true consumes the tap, so the map's default behavior of moving
                        // the camera and showing its own info window does not happen.
                        return true;
                    }
                });
                // The info window is a wrap-content layout holding an invisible checkbox, so
                // showInfoWindow shows an empty-looking window while the card pager shows the
                // hotel details.
                mapView.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                    final LinearLayout v = new LinearLayout(HotelMapListActivity.this);

                    final CheckBox child = new CheckBox(HotelMapListActivity.this);

                    {
                        v.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        child.setVisibility(View.INVISIBLE);
                        v.addView(child);
                    }

                    @Override
                    public View getInfoWindow(Marker marker) {
                        return v;
                    }

                    @Override
                    public View getInfoContents(Marker marker) {
                        return null;
                    }
                });
                mapView.setOnMarkerDragListener(HotelMapListActivity.this);
                mapView.setOnMapLongClickListener(HotelMapListActivity.this);
                // A restored activity counts as already tracked for the "app.city.map" event.
                mMapViewTracked = icicle != null;
                // Clears pins, cards and pin info before drawing so the view matches the response
                // exactly.
                mMarkersToInfo.clear();
                mHotelCardAdapter.clear();
                mMarkers.clear();
                // On a fresh start the response is drawn whenever one exists; after recreation it
                // is skipped if a fetch was still running, because that fetch's result will redraw
                // the map.
                if ((icicle == null || !mIsRetrievingHotels) && mRoomResponse != null) {
                    onRoomResponseReceived(mRoomResponse);
                    mHotelMapPresenter.setHotels(mRoomResponse.getHotelIdsInOrder());

                    // Example: a preselected index of 7 with 5 pins selects pin 4 and, with 5
                    // cards, page min(4, 7) = 4.
                    if (mSelectedHotelFromList != -1 && !Utilities.isEmpty(mMarkers)) {
                        // if there is a selected hotel, select it/focus on it
                        Marker marker = mMarkers.get(Math.min(mSelectedHotelFromList, mMarkers.size() - 1));
                        if (mSelectedMarker != null && marker != mSelectedMarker) {
                            mSelectedMarker.setIcon(createMarkerBitmap(mSelectedMarker, false));
                        }
                        mSelectedMarker = marker;
                        mSelectedMarker.setIcon(createMarkerBitmap(mSelectedMarker, true));
                        mSelectedMarker.showInfoWindow();
                        mHotelCardsPager.setCurrentItem(Math.min(mHotelCardAdapter.getCount() - 1, mSelectedHotelFromList), false);
                        mHotelCardsPager.setVisibility(View.VISIBLE);
                        // only select once if at all
                        mSelectedHotelFromList = -1;
                    }
                }

                if (mapFragment != null) {
                    final View view = mapFragment.getView();

                    // The fit waits for the first layout pass so the map view has a size, which
                    // newLatLngBounds needs.
                    if (!mHasPannedMap && view.getViewTreeObserver().isAlive()) {
                        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            @SuppressLint("NewApi")
                            public void onGlobalLayout() {
                                mHasPannedMap = true;

                                // Below API 16 only the older removeGlobalOnLayoutListener method
                                // exists.
                                if (Build.VERSION.SDK_INT < 16) {
                                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                } else {
                                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }

                                GoogleMap.CancelableCallback callback = new GoogleMap.CancelableCallback() {
                                    @Override
                                    public void onFinish() {
                                        // When a fit runs, the camera-change listener is attached
                                        // 500 ms after the first fit animation ends. That way the map's
                                        // own repositioning is not taken for a user pan or zoom,
                                        // which would show the redo-search button on open.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mapView.setOnCameraChangeListener(HotelMapListActivity.this);
                                            }
                                        }, 500);
                                    }

                                    @Override
                                    public void onCancel() {
                                        // A cancelled fit is treated like a finished one, so the
                                        // camera listener is still attached.
                                        onFinish();
                                    }
                                };

                                // The camera listener is detached during the 1 ms fit so the fit's
                                // own camera move does not show the redo-search button.
                                if (mMarkersToInfo.size() > 1) {
                                    mapView.setOnCameraChangeListener(null);
                                    mapView.animateCamera(CameraUpdateFactory.newLatLngBounds(mBounds.build(),
                                            getResources().getDimensionPixelSize(R.dimen.hotel_map_padding)),
                                            1, callback);
                                } else if (mMarkersToInfo.size() == 1) {
                                    mapView.setOnCameraChangeListener(null);
                                    mapView.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                            mBounds.build().northeast, 14), 1, callback);
                                } else {
                                    // With no hotel pins there is nothing to fit, so camera
                                    // changes are listened to right away.
                                    mapView.setOnCameraChangeListener(HotelMapListActivity.this);
                                }
                            }
                        });
                    } else {
                        // When the map was already fitted earlier, camera changes are listened to
                        // right away.
                        mapView.setOnCameraChangeListener(HotelMapListActivity.this);
                    }
                }
            }
        });
    }

    private void showMapSearchButton() {
        // The top padding grows while the button is visible so camera fits and map controls stay
        // below it.
        mRefreshMapButton.setVisibility(View.VISIBLE);
        mapView.setPadding(0, mOffsetForMapButton, 0, mHotelCardPadding);
    }

    private void hideMapSearchButton() {
        mRefreshMapButton.setVisibility(View.GONE);
        mapView.setPadding(0, mDefaultOffset, 0, mHotelCardPadding);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers for bus events such as RefreshRoomsEvent only while resumed; onPause
        // unregisters.
        BusDriver.register(this);
        ActionBarUpdateEvent.post(getSupportActionBar());
        mHotelMapPresenter.onResume();
        // Each stats update replaces mHotelStats and pushes it to the card adapter, which reads it
        // when a card is tapped.
        mHotelMapPresenter.hotelStatsUpdates().subscribe(new Action1<Map<String, HotelStats>>() {
            @Override
            public void call(Map<String, HotelStats> hotelStatsMap) {
                mHotelStats = hotelStatsMap;
                mHotelCards.setHotelStats(mHotelStats);
            }
        });
        // The my-location layer is switched only when location permission is granted and the map
        // is ready.
        if (mapView != null && MapUtils.hasLocationPermission(this)) {
            mapView.setMyLocationEnabled(true);
        }

        // The session flag is consumed here and remembered locally, so onBackPressed can pass the
        // reload request on to the previous screen.
        if (getSession().getShouldForceLoadHotelList()) {
            retrieveRooms(getSession().getSelectedNumberOfNights(), getSession().getCheckInDate());
            getSession().setShouldForceLoadHotelList(false);
            mShouldForceHotelListReloadOnBack = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BusDriver.unregister(this);
        mHotelMapPresenter.onPause();
        if (mapView != null && MapUtils.hasLocationPermission(this)) {
            mapView.setMyLocationEnabled(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the pan flag, the in-flight flag and the current response so onCreate and
        // revealMap can restore them.
        outState.putBoolean(HAS_PANNED_MAP, mHasPannedMap);

        outState.putBoolean(IS_RETRIEVING_HOTELS, mIsRetrievingHotels);

        outState.putParcelable(ROOM_RESPONSE, mRoomResponse);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Builds the default menu and enables only the customer support and about items.
        OptionsMenuManager menuManager = new OptionsMenuManager(menu, getMenuInflater());

        menuManager.inflateDefaultMenu();
        menuManager.enable(R.id.menu_customer_support);
        menuManager.enable(R.id.menu_about);

        return true;
    }

    @Override
    public void onBackPressed() {
        // Passes a reload request made in onResume back to the previous screen before leaving.
        if (mShouldForceHotelListReloadOnBack) {
            getSession().setShouldForceLoadHotelList(true);
        }
        super.onBackPressed();
    }

    @Override
    public void onRoomResponseReceived(RoomResponse response) {
        Session session = getSession();

        // An invalid start date resets check-in to null and nights to 1, then fetches again; this
        // response is dropped and mIsRetrievingHotels stays true until the next one.
        if (!response.isStartDateValid()) {
            Analytics.breadcrumb("Hotel List date for market reset.");
            session.setCheckInDate(null);
            session.setSelectedNumberOfNights(1);

            ActionBar actionBar = getSupportActionBar();
            ActionBarUtils.setLengthOfStaySubtitle(actionBar, session);

            retrieveRooms(session.getSelectedNumberOfNights(), null);
        } else {
            mRoomResponse = response;
            mIsRetrievingHotels = false;

            if (mShouldUpdateActionBar) {
                ActionBarUpdateEvent.post(getSupportActionBar());
            }

            Market primaryMarket = response.getPrimaryMarket();

            // Sends the market analytics event once, and only when the response has a primary
            // market.
            if (primaryMarket != null && !mMapViewTracked) {
                Analytics.track("app.city.map", this, new kotlin.Pair<>("market_id", primaryMarket.getId()));
                mMapViewTracked = true;
            }

            mHotelCardAdapter.clear();
            // Rebuilds all hotel pins and cards; addHotelsToMap also resets the selection and
            // mBounds.
            addHotelsToMap(response.getRooms());
            // After a redraw the first pin and card are selected, so the pager always opens on
            // page 0.
            if (!Utilities.isEmpty(mMarkers)) {
                if (mSelectedMarker != null) {
                    mSelectedMarker.setIcon(createMarkerBitmap(mSelectedMarker, false));
                }
                mSelectedMarker = mMarkers.get(0);
                mSelectedMarker.setIcon(createMarkerBitmap(mSelectedMarker, true));
                mSelectedMarker.showInfoWindow();
                mHotelCardsPager.setVisibility(View.VISIBLE);
                mHotelCardsPager.setCurrentItem(0, false);

            }

            // Hides the redo-search button after each valid response, since the map now matches
            // the results.
            hideMapSearchButton();
            if (!TextUtils.isEmpty(session.getMPointOfInterestAddress())) {
                String address = session.getMPointOfInterestAddress();

                ActionBar actionBar = getSupportActionBar();
                actionBar.setTitle(address);

                ActionBarUtils.setLengthOfStaySubtitle(actionBar, session);
            } else if (session.mSelectedMapArea != null) {
                ActionBar actionBar = getSupportActionBar();
                actionBar.setTitle(R.string.title_current_map_area);

                ActionBarUtils.setLengthOfStaySubtitle(actionBar, session);
            }

            // The point-of-interest pin is recreated from the session location and added to the
            // new mBounds; this must come after addHotelsToMap, which replaces mBounds.
            if (session.mPointOfInterest != null) {
                Location pointOfInterest = session.mPointOfInterest;

                if (mPointOfInterest != null) {
                    mPointOfInterest.remove();
                }

                mPointOfInterest = createPointOfInterestMarker(
                        new LatLng(pointOfInterest.getLatitude(),
                                pointOfInterest.getLongitude()));
                mBounds.include(mPointOfInterest.getPosition());
            }
            // For map-area searches the snackbar checks the response's room list, not the filtered
            // pins, so it shows only when the server returned no rooms.
            if (session.mSelectedMapArea != null) {
                Analytics.track("app.city.map.redo_search_returned", this);
                if (Utilities.isEmpty(response.getRooms())) {
                    Snackbar.make(mContentView, getString(R.string.message_empty_map_area), Snackbar.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onMarketWatchCreated(MarketWatch response) {
        // we don't care about market watches in this view
    }

    @Override
    public void onCreateMarketWatchFailed(RentaDexException error) {
        // we don't care about market watches in this view
    }

    @Override
    public void onMarketWatchDeleted(MarketWatch marketWatch) {
        // we don't care about market watches in this view
    }

    @Override
    public void onDeleteMarketWatchFailed(RentaDexException error) {
        // we don't care about market watches in this view
    }

    @Override
    public void onNearbyMarketsReceived(Market primaryMarket, List<RoomResponse.NearbyMarketSuggestion> recommendations, String title, boolean hasAnyInventory) {
        // we don't care about filter suggestions in map
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Only a timeout cause re-enables the redo-search button and restores its label; every error
     * is logged.
     */
    @Override
    public void onError(RentaDexException error) {
        if (error.getCause() instanceof TimeoutError) {
            mRefreshMapButton.setEnabled(true);
            mRefreshMapButton.setText(R.string.button_refresh_map_search);
            MessageUtils.createSnackbar(this, getString(R.string.unable_to_connect_to_internet_dialog_message)).show();
        }
        LogUtils.error("HotelMapListActivity.retrieveRoomsFailed(" + error.getMessage() + ")");
    }

    @Override
    public Session getSession() {
        return super.getSession();
    }

    @Subscribe
    public void onRefreshRoomsUpdate(RefreshRoomsEvent event) {
        if (mSelectedMarker != null) {
            mSelectedMarker.hideInfoWindow();
            mSelectedMarker.setIcon(createMarkerBitmap(mSelectedMarker, false));
        }
        mSelectedMarker = null;
        retrieveRooms(getSession().getSelectedNumberOfNights(), getSession().getCheckInDate());
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        // do nothing
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        // do nothing
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        // Saves the dragged point of interest at its new position, which starts a new address
        // lookup.
        savePointOfInterest(marker.getPosition());
    }

    @Override
    public void onMapLongClick(LatLng location) {
        // Removes the old point-of-interest pin so only one exists, then saves the pressed
        // location.
        if (mPointOfInterest != null) {
            mPointOfInterest.remove();
        }

        mPointOfInterest = createPointOfInterestMarker(location);
        savePointOfInterest(location);
    }

    public void onAddressReceived(String address) {
        // An empty or null address is stored as an empty string and keeps the current title; the
        // length-of-stay subtitle is refreshed either way.
        getSession().setMPointOfInterestAddress(!TextUtils.isEmpty(address) ? address : "");

        ActionBar actionBar = getSupportActionBar();

        if (!TextUtils.isEmpty(address)) {
            actionBar.setTitle(address);
        }

        ActionBarUtils.setLengthOfStaySubtitle(actionBar, getSession());

    }

    private void savePointOfInterest(LatLng location) {
        // Stores the location in the session, starts the reverse-geocode service with the receiver
        // and location, and refreshes the cards.
        getSession().setPointOfInterest(location);

        startService(new Intent(this, ReverseGeocodeService.class).putExtra("extra.RECEIVER", mAddressReceiver).putExtra("extra.LOCATION", location));

        mHotelCards.notifyDataSetChanged();
    }

    private Marker createPointOfInterestMarker(LatLng location) {
        // The point-of-interest pin uses the azure default marker and is draggable, which produces
        // the drag callbacks handled above.
        return mapView.addMarker(
                new MarkerOptions()
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
                        .position(location)
                        .draggable(true));
    }

    private void addHotelsToMap(List<Room> rooms) {
        // A fresh bounds builder is created for every redraw. Callers only build it when
        // mMarkersToInfo is non-empty, because an empty builder has no bounds to build.
        mBounds = new LatLngBounds.Builder();
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mSelectedMarker = null;
        mMarkersToInfo.clear();
        mMarkers.clear();
        mHotelCardAdapter.clear();
        for (Room room : rooms) {
            boolean hasAvailableRoom = room.getHasAnyRemaining();
            // Rooms with nothing remaining or marked sold out are skipped, so there can be fewer
            // pins and cards than rooms in the response.
            if (!hasAvailableRoom || room.isSoldOut()) {
                continue;
            }
            addRoomToMap(room);
            mBounds.include(new LatLng(room.getHotel().getLatitude(), room.getHotel().getLongitude()));
        }
        mHotelCardAdapter.notifyDataSetChanged();
        mHotelCards.notifyDataSetChanged();
    }

    private void addRoomToMap(Room room) {
        // Without a map neither a pin nor a card is added, which keeps cards and pins in step;
        // addHotelsToMap still adds the location to mBounds.
        if (mapView != null) {
            Hotel hotel = room.getHotel();

            HotelInfoWindowAdapter.Info info = new HotelInfoWindowAdapter.Info(
                    HotelMapListActivity.this, getSession().getSelectedNumberOfNights(), room, getSession().getCurrencyIsoCode(), false);
            Marker marker = mapView.addMarker(
                    new MarkerOptions()
                            .position(new LatLng(hotel.getLatitude(), hotel.getLongitude()))
                            .icon(createMarkerBitmap(info.price, false))
            );
            mMarkersToInfo.put(marker, info);
            mHotelCardAdapter.add(room);

            mMarkers.add(marker);
        }
    }

    /**
     * Pins without info, such as the point of interest, get an empty label.
     */
    BitmapDescriptor createMarkerBitmap(Marker marker, boolean selected) {
        HotelInfoWindowAdapter.Info info = mMarkersToInfo.get(marker);
        if (info != null) {
            return createMarkerBitmap(info.price, selected);
        }

        return createMarkerBitmap("", selected);
    }

    private BitmapDescriptor createMarkerBitmap(String text, boolean selected) {
        // The selected state uses the selected background with white text; otherwise the default
        // background with black text.
        Bitmap background = (selected) ? mSelectedMarkerBackground : mDefaultMarkerBackground;
        int textColor = (selected) ? Color.WHITE : Color.BLACK;

        return BitmapDescriptorFactory.fromBitmap(
                Utilities.drawText(background, text, com.rentadex.android.prod.util.FontManager.getRobotoMedium(), mMarkerTextSize, mMarkerPadding));
    }

    void retrieveRooms(int numberOfNights, Date checkInDate) {
        // Marks a fetch as in flight; it is cleared only by a response with a valid start date.
        mIsRetrievingHotels = true;

        Session session = getSession();

        // A selected map area takes priority: the search then passes no place or market and fixed
        // collection values; otherwise it uses the place, market, around-me flag and selected
        // collection.
        if (session.mSelectedMapArea != null) {
            mHotelMapPresenter.getRooms(null, null, "", getSession().mSelectedMapArea, checkInDate, false, numberOfNights, "-1", "none");
        } else {
            mHotelMapPresenter.getRooms(mPlace, mMarket, "", null, checkInDate, session.getMIsAroundMeMarket(), numberOfNights, session.mSelectedCollection, session.getMSelectedCollectionType());
        }
    }

    /**
     * Returns the visible region's width from far-left to far-right and its height from near-left
     * to far-left, in meters as Location.distanceBetween reports them.
     */
    private float[] boundingBoxSize(@NonNull VisibleRegion visibleRegion) {
        float[] horizontalWidth = new float[1];
        Location.distanceBetween(visibleRegion.farLeft.latitude, visibleRegion.farLeft.longitude, visibleRegion.farRight.latitude, visibleRegion.farRight.longitude, horizontalWidth);
        float[] verticalHeight = new float[1];
        Location.distanceBetween(visibleRegion.nearLeft.latitude, visibleRegion.nearLeft.longitude, visibleRegion.farLeft.latitude, visibleRegion.farLeft.longitude, verticalHeight);
        return new float[]{horizontalWidth[0], verticalHeight[0]};
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        mVisibleRegion = mapView.getProjection().getVisibleRegion();
        float[] distances = boundingBoxSize(mVisibleRegion);
        float maxSide = Math.max(distances[0], distances[1]);
        float minSide = Math.min(distances[0], distances[1]);
        // Example with fallback limits: a 5,000 by 3,000 m view gives max 5,000 ≤ 96,560.64 and
        // min 3,000 ≥ 804.672, so searching is allowed; a 120,000 m long side is not.
        boolean canSearchArea = maxSide <= mMaximumZoomIn && minSide >= mMaximumZoomOut;

        LatLng point = position.target;
        Location currentLocation = new Location("GoogleMap");
        currentLocation.setLatitude(point.latitude);
        currentLocation.setLongitude(point.longitude);
        // Only a target that moved from a recorded previous target counts as new; the first camera
        // change just records the baseline at the end.
        boolean isValidLocation = mPreviousLocation != null && currentLocation.distanceTo(mPreviousLocation) > 0;

        boolean isNewLocation = false;
        if (isValidLocation) {
            mPreviousLocation = currentLocation;
            isNewLocation = true;
        }

        // Example: with a baseline of 12, zoom 13.0 differs by 1.0 and is ignored, while 13.6
        // differs by 1.6, counts, and becomes the new baseline.
        boolean zoomLevelHasChanged = mZoomLevel != -1 && Math.abs(mZoomLevel - position.zoom) > REDO_SEARCH_MINIMUM_ZOOM_CHANGE;
        if (zoomLevelHasChanged || mZoomLevel == -1) {
            mZoomLevel = position.zoom;
        }

        // The button never appears while a collection is selected; the analytics event fires only
        // when it goes from hidden to visible.
        if (canSearchArea && (isNewLocation || zoomLevelHasChanged) && !getSession().hasSelectedCollection()) {
            mRefreshMapButton.setEnabled(true);
            mRefreshMapButton.setText(R.string.button_refresh_map_search);
            if (mRefreshMapButton.getVisibility() != View.VISIBLE) {
                Analytics.track("app.city.map.redo_search_appeared", HotelMapListActivity.this);
            }
            showMapSearchButton();
        } else if (!canSearchArea) {
            hideMapSearchButton();
        }
        if (mPreviousLocation == null) {
            // first load case
            mPreviousLocation = currentLocation;
        }
    }

    /**
     * Pager adapter that builds each hotel card by reusing RoomsListAdapter's view holder and
     * binding for the room at that position, and opens hotel details when a card is tapped.
     */
    private static class HotelCardsAdapter extends PagerAdapter {

        private final RoomsListAdapter mRooms;

        private final LayoutInflater mInflater;

        private final Place mPlace;

        private Map<String, HotelStats> mHotelStats;

        public HotelCardsAdapter(@NonNull Context context, @NonNull RoomsListAdapter rooms, Place place) {
            mRooms = rooms;
            mInflater = LayoutInflater.from(context);
            mPlace = place;
            mHotelStats = Collections.emptyMap();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Compares the rooms held in the two views' holder tags by reference.
            return ((RoomsListAdapter.ViewHolder) view.getTag()).mRoom == ((RoomsListAdapter.ViewHolder) (((View) object)).getTag()).mRoom;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The card is inflated without attaching, so it has no parent yet and getView receives
            // null as the parent.
            View view = mInflater.inflate(R.layout.map_hotel_card, container, false);
            RoomsListAdapter.ViewHolder viewHolder = mRooms.createViewHolder(view);

            final Room room = mRooms.getItem(position);
            viewHolder.mRoom = room;
            view.setTag(viewHolder);
            mRooms.getView(position, view, (ViewGroup) view.getParent());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.track("app.city.map.pin_card_tapped", v.getContext());
                    goToHotelDetail(v.getContext(), room);
                }
            });

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mRooms.getCount();
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so cards follow
         * new rooms and point-of-interest changes.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Stats are read only when a card is tapped, in goToHotelDetail, so pages already built
         * need no rebinding.
         */
        public void setHotelStats(Map<String, HotelStats> hotelStats) {
            mHotelStats = hotelStats;
        }

        /**
         * Selects the room in the application session, then opens details with the place and, when
         * present, the hotel's stats.
         */
        void goToHotelDetail(Context context, Room room) {
            ((RentaDexApplication) context.getApplicationContext()).getSession().setSelectedRoom(room);

            Intent intent = new Intent(context, HotelDetailsActivity.class);
            intent.putExtra("PLACE_ARG", (Parcelable) mPlace);
            HotelStats hotelStats = mHotelStats.get(room.getHotelId());

            if (hotelStats != null) {
                intent.putExtra("EXTRA.HOTEL_STATS", hotelStats);
            }

            context.startActivity(intent);
            Analytics.track("app.city.map.hotel_card_tapped", context);
        }
    }
}
