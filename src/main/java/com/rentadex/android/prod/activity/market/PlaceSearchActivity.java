/*
 * Hosts the place search list fragment and animates between the hotel list bar and a full-width
 * search field. onCreate works out a booking date for the fragment. onPostCreate sets a one-shot
 * pre-draw listener that stores the search views in fields and plays the entry animation.
 * Selection callbacks from the fragment update the Session and the search text, then pass to
 * showResults. showResults builds the next screen's intent and hands it to doFinish, which plays
 * the reverse animation before starting that screen and finishing. On tablets the entry animation
 * has zero duration and doFinish skips its animation.
 */
package com.rentadex.android.prod.activity.market;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.HomeActivity;
import com.rentadex.android.prod.activity.RentaDexFragmentActivity;
import com.rentadex.android.prod.activity.MainTabsFragment;
import com.rentadex.android.prod.activity.hotels.HotelListActivity;
import com.rentadex.android.prod.activity.hotels.NavigationTabLayout;
import com.rentadex.android.prod.activity.hotels.SlidingTabLayout;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.controls.PlaceSearchDrawable;
import com.rentadex.android.prod.events.ActionBarUpdateEvent;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.metrics.ApptimizeUtil;
import com.rentadex.android.prod.model.v2.EscapeFeed;
import com.rentadex.android.prod.model.v2.Market;
import com.rentadex.android.prod.model.v2.Place;
import com.rentadex.android.prod.util.ActivityUtils;
import com.rentadex.android.prod.util.DateUtils;
import com.rentadex.android.prod.util.FontManager;
import com.rentadex.android.prod.util.KeyboardUtil;
import com.rentadex.android.prod.util.LocationUtils;
import com.rentadex.android.prod.util.StatusBarUtils;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTimeZone;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

public class PlaceSearchActivity extends RentaDexFragmentActivity
        implements PlaceSearchListFragment.SearchResultSelectedListener {
    /**
     * Put as true into the extras of every result intent built by the selection callbacks, so the
     * receiving screen can see the launch came from this search.
     */
    public static final String EXTRA_IS_PLACE_SEARCH = "IS_PLACE_SEARCH";

    /**
     * Milliseconds for the bounds-changing animation sets, both when entering and when leaving.
     */
    static final int CHANGE_BOUNDS_DURATION = 150;

    /**
     * Milliseconds for the alpha and status bar fades; doFinish doubles it to 100 ms for its list
     * fade-out.
     */
    static final int FADE_DURATION = 50;

    private static final String FRAGMENT_TAG = "SearchFragment";

    /**
     * Intent extra key for the text shown in the date picker title; onPostCreate falls back to the
     * "tonight" string when it is absent.
     */
    public static String DATE_TEXT_EXTRA = "DATE_TEXT";

    /**
     * Intent extra key for a time zone offset in seconds, read with Long.MAX_VALUE as the "not
     * supplied" value.
     */
    public static String TIME_ZONE_OFFSET_EXTRA = "timezone_offset";

    /**
     * These four views are assigned only inside the first pre-draw pass in onPostCreate. doFinish
     * and the selection callbacks read them, so they expect that pass to have run.
     */
    TextView mSearchCityName;

    ImageView mSearchCityIcon;

    EditText mSearchView;

    ImageView mBackButton;

    /**
     * Kept so onActivityResult can forward results to the fragment; created in onCreate.
     */
    private PlaceSearchListFragment mFragment;

    /**
     * Chooses the date handed to the fragment in priority order: an explicit offset extra, then
     * the current market's time zone, then the current day of the last cached room response, else
     * null. Example: an extra of 3600 seconds becomes 3,600,000 ms for
     * DateTimeZone.forOffsetMillis. The cast to int limits the offset to about ±24 days in
     * milliseconds, which covers real time zone offsets.
     */
    @Override
    @SuppressLint("InlinedApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Letting the window draw the system bar background is what allows StatusBarUtils
        // animators in the entry and exit animations to change the status bar color.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        Date selectedDate;
        long timeZoneOffset = getIntent().getLongExtra(TIME_ZONE_OFFSET_EXTRA, Long.MAX_VALUE);
        Session session = getSession();
        // Long.MAX_VALUE is the default passed to getLongExtra, so any other value means the
        // caller supplied an offset.
        if (timeZoneOffset != Long.MAX_VALUE) {
            Date serverTime = session.getServerTime(true);
            selectedDate = DateUtils.getMarketBookingDateTime(serverTime, DateTimeZone.forOffsetMillis((int) TimeUnit.SECONDS.toMillis(timeZoneOffset))).toDate();
        } else if (session.hasCurrentMarket()) {
            Market currentMarket = session.getCurrentMarket();
            String timezone = currentMarket.getTimeZone();
            Date serverTime = session.getServerTime(true);
            // The market's named zone is turned into a fixed offset at the current server time, so
            // the offset matches the zone's daylight saving state at that instant.
            long offset = DateUtils.getTimeZoneOffset(serverTime, timezone);
            selectedDate = DateUtils.getMarketBookingDateTime(serverTime, DateTimeZone.forOffsetMillis((int) TimeUnit.SECONDS.toMillis(offset))).toDate();
        } else if (session.memoryCache.lastRoomResponse != null) {
            String currDayString = session.memoryCache.lastRoomResponse.getCurrentDay();
            // A cached room response without a current day leaves the date null, the same as
            // having no market data at all.
            if (currDayString != null) {
                selectedDate = DateUtils.parseIso8601Date(currDayString, Locale.US);
            } else {
                selectedDate = null;
            }
        } else {
            selectedDate = null;
        }
        mFragment = PlaceSearchListFragment.newInstance(selectedDate);

        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();
        // Replacing into android.R.id.content makes the fragment's layout the whole activity view.
        // The views that onPostCreate looks up by id must therefore come from that fragment
        // layout.
        ft.replace(android.R.id.content, mFragment, FRAGMENT_TAG);
        ft.commit();

        Analytics.track("place_search_pageview", this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posted on each resume with whatever the support action bar is at that moment; the
        // toolbar is only installed as the support action bar later, during the first pre-draw
        // pass.
        ActionBarUpdateEvent.post(getSupportActionBar());
    }

    /**
     * Waits for the first pre-draw because the animation needs measured sizes and positions
     * (getHeight, getLeft, getTop) that are zero before layout.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        CharSequence dateText = getIntent().getCharSequenceExtra(DATE_TEXT_EXTRA);
        if (dateText == null) {
            dateText = getString(R.string.tonight);
        }

        final TextView datePickerText = findViewById(R.id.date_picker_title_text);
        datePickerText.setText(dateText);

        datePickerText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the setup and animation run once, not on every frame.
                datePickerText.getViewTreeObserver().removeOnPreDrawListener(this);
                final View activityLayout = findViewById(R.id.market_list_layout);
                final Toolbar actionBar = findViewById(R.id.toolbar);
                // Adds 2 dp to the toolbar's right padding; at density 2.0 that is 4 px more on
                // the right.
                actionBar.setPadding(
                        actionBar.getPaddingLeft(),
                        actionBar.getPaddingTop(),
                        (int) (actionBar.getPaddingRight() + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics())),
                        actionBar.getPaddingBottom()
                );

                final NavigationTabLayout mSlidingTabs = findViewById(R.id.navigation_tabs);
                // A ViewPager that is only handed to the tab strip and not added to any layout
                // here. Its adapter returns blank fragments, so the tabs get their labels without
                // showing real pages. setCurrentItem(1, false) marks the second tab as selected
                // with no scroll animation.
                ViewPager hiddenViewPager = new ViewPager(PlaceSearchActivity.this);
                hiddenViewPager.setAdapter(
                        new MainTabsFragment.MainFragmentAdapter(getSupportFragmentManager(), Bundle.EMPTY, PlaceSearchActivity.this) {
                            @Override
                            public Fragment getItem(int position) {
                                return new Fragment();
                            }
                        }
                );
                hiddenViewPager.setCurrentItem(1, false);
                mSlidingTabs.setViewPager(hiddenViewPager);
                mSlidingTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                    @Override
                    public int getIndicatorColor(int position) {
                        return getResources().getColor(R.color.ht_accent);
                    }

                    @Override
                    public int getDividerColor(int position) {
                        // A divider color of 0 is fully transparent ARGB, so no dividers are drawn
                        // between tabs.
                        return 0;
                    }
                });

                final Animator activityFadeIn;
                ViewGroup hotelListBar = activityLayout.findViewById(R.id.hotel_list_bar);
                // INVISIBLE rather than GONE keeps the date picker's space, so the bar's layout
                // does not shift before it fades.
                hotelListBar.findViewById(R.id.date_picker).setVisibility(View.INVISIBLE);
                // Despite the variable name, this fades the hotel list bar from opaque to
                // transparent; it is the only member of the first step of the sequence.
                activityFadeIn = ObjectAnimator.ofFloat(
                        hotelListBar, View.ALPHA, 1f, 0f
                );

                mSearchCityName = activityLayout.findViewById(R.id.city_name);
                mSearchCityIcon = activityLayout.findViewById(R.id.city_search_icon);
                mSearchView = activityLayout.findViewById(R.id.search_view);
                mBackButton = activityLayout.findViewById(R.id.back_button);
                // The back button draws a PlaceSearchDrawable whose LEVEL property is animated
                // below, from 0 to 10000 on entry and back from 10000 to 0 in doFinish.
                PlaceSearchDrawable searchDrawable = new PlaceSearchDrawable(mBackButton);
                mBackButton.setImageDrawable(searchDrawable);
                final View magicSearchSuggestions = activityLayout.findViewById(R.id.magic_search_suggestions);

                Animator searchFadeIn = ObjectAnimator.ofFloat(mSearchView, View.ALPHA, 0f, 1f);
                Animator magicSearchFadeIn = ObjectAnimator.ofFloat(magicSearchSuggestions, View.ALPHA, 0f, 1f);
                Animator backFadeIn = ObjectAnimator.ofInt(searchDrawable, PlaceSearchDrawable.LEVEL, 0, 10000);
                backFadeIn.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // offset for asymmetrical padding on icon
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBackButton.getLayoutParams();
                        // Compound assignment to an int truncates the float sum. Example: a margin
                        // of 16 plus 4 dp at density 1.5 (6.0) gives 22, and 4 dp at density 1.75
                        // (7.0) gives 23.
                        params.leftMargin += TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
                        mBackButton.setLayoutParams(params);
                    }
                });

                AnimatorSet part1Set = new AnimatorSet();
                part1Set.playTogether(activityFadeIn);

                final View fakeSearch = activityLayout.findViewById(R.id.city_search);
                int toolbarHeight = actionBar.getHeight();
                Resources r = getResources();
                final float toolBarOffset;
                // The extra 3 dp of upward travel applies only on phones, and only when the
                // Apptimize flag "showTabsWithText" is on; otherwise the toolbar moves up by
                // exactly its height.
                if (!getSession().runtimeInformation.isTablet && ApptimizeUtil.dynamicBool("showTabsWithText")) {
                    toolBarOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, r.getDisplayMetrics());
                } else {
                    toolBarOffset = 0;
                }

                // The toolbar slides up by its height plus the offset. Example: 56 px high plus 3
                // dp at density 2.0 (6 px) gives an end value of -62.
                ValueAnimator shiftToolbarAnim = ObjectAnimator.ofFloat(
                        actionBar, View.TRANSLATION_Y, 0, -(toolbarHeight + toolBarOffset)
                );
                shiftToolbarAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The translation is mirrored into the top margin so the views laid out
                        // below the toolbar move up with it, not just its drawing. intValue
                        // truncates toward zero, so -61.8 becomes -61.
                        int val = ((Float) animation.getAnimatedValue()).intValue();
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                                actionBar.getLayoutParams();
                        layoutParams.topMargin = val;
                        actionBar.setLayoutParams(layoutParams);
                    }
                });

                // Installed here, after its padding change, so the support action bar becomes this
                // toolbar with its title hidden.
                setSupportActionBar(actionBar);
                getSupportActionBar().setDisplayShowTitleEnabled(false);

                final View expandingBar = activityLayout.findViewById(R.id.expanding_bar);
                ViewGroup.LayoutParams expandingBarParams = expandingBar.getLayoutParams();
                // Start the bar at the fake search box's size and position, placed with
                // translation. The new params only apply at the next layout, so getWidth and
                // getHeight below still report the bar's laid-out full size.
                expandingBarParams.width = fakeSearch.getWidth();
                expandingBarParams.height = fakeSearch.getHeight();
                expandingBar.setLayoutParams(expandingBarParams);
                expandingBar.setTranslationX(fakeSearch.getLeft());
                expandingBar.setTranslationY(fakeSearch.getTop());


                Animator expandingXAnim = ObjectAnimator.ofFloat(
                        expandingBar, View.TRANSLATION_X, fakeSearch.getLeft(), 0
                );
                Animator expandingYAnim = ObjectAnimator.ofFloat(
                        expandingBar, View.TRANSLATION_Y, fakeSearch.getTop(), 0
                );
                // Grows from the fake search box's width to the bar's laid-out width (read before
                // the params above take effect). Each frame writes the width into the layout
                // params, which requests a new layout.
                ValueAnimator expandBarX = ValueAnimator.ofInt(fakeSearch.getWidth(), expandingBar.getWidth());
                expandBarX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        ViewGroup.LayoutParams expandingBarParams = expandingBar.getLayoutParams();
                        expandingBarParams.width = (Integer) animation.getAnimatedValue();
                        expandingBar.setLayoutParams(expandingBarParams);
                    }
                });
                ValueAnimator expandBarY = ValueAnimator.ofInt(
                        fakeSearch.getHeight(),
                        expandingBar.getHeight()
                );
                expandBarY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        ViewGroup.LayoutParams expandingBarParams = expandingBar.getLayoutParams();
                        expandingBarParams.height = (Integer) animation.getAnimatedValue();
                        expandingBar.setLayoutParams(expandingBarParams);
                    }
                });

                AnimatorSet part2Set = new AnimatorSet();
                part2Set.playTogether(
                        shiftToolbarAnim,
                        expandingXAnim,
                        expandingYAnim,
                        expandBarX,
                        expandBarY,
                        backFadeIn
                );
                // After the bounds change the search field becomes visible but fully transparent,
                // so searchFadeIn in the third step starts from alpha 0 without a flash.
                part2Set.addListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mSearchView.setVisibility(View.VISIBLE);
                                mSearchView.setAlpha(0f);
                            }
                        }
                );


                AnimatorSet part3Set = new AnimatorSet();
                // On API 21 and up the status bar fades to the dark color in the same step as the
                // search field and suggestions fade in.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int darkColor = getResources().getColor(R.color.ht_dark_status_bar);
                    ValueAnimator statusBarFade = StatusBarUtils.getStatusBarAnimator(getWindow(), darkColor);
                    statusBarFade.setDuration(FADE_DURATION);
                    part3Set.playTogether(searchFadeIn, magicSearchFadeIn, statusBarFade);
                } else {
                    part3Set.playTogether(searchFadeIn, magicSearchFadeIn);
                }

                AnimatorSet set = new AnimatorSet();
                // Steps run one after another: 50 ms fade, 150 ms bounds change, 50 ms fade, 250
                // ms in all on phones.
                part1Set.setDuration(FADE_DURATION);
                part2Set.setDuration(CHANGE_BOUNDS_DURATION);
                part3Set.setDuration(FADE_DURATION);
                set.playSequentially(part1Set, part2Set, part3Set);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The list's vertical scrollbar is only enabled after the whole entry
                        // sequence has ended.
                        ListView listView = activityLayout.findViewById(android.R.id.list);
                        listView.setVerticalScrollBarEnabled(true);
                    }
                });

                if (getSession().runtimeInformation.isTablet) {
                    // AnimatorSet.setDuration applies to every child animation, so on tablets each
                    // step jumps to its end value and the listeners still run.
                    set.setDuration(0);
                }
                set.start();
                // Returning true lets the current frame draw with the animation already started.
                return true;
            }
        });
    }

    @Override
    public void finish() {
        super.finish();

        // Tablets play search_view_out as the exit animation. Phones use no window animation
        // because doFinish has already played its own shrink animation.
        overridePendingTransition(0, getSession().runtimeInformation.isTablet ? R.anim.search_view_out : 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request code 21 go only to the fragment, and only while it is attached; all
        // other codes go to the default handling.
        if (requestCode == 21) {
            if (mFragment != null && mFragment.isAdded()) {
                mFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onMarketItemSelected(Market m) {
        // Selecting the market that matches the current location switches the session to the
        // around-me market, so it is not stored as a fixed selected market.
        getSession().setSelectedMarket(m);

        // if they chose the market of their current location, reset it to around me
        if (m.equals(getSession().getCurrentLocationMarket())) {
            getSession().useAroundMeMarket();
        }

        // The hint is cleared along with setting the title so only the chosen title shows in the
        // field while the exit animation plays.
        mSearchView.setText(LocationUtils.getLocationDisplayTitle(null, m, null, ""));

        mSearchView.setHint("");

        Bundle extras = new Bundle(1);
        extras.putBoolean(EXTRA_IS_PLACE_SEARCH, true);
        // true clears the session's escape source before leaving.
        showResults(extras, true);
    }

    @Override
    public void onPlaceSuggestionSelected(Place place, String sourceQuery) {
        // Capacity 3 matches the three extras put below; the receiving screen gets the place and
        // the query that produced it.
        Bundle extras = new Bundle(3);
        extras.putBoolean(EXTRA_IS_PLACE_SEARCH, true);
        extras.putParcelable("PLACE_ARG", place);
        extras.putString("PLACE_QUERY_ARG", sourceQuery);
        // Overwrites any selected collection with the fixed values passed here, so a previously
        // chosen favorites list or playlist no longer applies to this place search.
        getSession().setSelectedCollection("-1", "none", "");
        mSearchView.setText(LocationUtils.getLocationDisplayTitle(null, null, place, ""));
        mSearchView.setHint("");
        showResults(extras, true);
    }

    @Override
    public void onFavoritesTapped(Place place) {
        mSearchView.setText(LocationUtils.getLocationDisplayTitle(null, null, place, ""));
        Session session = getSession();
        // The place becomes the selected collection under the "Favorites" type. The force-load
        // flag asks for the collection to be fetched again. The field ends up showing
        // place.getDisplayName() from the second setText.
        session.setSelectedCollection(place.getId(), "Favorites", place.getDisplayName());
        session.setShouldForceLoadPlaylist(true);
        mSearchView.setText(place.getDisplayName());
        mSearchView.setHint("");
        Bundle extras = new Bundle(1);
        extras.putBoolean(EXTRA_IS_PLACE_SEARCH, true);
        // false keeps the session's escape source, unlike the market and place callbacks.
        showResults(extras, false);
    }

    @Override
    public void onPlaylistSelected(EscapeFeed.FeedItem playlist) {
        Session session = getSession();
        session.setSelectedCollection(playlist.getRequestId(), "Collection", playlist.getDisplayName());
        session.setShouldForceLoadPlaylist(true);

        // Dates are copied to the session only when the playlist has a start date; otherwise the
        // check-in date and night count already in the session are kept.
        if (playlist.getStartDate() != null) {
            session.setCheckInDate(playlist.getStartDate());
            session.setSelectedNumberOfNights(playlist.getNights());
        }

        Bundle extras = new Bundle(1);
        extras.putBoolean(EXTRA_IS_PLACE_SEARCH, true);
        mSearchView.setText(LocationUtils.getLocationDisplayTitle(null, null, null, playlist.getDisplayName()));
        mSearchView.setHint("");
        showResults(extras, false);
    }

    /**
     * Common exit for every selection. It clears the outside-geofence flag and optionally the
     * escape source, then launches the result screen through doFinish. FLAG_ACTIVITY_CLEAR_TOP
     * means that if the target is already in the task, the activities above it are finished.
     */
    private void showResults(Bundle extras, boolean clearSource) {
        getSession().setOutsideGeofence(false);

        if (clearSource) {
            getSession().clearEscapeSource();
        }

        Intent intent = getHotelListIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }

        // Always set so the receiving screen is told to fade in.
        intent.putExtra("FADE_IN_ARG", true);

        doFinish(intent);
        // On phones doFinish only starts the animation and schedules the finish, so the keyboard
        // is hidden while the animation runs.
        KeyboardUtil.hideSoftKeyboard(this);
    }

    /**
     * Tablets go to HotelListActivity; phones go to HomeActivity.
     */
    private Intent getHotelListIntent() {
        return new Intent(this,
                getSession().runtimeInformation.isTablet ?
                        HotelListActivity.class : HomeActivity.class);
    }

    /**
     * On tablets this starts the intent, if any, and finishes at once. On phones it plays the
     * entry animation in reverse using the same views. It reads the fields set in the first
     * pre-draw pass, and a null intent simply finishes. Used both after a selection and on back
     * press.
     */
    public void doFinish(final Intent onFinishIntent) {
        if (getSession().runtimeInformation.isTablet) {
            if (onFinishIntent != null) {
                startActivity(onFinishIntent);
            }
            finish();
            return;
        }

        View activityLayout = findViewById(R.id.market_list_layout);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        final EditText searchView = activityLayout.findViewById(R.id.search_view);
        final ImageView backButton = activityLayout.findViewById(R.id.back_button);
        final View fakeSearch = activityLayout.findViewById(R.id.city_search);
        final View expandingBar = activityLayout.findViewById(R.id.expanding_bar);
        ViewGroup hotelListBar = activityLayout.findViewById(R.id.hotel_list_bar);
        final View listView = activityLayout.findViewById(android.R.id.list);
        final View searchScreenList = activityLayout.findViewById(R.id.search_screen_list);
        final View magicSearchSuggestions = activityLayout.findViewById(R.id.magic_search_suggestions);

        // maintain layout during animation
        mSearchCityName.setVisibility(View.VISIBLE);
        // The typeface is set to Roboto Regular and the clear button is removed so the shrinking
        // field looks like the plain city label it is turning into.
        searchView.setVisibility(View.VISIBLE);
        CalligraphyUtils.applyFontToTextView(searchView, FontManager.getRobotoRegular());
        View clearButton = activityLayout.findViewById(R.id.clear_button);
        clearButton.setVisibility(View.GONE);
        hotelListBar.findViewById(R.id.date_picker).setVisibility(View.INVISIBLE);

        // Fades the list to transparent over 100 ms, then hides both lists so they do not show
        // through the shrinking bar.
        Animator fadeOutAnim = ObjectAnimator.ofFloat(listView, View.ALPHA, 0f);
        fadeOutAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listView.setVisibility(View.INVISIBLE);
                searchScreenList.setVisibility(View.INVISIBLE);
            }
        });
        fadeOutAnim.setDuration(FADE_DURATION * 2);

        int toolbarHeight = toolbar.getHeight();

        // Slides the toolbar back from one toolbar height above to its resting place. The margin
        // mirroring matches the entry animation.
        ValueAnimator shiftToolbarAnim = ObjectAnimator.ofFloat(toolbar, View.TRANSLATION_Y,
                -toolbarHeight, 0);
        shiftToolbarAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = ((Float) valueAnimator.getAnimatedValue()).intValue();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                        toolbar.getLayoutParams();
                layoutParams.topMargin = val;
                toolbar.setLayoutParams(layoutParams);
            }
        });

        // Moves the bar from the origin back to the fake search box's position while its size
        // shrinks to that box's size.
        Animator shrinkingXAnim = ObjectAnimator.ofFloat(
                expandingBar, View.TRANSLATION_X, 0, fakeSearch.getLeft()
        );
        Animator shrinkingYAnim = ObjectAnimator.ofFloat(
                expandingBar, View.TRANSLATION_Y, 0, fakeSearch.getTop()
        );
        ValueAnimator shrinkBarX = ValueAnimator.ofInt(expandingBar.getWidth(),
                fakeSearch.getWidth());
        shrinkBarX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams expandingBarParams = expandingBar.getLayoutParams();
                expandingBarParams.width = (Integer) animation.getAnimatedValue();
                expandingBar.setLayoutParams(expandingBarParams);
            }
        });

        // The paddings are already in pixels, so their sum is used as is.
        final int offsetHeight = searchView.getPaddingTop() + searchView.getPaddingBottom();
        // The search field's height follows the bar's height minus its vertical padding. Example:
        // a bar at 48 px with 8 px top and bottom padding makes the field 32 px.
        ValueAnimator shrinkBarY = ValueAnimator.ofInt(
                expandingBar.getHeight(),
                fakeSearch.getHeight()
        );
        shrinkBarY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams expandingBarParams = expandingBar.getLayoutParams();
                expandingBarParams.height = (Integer) animation.getAnimatedValue();
                expandingBar.setLayoutParams(expandingBarParams);
                ViewGroup.LayoutParams searchViewParams = searchView.getLayoutParams();
                searchViewParams.height = (Integer) animation.getAnimatedValue() - offsetHeight;
                searchView.setLayoutParams(searchViewParams);
            }
        });

        PlaceSearchDrawable searchDrawable = (PlaceSearchDrawable) backButton.getDrawable();
        Animator backFadeOut = ObjectAnimator.ofInt(searchDrawable, PlaceSearchDrawable.LEVEL, 10000, 0);
        backFadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the drawable reaches level 0, padding and margins are set to fit the icon
                // resting state. The back button gets 10 dp on each side, loses 2 dp of left
                // margin, and the text gains 3 dp. Each float is truncated into the int margin.
                int horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                backButton.setPadding(horizontalPadding, 0, horizontalPadding, 0);

                // offset for asymmetrical padding on icon
                LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) backButton.getLayoutParams();
                float extraLeftPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
                iconParams.leftMargin -= extraLeftPadding;
                backButton.setLayoutParams(iconParams);

                float extraLeftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
                LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) searchView.getLayoutParams();
                textParams.leftMargin += extraLeftMargin;
                searchView.setLayoutParams(textParams);
            }
        });

        // Animates the back button's left margin from its current value to the city icon's left
        // edge, one integer per frame.
        final ViewGroup.MarginLayoutParams searchIconParams =
                (ViewGroup.MarginLayoutParams) mBackButton.getLayoutParams();
        ValueAnimator backTranslationX = ValueAnimator.ofInt(
                searchIconParams.leftMargin,
                mSearchCityIcon.getLeft()
        );
        backTranslationX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) backButton.getLayoutParams();
                params.leftMargin = val;
                backButton.setLayoutParams(params);
            }
        });

        // getTextSize returns pixels, so the animated values are applied with COMPLEX_UNIT_PX to
        // avoid scaling them a second time. The cursor is hidden so it does not blink while the
        // text shrinks.
        float originalTextSize = mSearchCityName.getTextSize();
        float expandedTextSize = mSearchView.getTextSize();
        mSearchView.setCursorVisible(false);
        ValueAnimator updateTextSize = ValueAnimator.ofFloat(expandedTextSize, originalTextSize);
        updateTextSize.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                searchView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
            }
        });
        // some more complex manual positioning to transition correctly
        Animator moveIcon = ObjectAnimator.ofFloat(backButton, View.TRANSLATION_X,
                // the target is semi-asymmetrical padding and the toolbar inset
                0,
                (float) backButton.getLeft() - mSearchCityIcon.getLeft()
                        - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
        // Shifts the field left by the keyline1 dimension in pixels while the left position
        // animates from the city label's left margin to the field's own left margin.
        Animator moveTextView = ObjectAnimator.ofFloat(searchView, View.TRANSLATION_X, 0,
                -getResources().getDimensionPixelOffset(R.dimen.keyline1));
        ValueAnimator moveTextViewLeftMargin = ValueAnimator.ofInt(
                ((LinearLayout.LayoutParams) mSearchCityName.getLayoutParams()).leftMargin,
                ((LinearLayout.LayoutParams) searchView.getLayoutParams()).leftMargin
        );
        moveTextViewLeftMargin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // setLeft moves the view directly without a layout pass; the next layout
                // recomputes its position.
                searchView.setLeft((Integer) animation.getAnimatedValue());
            }
        });

        ObjectAnimator magicSearchFadeOut = ObjectAnimator.ofFloat(magicSearchSuggestions, View.ALPHA, 1f, 0f);

        // All twelve animations in this set run together for 150 ms.
        AnimatorSet shrinkAnim = new AnimatorSet();
        shrinkAnim.playTogether(
                shiftToolbarAnim,
                shrinkingXAnim,
                shrinkingYAnim,
                shrinkBarX,
                shrinkBarY,
                updateTextSize,
                moveIcon,
                moveTextView,
                magicSearchFadeOut,
                backFadeOut,
                backTranslationX,
                moveTextViewLeftMargin
        );
        shrinkAnim.setDuration(CHANGE_BOUNDS_DURATION);


        AnimatorSet set = new AnimatorSet();

        // On API 21 and up the status bar fade runs with the shrink, after the list fade-out;
        // older versions run only the fade-out and then the shrink.
        if (Build.VERSION.SDK_INT >= 21) {
            int primaryDark = getResources().getColor(R.color.ht_primary_dark);
            ValueAnimator statusBarFade = StatusBarUtils.getStatusBarAnimator(getWindow(), primaryDark);
            statusBarFade.setDuration(FADE_DURATION);
            set.play(fadeOutAnim).before(shrinkAnim);
            set.play(statusBarFade).with(shrinkAnim);
        } else {
            set.playSequentially(fadeOutAnim, shrinkAnim);
        }

        // Posted 200 ms after the set starts, which is before the 100 ms plus 150 ms sequence
        // ends. The next activity starts and this one finishes while the shrink is still running.
        backButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (onFinishIntent != null) {
                    startActivity(onFinishIntent);
                }
                finish();
            }
        }, 200);

        set.start();
    }

    /**
     * Hands this activity and the tab value 102 to ActivityUtils to return to the main activity.
     */
    public void viewBookings(View view) {
        ActivityUtils.goBackToMainActivityAndSelectTab(this, 102);
    }

    /**
     * Records the cancel event and then exits through doFinish with no next screen. It does not
     * call the superclass, so the exit animation decides when finish runs.
     */
    @Override
    public void onBackPressed() {
        Analytics.track("place_search.cancel", this);
        doFinish(null);
    }
}
