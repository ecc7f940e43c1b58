/*
 * Hosts the bottom-tab home screen and turns incoming intents, including those built by the
 * deep-link factory methods, into a chosen tab plus shared Session state. On a fresh start or a
 * new intent, launchInitialScreen reads the intent and lets setPlace, setDateRange,
 * setSearchOptions and setUtmAttributes write the Session. It then selects a tab, and the bar's
 * callback builds that tab's fragment in getTabContent and swaps it into the content frame. Each
 * tab's fragment state is kept in a list indexed by HomeTabs.INDICES: it is saved when a tab is
 * left, handed back when the tab is rebuilt, and carried across recreation in the instance-state
 * bundle. Touches and back presses are posted to the bus, and tab notification dots are drawn from
 * bus events received while the screen is resumed.
 */
package com.rentadex.android.prod.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rentadex.android.databinding.ActivityHomeBinding;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.account.fragment.AccountFragment;
import com.rentadex.android.prod.activity.bookings.BookingsFragment;
import com.rentadex.android.prod.activity.hotels.hotel_list.HotelListFragment;
import com.rentadex.android.prod.activity.invite.ReferralsFragment;
import com.rentadex.android.prod.activity.hotels.date_picker.model.DatePickerResult;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.application.SessionStoreUserPreferences;
import com.rentadex.android.prod.base.activity.RentaDexActivity;
import com.rentadex.android.prod.events.BackButtonEvent;
import com.rentadex.android.prod.events.BusDriver;
import com.rentadex.android.prod.events.TabNotificationEvent;
import com.rentadex.android.prod.favorites.fragment.FavoritesFragment;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.RoomResponse;
import com.rentadex.android.prod.model.SearchControlOptions;
import com.rentadex.android.prod.model.v2.Place;
import com.rentadex.android.prod.util.ActivityUtils;
import com.rentadex.android.prod.util.DateUtils;
import com.rentadex.android.prod.util.ErrorLogger;
import com.rentadex.android.prod.util.MessageUtils;
import com.squareup.otto.Subscribe;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.Days;
import org.joda.time.LocalDate;

/**
 * Acts as both the selected and the reselected listener of its own bottom bar, so every tap on a
 * tab, new or current, comes back into this activity.
 */
public class HomeActivity extends RentaDexActivity
        implements BottomNavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemReselectedListener {
    /**
     * Key of an extra holding a HomeTabs value, read as a Serializable to pick the first tab; a
     * missing or unknown value falls back to MAIN.
     */
    public static final String EXTRA_NAVIGATION_STATE = HomeActivity.class.getCanonicalName() + ".extra.NAVIGATION_STATE";

    /**
     * One slot per position in HomeTabs.INDICES, holding that tab's last saved fragment state or
     * null; it may be shorter than the tab list, so readers check its size before indexing.
     */
    public ArrayList<Fragment.SavedState> mSavedStates;
    /**
     * Compared with the selected tab in onBackPressed: back jumps to mReturnTab only while this
     * tab is the one showing.
     */
    public HomeTabs mEnteredTab;
    /**
     * NO_RETURN means back has no tab to return to; it is set to NO_RETURN at the end of onCreate
     * and after each return jump.
     */
    public HomeTabs mReturnTab;
    /**
     * The fragment most recently built by getTabContent; it stays null until the first tab is
     * shown, which onNavigationItemReselected uses to tell a first MAIN selection from a real
     * reselection.
     */
    public RentaDexFragment mVisibleFragment;
    /**
     * Fallback for the skip-interruptions argument given to the hotel list once the intent no
     * longer carries that extra.
     */
    public boolean mShouldSkipAllInterruptions;
    public ActivityHomeBinding viewBinding;

    /**
     * Upper bound on nights when a link gives explicit check-in and check-out dates; it is 5
     * unless a cached room response supplies its own maximum.
     */
    public int maxNights;

    /**
     * Posts every touch to the bus before normal dispatch, so subscribers see it even when a child
     * view consumes it; the return value is still the one from the view tree.
     */
    @Override public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        BusDriver.BUS.post(motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    //deeplinks begin

    @DeepLink("https://www.lodgingapp.example/favorites")
    public static Intent createFavoritesDeepLinkIntent(Context context) {
        // Uses the same action as the escape link, so this link also lands on the favorites tab.
        return new Intent(context, HomeActivity.class)
                .setAction("ACTION_ESCAPE");
    }

    /**
     * Each annotated factory only builds an intent with an action; DeepLinkDispatch adds the
     * matched URI's placeholders, such as {id}, and the is_deep_link_flag extra, and
     * launchInitialScreen maps the action to a tab.
     */
    @DeepLink({"https://www.lodgingapp.example/escape", "lodgingapp://escape"})
    public static Intent createEscapeDeepLinkIntent(Context context) {
        return new Intent(context, HomeActivity.class)
                .setAction("ACTION_ESCAPE");
    }

    @DeepLink({"https://www.lodgingapp.example/invite", "lodgingapp://invite", "https://lodgingapp.example/invite", "http://lodgingapp.example/invite"})
    public static Intent createInviteDeepLink(Context context) {
        return new Intent(context, HomeActivity.class)
                .setAction("ACTION_INVITE");
    }

    @DeepLink("https://www.lodgingapp.example/my_profile")
    public static Intent createProfileDeepLink(Context context) {
        return new Intent(context, HomeActivity.class)
                .setAction("ACTION_SETTINGS");
    }

    /**
     * With clear-top and single-top, a running instance of this activity already in the task
     * receives the link through onNewIntent instead of being created again.
     */
    @DeepLink({"https://www.lodgingapp.example/booking/{id}", "lodgingapp://booking/{id}", "http://lodgingapp.example/booking/{id}", "https://lodgingapp.example/booking/{id}"})
    public static Intent createBookingDeepLink(Context context) {
        return new Intent(context, HomeActivity.class)
                .setAction("ACTION_BOOKING")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    @DeepLink("https://www.lodgingapp.example/location")
    public static Intent createLocationDeepLink(Context context) {
        return new Intent(context, HomeActivity.class)
                .setAction("ACTION_LOCATION")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    @DeepLink("https://www.lodgingapp.example/inventory")
    public static Intent createInventoryDeepLink(Context context) {
        // The bare inventory link has no {id}, so setPlace falls back to the around-me market
        // unless place_source and place_id are present.
        return createMarketDeepLinkIntent(context);
    }

    @DeepLink("https://www.lodgingapp.example/inventory/fcf")
    public static Intent createInventoryFirstClickFreeDeepLink(Context context) {
        // Adds the skip flag that launchInitialScreen copies into mShouldSkipAllInterruptions and
        // getTabContent passes to the hotel list.
        return createMarketDeepLinkIntent(context)
                .putExtra("SHOULD_SKIP_ALL_INTERRUPTIONS", true);
    }

    @DeepLink({"https://www.lodgingapp.example/market/{id}",
            "lodgingapp://market/{id}",
            "http://lodgingapp.example/market/{id}",
            "https://lodgingapp.example/market/{id}"})
    public static Intent createMarketDeepLinkIntent(Context context) {
        return new Intent(context, HomeActivity.class)
                .setAction("ACTION_INVENTORY")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    @DeepLink({"https://www.lodgingapp.example/market/{id}/fcf",
            "lodgingapp://market/{id}/fcf",
            "http://lodgingapp.example/market/{id}/fcf",
            "https://lodgingapp.example/market/{id}/fcf"})
    public static Intent createMarketFirstClickFreeDeepLinkIntent(Context context) {
        return createMarketDeepLinkIntent(context).putExtra("SHOULD_SKIP_ALL_INTERRUPTIONS", true);
    }

    @DeepLink("https://www.lodgingapp.example/airbnb/market/{id}")
    public static Intent createAirbnbMarketDeepLinkIntent(Context context) {
        // Its action also loads dates, search options and the utm_ extras into the session.
        return new Intent(context, HomeActivity.class)
                .setAction("ACTION_AIRBNB_MARKET_INVENTORY")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    /**
     * The second pattern uses a different path but maps to the same action and yields the same
     * {id} and {hotel_id} extras.
     */
    @DeepLink({"https://www.lodgingapp.example/market/{id}/hotel/{hotel_id}",
            "https://www.lodgingapp" + ".example/s/{id}/{hotel_id}",
            "lodgingapp://market/{id}/hotel" + "/{hotel_id}"})
    public static Intent createHotelDetailDeepLinkIntent(Context context) {
        // Its case in launchInitialScreen also sets extra.DEEP_NAVIGATION to 0, which the hotel
        // list receives instead of the default -1.
        return new Intent(context, HomeActivity.class)
                .setAction("ACTION_HOTEL_DETAILS")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    @DeepLink("https://www.lodgingapp.example/airbnb/market/{id}/{hotel_id}")
    public static Intent createAirbnbMarketHotelSearchDeepLinkIntent(Context context) {
        // Like the market variant above, plus the {hotel_id} placeholder, which is copied to
        // extra.HOTEL.
        return new Intent(context, HomeActivity.class)
                .setAction("ACTION_AIRBNB_MARKET_HOTEL_SEARCH_INVENTORY")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    //deeplinks end

    public interface TabNavigationListener {
        void onTabReset();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the window draw behind a translucent status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        viewBinding = ActivityHomeBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());

        if (savedInstanceState != null) {
            // Restores the per-tab states written by onSaveInstanceState; a fresh start gets an
            // empty list sized for one entry per tab.
            mSavedStates = savedInstanceState.getParcelableArrayList("HomeActivity.SAVED_STATES");
        } else {
          mSavedStates = new ArrayList<>(HomeTabs.INDICES.size());
        }

        // setup navigation
        viewBinding.navigationTabs.setOnNavigationItemSelectedListener(this);
        // On reselected, if this isn't set the activity listener isn't notified.
        viewBinding.navigationTabs.setOnNavigationItemReselectedListener(this);
        RoomResponse lastRoomResponse = getSession().memoryCache.lastRoomResponse;
        // Caches the night limit once per creation, so later link handling in this activity uses
        // the limit known at that time.
        maxNights = lastRoomResponse != null ? lastRoomResponse.maxCheckOut(): 5;

        // The startup block runs unless this is a place search; on tablets it also skips
        // recreation from saved state, while on phones it runs on every creation.
        if (!getIntent().getBooleanExtra("IS_PLACE_SEARCH", false) && (!getRuntimeInformation().isTablet || savedInstanceState == null)) {
            // mMainActivityLaunched is static, so it separates the first home screen created in
            // this process from later ones and is passed to the bookings callback.
            boolean isMainActivityLaunch = !ActivityUtils.mMainActivityLaunched;
            boolean isConnectedToInternet = getNetworkConnectivityManager().isConnectedToInternet();

            Session session = ((RentaDexApplication) getApplication()).session;
            boolean isDeepLinkFlag = getIntent().getBooleanExtra("is_deep_link_flag", false);

            // Bookings are fetched only when online and only for a signed-in account marked as
            // having bookings; any exception while requesting is logged so creation continues.
            if (isConnectedToInternet) {
                try {
                    if (session.hasSignedInAccount() && session.getSignedInAccount().getHasBookings()) {
                        ((RentaDexApplication) getApplication()).getApi().getBookings(1, new ActivityUtils.BookingsCallback(session, isMainActivityLaunch, this, isDeepLinkFlag));
                    }
                } catch (Exception e) {
                    ErrorLogger.error(e);
                }
            }

            // Runs once per process: the static flag is set here and
            // Analytics.mAppStartEventsTracked is reset to false.
            if (!ActivityUtils.mMainActivityLaunched) {
                ActivityUtils.mMainActivityLaunched = true;
                Analytics.mAppStartEventsTracked = false;

                // if no market is selected after 8 seconds, fall back to the around-me market
                Session liveSession = ((RentaDexApplication) getApplication()).session;
                // The condition is checked now and again when the timer fires, since a market may
                // be chosen or the geofence state may change during the wait; the wait runs on the
                // computation scheduler and the fallback on the io scheduler.
                if (!liveSession.hasCurrentMarket() && !liveSession.getOutsideGeofence()) {
                    io.reactivex.Completable.timer(8000, TimeUnit.MILLISECONDS, Schedulers.computation())
                            .observeOn(Schedulers.io())
                            .doOnComplete(() -> {
                                if (!liveSession.hasCurrentMarket() && !liveSession.getOutsideGeofence()) {
                                    liveSession.useAroundMeMarket();
                                }
                            }).subscribe();
                }
            }
        }



        // select initial tab
        if (savedInstanceState == null) {
            // The intent's tab and deep link are applied only on a fresh start; later intents go
            // through onNewIntent.
            launchInitialScreen();
        }
        // Clears any return target, so back from the first tab shown uses the default handling.
        mReturnTab = HomeTabs.NO_RETURN;
    }

    @Override public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Keeps the per-tab states across recreation under the key onCreate reads back.
        bundle.putParcelableArrayList("HomeActivity.SAVED_STATES", mSavedStates);
    }

    public final void launchInitialScreen() {
        Intent intent = getIntent();

        // Kept in a field so getTabContent can still use it after the intent has been replaced.
        mShouldSkipAllInterruptions = intent.getBooleanExtra("SHOULD_SKIP_ALL_INTERRUPTIONS", false);


        // if we're being directed to a specific initial tab then navigate to its initial screen
        HomeTabs initialTab = (HomeTabs) intent.getSerializableExtra(EXTRA_NAVIGATION_STATE);

        // contains(null) is false, so a missing extra also selects MAIN.
        if (!HomeTabs.INDICES.contains(initialTab))
            initialTab = HomeTabs.MAIN;

        // Actions are interpreted only for intents marked as deep links, so a plain launch ignores
        // its action and uses the tab chosen above.
        if (intent.getBooleanExtra("is_deep_link_flag", false)) {
            // A switch on a null String throws NullPointerException, so a missing or empty action
            // becomes "" and matches no case, leaving initialTab as chosen above.
            switch (TextUtils.isEmpty(intent.getAction()) ? "" : intent.getAction()) {
                case "ACTION_AIRBNB_MARKET_HOTEL_SEARCH_INVENTORY":
                    setPlace(intent);
                    setDateRange(intent);
                    setSearchOptions(intent);
                    initialTab = HomeTabs.MAIN;
                    // The {hotel_id} placeholder is copied to extra.HOTEL, the key getTabContent
                    // reads for a specific hotel.
                    intent.putExtra("extra.HOTEL", intent.getStringExtra("hotel_id"));
                    // Only these two market-inventory actions record utm_ attributes; every other
                    // action leaves the session's previous map in place.
                    setUtmAttributes(intent);
                    break;
                case "ACTION_AIRBNB_MARKET_INVENTORY":
                    setPlace(intent);
                    setDateRange(intent);
                    setSearchOptions(intent);
                    initialTab = HomeTabs.MAIN;
                    setUtmAttributes(intent);
                    break;
                case "ACTION_HOTEL_DETAILS":
                    setPlace(intent);
                    initialTab = HomeTabs.MAIN;
                    intent.putExtra("extra.HOTEL", intent.getStringExtra("hotel_id"));
                    setDateRange(intent);
                    setSearchOptions(intent);
                    intent.putExtra("extra.DEEP_NAVIGATION", 0);
                    break;
                case "ACTION_INVENTORY":
                    setPlace(intent);
                    initialTab = HomeTabs.MAIN;
                    setDateRange(intent);
                    setSearchOptions(intent);
                    // These links carry no {hotel_id}, so extra.HOTEL is normally set to null
                    // here.
                    intent.putExtra("extra.HOTEL", intent.getStringExtra("hotel_id"));
                    break;
                case "ACTION_LOCATION":
                    String lat = intent.getStringExtra("latitude");
                    String lng = intent.getStringExtra("longitude");
                    // Builds a place from the latitude and longitude extras joined as "lat,lng"
                    // with "Geohash" as its source; setPlace is not called, so the session's
                    // selected place is left as it was.
                    Place place = new Place(Long.MAX_VALUE,
                            "",
                            "Geohash",
                            lat + "," + lng);
                    intent.putExtra("extra.PLACE", place);
                    initialTab = HomeTabs.MAIN;
                    setDateRange(intent);
                    setSearchOptions(intent);
                    break;
                case "ACTION_BOOKING":
                    // Copies the {id} placeholder to BOOKING_ID for the bookings tab.
                    intent.putExtra("BOOKING_ID", intent.getStringExtra("id"));
                    initialTab = HomeTabs.BOOKINGS;
                    break;
                case "ACTION_ESCAPE":
                    initialTab = HomeTabs.FAVORITES;
                    break;
                case "ACTION_SETTINGS":
                    initialTab = HomeTabs.PROFILE;
                    break;
                case "ACTION_INVITE":
                    initialTab = HomeTabs.INVITE;
                    break;
            }
            if (getIntent() != null && getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
        }

        // Selecting the item fires onNavigationItemSelected, or onNavigationItemReselected when it
        // is already checked, and that callback builds and shows the tab.
        viewBinding.navigationTabs.setSelectedItemId(initialTab.getTabId());
    }

    @Override public void onResume() {
        super.onResume();
        // Registered only between resume and pause, so bus events posted while paused are missed
        // here.
        BusDriver.register(this);
    }

    @Override public void onPause() {
        super.onPause();
        BusDriver.unregister(this);
    }

    /**
     * Explicit place_source and place_id win over id; for example, a market link with id "42" and
     * no place_source yields a MarketCity place with id "42".
     */
    public final void setPlace(Intent intent) {
        Place place;
        if (intent.hasExtra("place_source") && intent.hasExtra("place_id")) {
            String source = intent.getStringExtra("place_source");
            String placeId = intent.getStringExtra("place_id");
            place = new Place(Long.MAX_VALUE, "", source, placeId);
        } else if (intent.hasExtra("id")) {
            String source = "MarketCity";
            String placeId = intent.getStringExtra("id");
            place = new Place(Long.MAX_VALUE, "", source, placeId);
        } else {
            // With neither, the session switches to the around-me market and no extra.PLACE is
            // added, so getTabContent falls back to PLACE_ARG.
            getSession().useAroundMeMarket();
            return;
        }

        // The place goes both into the session and into extra.PLACE, which getTabContent prefers
        // over PLACE_ARG.
        getSession().selectedPlace = place;
        intent.putExtra("extra.PLACE", place);
    }

    /**
     * Replaces the session's map rather than merging it, so keys missing from this link drop out;
     * absent extras are left out, giving an empty map when none is present.
     */
    public final void setUtmAttributes(Intent intent) {
        Session session = getSession();
        HashMap<String, String> utmAttributes = new HashMap<>();

        String utmCampaign = intent.getStringExtra("utm_campaign");
        if (utmCampaign != null)
            utmAttributes.put("utm_campaign", utmCampaign);

        String utmSource = intent.getStringExtra("utm_source");
        if (utmSource != null)
            utmAttributes.put("utm_source", utmSource);

        String utmCreative = intent.getStringExtra("utm_creative");
        if (utmCreative != null)
            utmAttributes.put("utm_creative", utmCreative);

        session.utmAttributes = utmAttributes;
    }

    /**
     * Accepts two link formats: check-in and check-out dates under checkInDate and checkOutDate,
     * or a start date and night count under start_date and num_nights, with camel-case aliases for
     * the latter.
     */
    public final void setDateRange(Intent intent) {
        Session session = getSession();

        if (intent.hasExtra("checkInDate")) {
            String deeplinkEndParam = "checkOutDate";
            String deeplinkStartParam = "checkInDate";

            // A date that DateUtils cannot parse, giving null, is replaced by today.
            Date checkInDateString = DateUtils.parseDate(intent.getStringExtra(deeplinkStartParam));

            LocalDate checkInDate;
            if (checkInDateString != null) {
                checkInDate = LocalDate.fromDateFields(checkInDateString);
            } else {
                checkInDate = LocalDate.now();
            }

            session.setCheckInDate(checkInDate.toDate(), true);

            if (intent.hasExtra(deeplinkEndParam)) {
                String checkOutDateString = intent.getStringExtra(deeplinkEndParam);
                LocalDate checkOutDate;
                Date parsedCheckOutDate = DateUtils.parseDate(checkOutDateString);
                if (parsedCheckOutDate != null) {
                    checkOutDate = LocalDate.fromDateFields(parsedCheckOutDate);
                } else {
                    checkOutDate = LocalDate.now();
                }

                // Example: check-in on the 3rd and check-out on the 10th give 7 nights, stored as
                // 5 when maxNights is the default 5; without a checkOutDate extra the night count
                // is left unchanged.
                int numNights = Days.daysBetween(checkInDate, checkOutDate).getDays();
                session.setSelectedNumberOfNights(Math.min(numNights, maxNights));
            }

        } else {
            // if no start_date is present in this deep link, the check in date is left unset

            if (intent.hasExtra("startDate") && !intent.hasExtra("start_date")) {
                intent.putExtra("start_date", intent.getStringExtra("startDate"));
                intent.removeExtra("startDate");
            }
            if (intent.hasExtra("numNights") && !intent.hasExtra("num_nights")) {
                intent.putExtra( "num_nights", intent.getStringExtra("numNights"));
                intent.removeExtra("numNights");
            }

            if (intent.hasExtra("start_date")) {
                String dateString = intent.getStringExtra("start_date");
                Date checkInDateString = DateUtils.parseDate(dateString);

                LocalDate checkInDate;
                if (checkInDateString != null) {
                    checkInDate = LocalDate.fromDateFields(checkInDateString);
                } else {
                    checkInDate = LocalDate.now();
                }
                session.setCheckInDate(checkInDate.toDate(), true /*userSelected*/);
            } else {
                // A link without any start date clears the check-in date, still marked as
                // user-selected.
                session.setCheckInDate(null, true /*userSelected*/);
            }

            // Example: num_nights "3" selects 3 nights, while "three", or an extra that is not a
            // string (getStringExtra then gives null and parseInt throws NumberFormatException),
            // logs the error and selects 1; this path is not capped by maxNights.
            if (intent.hasExtra("num_nights")) {
                try {
                    String intString = intent.getStringExtra("num_nights");
                    int numNights = Integer.parseInt(intString);
                    session.setSelectedNumberOfNights(numNights);
                } catch (NumberFormatException e) {
                    ErrorLogger.error(e);
                    session.setSelectedNumberOfNights(1);
                }
            } else {
                session.setSelectedNumberOfNights(1);
            }

        }
    }

    /**
     * Each link that reaches this clears the price bucket and amenities, in memory and in stored
     * preferences, before applying an optional preset, so earlier filters do not carry into the
     * linked search.
     */
    public final void setSearchOptions(Intent intent) {
        Session session = getSession();

        session.priceBucket = null;
        SessionStoreUserPreferences.savePriceBucket(session.app, null);
        List<SearchControlOptions.Amenity> chosenAmenities = session.chosenAmenities;
        if (chosenAmenities != null) {
            // The list is emptied in place, so every holder of the same list sees it empty; a null
            // list is saved as null.
            chosenAmenities.clear();
        }
        SessionStoreUserPreferences.saveChosenAmenities(session.app, session.chosenAmenities);
        if (intent.hasExtra("search_controls[preset]")) {
            String preset = intent.getStringExtra("search_controls[preset]");
            // Only the preset identifies the bucket; its other four strings are empty.
            SearchControlOptions.PriceBucket priceBucket = new SearchControlOptions.PriceBucket(preset, "", "", "", "", true);
            session.priceBucket = priceBucket;
            SessionStoreUserPreferences.savePriceBucket(session.app, priceBucket);
        }
    }

    /**
     * Opens the place search over this screen.
     */
    public final void launchSearch() {
        startActivity(new Intent(this, com.rentadex.android.prod.activity.market.PlaceSearchActivity.class));
    }

    public final void selectTab(HomeTabs tab) {
        // Selecting a tab starts a fragment transaction, so it is skipped once the activity is
        // finishing or destroyed.
        if (!isDestroyed() && !isFinishing()) {
            viewBinding.navigationTabs.setSelectedItemId(tab.getTabId());
        }
    }

    @Override public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, in launchInitialScreen and getTabContent, read
        // the new extras.
        setIntent(intent);
        // Dropping the saved states makes the tabs rebuilt for the new link start without their
        // old state.
        mSavedStates.clear();
        launchInitialScreen();

        // Show the room not available error if the flag has been set
        if (intent.hasExtra("INTENT_EXTRA_SHOW_ROOM_NOT_AVAILABLE_DIALOG")) {
            MessageUtils.createSnackbar(this,
                    getString(R.string.room_no_longer_available_dialog)).show();
        }
    }

    public final void saveTabState() {
        if (mVisibleFragment != null) {
            // The state goes under the selected tab's index; with an empty list and the selected
            // tab at index 2, three nulls are appended and then index 2 is set.
            int tabId = HomeTabs.INDICES.indexOf(getSelectedTab());

            while (tabId >= mSavedStates.size()) {
                mSavedStates.add(null);
            }

            // A fragment no longer added stores null, which drops that tab's older state.
            Fragment.SavedState newState = mVisibleFragment.isAdded() ? getSupportFragmentManager().saveFragmentInstanceState(mVisibleFragment) : null;
            mSavedStates.set(tabId, newState);
        }
    }

    /*
     * Helps show notifications on navigation tabs
     */

    @Subscribe
    public void updateTabNotification(TabNotificationEvent event) {
        HomeTabs tab = event.mTab;
        int tabId = HomeTabs.INDICES.indexOf(tab);
        // The bar's first child is used as its menu view, and that view's children as tab item
        // views in HomeTabs.INDICES order, so the tab's index picks the item to decorate.
        ViewGroup bottomNavigationMenu = (ViewGroup) viewBinding.navigationTabs.getChildAt(0); // get the main bottom navigation menu
        ViewGroup tabContainer = (ViewGroup) bottomNavigationMenu.getChildAt(tabId); // get the tab's container, either the MAIN, BOOKINGs, etc

        // create dot
        ImageView tabNotification = tabContainer.findViewById(R.id.tabNotification);
        // The dot is created once per tab with a fixed id and found again by that id on later
        // events.
        if (tabNotification == null) {
            tabNotification = new ImageView(this);
            tabNotification.setImageResource(R.drawable.toolbar_tab_notification_dot);
            tabNotification.setId(R.id.tabNotification);
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            tabNotification.setLayoutParams(frameParams);
            tabContainer.addView(tabNotification);

            // move dot to right corner of icon, need to convert dp to px etc etc
            int dp10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            tabNotification.setTranslationX(dp10);
            tabNotification.setTranslationY(-dp10);
        }

        if (!event.mShow) {
            tabNotification.setVisibility(View.GONE);
        } else {
            tabNotification.setVisibility(View.VISIBLE);
        }

        // change dot color if needed
        if (event.mColor > 0) {
            int color = ContextCompat.getColor(this, event.mColor);
            GradientDrawable shape = (GradientDrawable) tabNotification.getDrawable().mutate();
            shape.setColor(color);
        }

        // animate if needed
        if (event.mAnimate) {
            // Pops the dot from zero to full size over 500 ms, overshooting slightly before
            // settling.
            tabNotification.setScaleX(0);
            tabNotification.setScaleY(0);
            tabNotification.animate()
                    .scaleX(1)
                    .scaleY(1)
                    .setDuration(500)
                    .setInterpolator(new OvershootInterpolator())
                    .start();
        }
    }

    public final void reloadTab() {
        // Always rebuilds the bookings tab, whichever tab is selected, and forces its saved state
        // to be restored; the new fragment becomes mVisibleFragment.
        HomeTabs tabs = HomeTabs.BOOKINGS;
        RentaDexFragment tabContent = getTabContent(tabs, true);

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.main_content, tabContent)
                .commit();
    }

    public final RentaDexFragment getTabContent(HomeTabs tab, boolean forceSavedState) {
        RentaDexFragment tabContent;

        // A new fragment is built on every call; only MAIN reads the intent.
        switch (tab) {
            case BOOKINGS:
                tabContent = new BookingsFragment();
                break;
            case FAVORITES:
                tabContent = new FavoritesFragment();
                break;
            case INVITE:
                tabContent = new ReferralsFragment();
                break;
            case PROFILE:
                tabContent = new AccountFragment();
                break;
            case MAIN:
            // Any tab without its own case falls through to the MAIN content.
            default  :
                if (getSession().getOutsideGeofence()) {
                    // Outside the geofence, MAIN shows the outside-geofence screen with the place
                    // query instead of the hotel list.
                    tabContent = OutsideGeofenceFragment.newInstance(getIntent().getStringExtra("PLACE_QUERY_ARG"), true, false /*markOutsideMarketSeen*/);
                } else {

                    String placeQuery = getIntent().getStringExtra("PLACE_QUERY_ARG");

                    Place place;
                    // A place from a deep link under extra.PLACE wins over one passed as
                    // PLACE_ARG.
                    if (getIntent().hasExtra("extra.PLACE")) {
                        place = getIntent().getParcelableExtra("extra.PLACE");
                    } else {
                       place = getIntent().getParcelableExtra("PLACE_ARG");
                    }

                    String specificHotel = getIntent().getStringExtra("extra.HOTEL");

                    Uri deepLink = getIntent().getData();
                    // -1 unless a hotel-details link set 0.
                    int mDeepNavigation = getIntent().getIntExtra("extra.DEEP_NAVIGATION",
                            -1);
                    // The intent's own extra wins; once it is gone, as after the intent is
                    // replaced below, the value stored by launchInitialScreen is used.
                    boolean suppressInAppMessages = getIntent().getBooleanExtra("SHOULD_SKIP_ALL_INTERRUPTIONS", mShouldSkipAllInterruptions);

                    // create
                    HotelListFragment hotelListFragment = new HotelListFragment();

                    Bundle arguments = new Bundle();
                    arguments.putParcelable("PLACE_ARG", place);
                    arguments.putString("PLACE_QUERY_ARG", placeQuery);
                    arguments.putString("extra.HOTEL", specificHotel);
                    arguments.putBoolean("SHOULD_SKIP_ALL_INTERRUPTIONS", suppressInAppMessages);
                    arguments.putParcelable("extra.DEEP_LINK", deepLink);
                    arguments.putInt("extra.DEEP_NAVIGATION", mDeepNavigation);
                    hotelListFragment.setArguments(arguments);
                    tabContent = hotelListFragment;

                    // Replacing the intent with an empty one consumes the linked place, so
                    // rebuilding MAIN later shows no specific place or hotel, and the intent no
                    // longer carries the deep-link flag or any other extra.
                    if (getIntent().hasExtra("extra.PLACE")) {
                        Intent args = new Intent();
                        setIntent(args);
                    }
                }
                break;
        }

        // Saved state is applied only when switching to a different tab or when forced, so a call
        // for the tab already shown builds it fresh.
        if (getSelectedTab() != tab || forceSavedState) {
            int tabId = HomeTabs.INDICES.indexOf(tab);
            if (mSavedStates.size() > tabId) {
                // restore saved state
                Fragment.SavedState initialState = mSavedStates.get(tabId);
                // A null slot means no saved state, so the fragment starts from its arguments
                // alone.
                if (initialState != null) {
                    tabContent.setInitialSavedState(initialState);
                    // flag the fragment to reset its user state
                    Bundle arguments = tabContent.getArguments();
                    if (arguments == null) arguments = new Bundle(1); // the fragment may have no arguments at all
                    arguments.putBoolean("HomeActivity.SHOULD_RESET_USER_STATE", true);
                    tabContent.setArguments(arguments);
                }
            }

            // save the state of the currently visible tab before it is replaced
            saveTabState();
        }

        // Set only after saveTabState, which reads the outgoing fragment from this field.
        mVisibleFragment = tabContent;
        return tabContent;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning false tells the bar not to mark the item as selected.
        if (isDestroyed()|| isFinishing()) {
            return false;
        } else {
            HomeTabs tab = HomeTabs.from(item.getItemId());
            RentaDexFragment tabContent = getTabContent(tab, false);

            try {
                // commit throws IllegalStateException once the activity's state has been saved;
                // the error is logged and the item is still marked as selected.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_content, tabContent)
                        .commit();
            } catch (IllegalStateException e) {
                ErrorLogger.error(e);
            }

            // Removed after the first tab change, so later reads of the intent no longer treat it
            // as a deep link.
            getIntent().removeExtra("is_deep_link_flag");

            return true;
        }
    }

    public final HomeTabs getSelectedTab() {
        return HomeTabs.from(viewBinding.navigationTabs.getSelectedItemId());
    }

    @Override
    public void onNavigationItemReselected(@NonNull MenuItem item) {
        // nothing to do on reselection
        // the bar starts with its first item (MAIN) checked: the first selection of MAIN comes here with no tab shown yet
        if (mVisibleFragment == null) {
            onNavigationItemSelected(item);
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The heat-map date picker (request 27) hands its dates back; the classic one stores them in
        // the session itself. The tab that opened it then loads for them.
        if (requestCode == 27 && resultCode == RESULT_OK && data != null) {
            DatePickerResult result = data.getParcelableExtra("KEY_DATE_PICKER_RESULT");
            if (result != null) {
                getSession().setCheckInDate(result.getDate(), true);
                getSession().setSelectedNumberOfNights(result.getNumberOfNights());
            }
        }
        // Session dates are updated before forwarding, so fragments reacting to the result read
        // the new dates; every fragment in the manager receives every result, whatever its request
        // code.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override public void onBackPressed() {
        final HomeTabs selectedTab = getSelectedTab();

        // On BOOKINGS with a return target set, back does nothing at all: no tab change and no
        // default back handling.
        if (selectedTab == HomeTabs.BOOKINGS) {
            // MyBookings no return target
            if (mReturnTab == HomeTabs.NO_RETURN) {
                super.onBackPressed();
            }

        } else if (mReturnTab != HomeTabs.NO_RETURN && selectedTab == mEnteredTab) {
            // return where we came from
            HomeTabs targetTab = HomeTabs.INDICES.contains(mReturnTab) ? mReturnTab : HomeTabs.MAIN;
            selectTab(targetTab);
            mReturnTab = HomeTabs.NO_RETURN;

        } else {
            // back entirely
            super.onBackPressed();
        }

        HomeTabs homeTabs = getSelectedTab();   // calculate again, maybe changed after super
        // Posted after every back press, even when the default handling finished the activity,
        // with the tab as it stands after handling.
        BusDriver.BUS.post(new BackButtonEvent(homeTabs));
    }
}
