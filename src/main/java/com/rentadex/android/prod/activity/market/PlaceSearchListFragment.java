/*
 * A place-search screen: a search field with optional "magic" keyword chips, above a scrolling
 * home list with current location, favorites, recent searches, playlists, popular markets and
 * most-booked markets. Typed text goes through a 400 ms debounced Rx stream into
 * onQueryTextChange, which appends the used magic keywords and hands the query to the suggestion
 * presenter; results return through onNewSuggestions and replace the home list with a suggestion
 * list. retrieveMarkets fills the home sections from Session caches, or fetches the escape feed
 * and suggested cities through presenters whose callbacks call updateSections. Tapping current
 * location may start a location permission and settings flow bounded by an 8-second timeout. Every
 * selection is forwarded to the host activity through a wrapping SearchResultSelectedListener.
 */
package com.rentadex.android.prod.activity.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RentaDexListFragment;
import com.rentadex.android.prod.activity.OutsideGeofenceActivity;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.application.RecentLocation;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.controls.HorizontalMarginItemDecoration;
import com.rentadex.android.prod.events.BusDriver;
import com.rentadex.android.prod.events.FragmentRefreshEvent;
import com.rentadex.android.prod.events.GeoMarketUpdateEvent;
import com.rentadex.android.prod.events.LocationServicesDisabledEvent;
import com.rentadex.android.prod.events.NavigationDrawerUpdateEvent;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.metrics.ApptimizeUtil;
import com.rentadex.android.prod.model.FavoriteSettings;
import com.rentadex.android.prod.model.MarketGroup;
import com.rentadex.android.prod.model.MarketResponse;
import com.rentadex.android.prod.model.RoomResponse;
import com.rentadex.android.prod.model.SettingsResponse;
import com.rentadex.android.prod.model.v2.EscapeFeed;
import com.rentadex.android.prod.model.v2.Market;
import com.rentadex.android.prod.model.v2.Place;
import com.rentadex.android.prod.presenters.EscapeListPresenter;
import com.rentadex.android.prod.presenters.IEscapeListPresenter;
import com.rentadex.android.prod.presenters.IMarketListPresenter;
import com.rentadex.android.prod.presenters.IPlaceSuggestionPresenter;
import com.rentadex.android.prod.presenters.MarketListPresenter;
import com.rentadex.android.prod.presenters.PlaceSuggestionPresenter;
import com.rentadex.android.prod.util.ConnectivityUtils;
import com.rentadex.android.prod.util.KeyboardUtil;
import com.rentadex.android.prod.util.LogUtils;
import com.rentadex.android.prod.util.Utilities;
import com.rentadex.android.prod.util.WeakRunnable;
import com.rentadex.android.prod.views.IEscapeListView;
import com.rentadex.android.prod.views.IMarketListView;
import com.rentadex.android.prod.views.IPlaceSuggestionView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@SuppressWarnings("unused")
public class PlaceSearchListFragment extends RentaDexListFragment
        implements MagicSearchOptionsAdapter.MagicSearchOptionListener, IEscapeListView, IMarketListView, IPlaceSuggestionView {

   /**
    * Callbacks the host activity must implement; onAttach casts the activity to this type, so
    * attaching to any other activity throws ClassCastException.
    */
   public interface SearchResultSelectedListener {
      void onMarketItemSelected(Market market);

      void onPlaceSuggestionSelected(Place place, String query);

      void onFavoritesTapped(Place place);

      void onPlaylistSelected(EscapeFeed.FeedItem feedItem);
   }

   public static final String TAG = PlaceSearchListFragment.class.getName();

   private static final String TODAY = "today";
   private static final String CURRENT_QUERY_STATE = "CurrentQueryState";
   private static final int REQUEST_LOCATION_CODE = 21;
   /**
    * One shared Matcher, reused by calling reset with each new email rather than compiling the
    * pattern again; it decides whether the extra htworld option is offered.
    */
   private static final Matcher HT_EMPLOYEE_EMAIL = Pattern.compile(".*@(company|companymail)\\.example$").matcher("");

   /**
    * Stores the date under TODAY only when it is non-null, so onCreate leaves mToday null when no
    * date is given.
    */
   public static PlaceSearchListFragment newInstance(@Nullable Date today) {
      Bundle arguments = new Bundle(1);
      if (today != null) {
         arguments.putSerializable(TODAY, today);
      }

      PlaceSearchListFragment fragment = new PlaceSearchListFragment();
      fragment.setArguments(arguments);
      return fragment;
   }

   /**
    * Backing list shared with RecentLocationsAdapter; updateSections clears and refills it in
    * place so the adapter keeps the same reference.
    */
   private List<RecentLocation> mRecentLocations;
   private List<EscapeFeed.FeedItem> mMostBooked;
   /**
    * Backing lists handed to MostBookedAdapter and PlaylistsAdapter; they are only mutated in
    * place (clear/addAll) so the adapters see the updates.
    */
   private List<EscapeFeed.FeedItem> mPlaylists;

   private IMarketListPresenter mPopularMarketPresenter;
   private MostBookedAdapter mMostBookedAdapter;
   private RecyclerView.Adapter<RecyclerView.ViewHolder> mPlaylistsAdapter;
   private PopularMarketsAdapter mPopularMarketsAdapter;

   /**
    * Extra magic search option appended in onViewCreated only for signed-in accounts whose email
    * matches HT_EMPLOYEE_EMAIL, and only when no option with its keyword is already present.
    */
   private final SettingsResponse.MagicSearchOption htworld =
           new SettingsResponse.MagicSearchOption("HT World", "\uD83C\uDF0E", "htworld");

   NestedScrollView mNestedScrollView;

   /**
    * Single-entry group holding either the session's current-location market or a
    * CurrentLocationMarketPlaceholder; marketTapped checks membership here to pick the analytics
    * key.
    */
   MarketGroup mCurrentLocationMarket;
   Place mFavoritePlace;
   private MarketGroup mSuggestedCitiesMarketGroup;

   private List<SettingsResponse.MagicSearchOption> mMagicSearchOption;
   /**
    * Magic options the user has switched on, in activation order; their keywords are appended to
    * the query and their emoji drawn by mMagicSearchEmojiSpan.
    */
   private List<SettingsResponse.MagicSearchOption> mMagicSearchOptionUsed;

   /**
    * True until the first downward scroll is reported, so place_search.scrolled is tracked once
    * per fragment instance.
    */
   boolean mTrackScroll;
   /**
    * Guards retrieveMarkets against overlapping loads; cleared by finishRetrievingMarkets from the
    * synchronous path, onEscapeFeedReceived, onError or the offline branch.
    */
   private boolean mIsRetrievingMarkets;
   /**
    * First visible row saved in onPause and restored in onResume; onRefresh resets it to 0 for an
    * empty query.
    */
   private int mMarketListFirstVisiblePosition;
   private SearchResultSelectedListener mMarketListFragmentListener;
   private RelativeLayout mProgressLayout;
   private ImageView mNoConnectionImage;
   private TextView mNoConnectionTitle;
   private TextView mTryAgainButton;
   private TextView mBookingsButton;
   private BaseAdapter mAdapter;
   private Handler mHandler;
   private View mRecents;
   private View mEscapePlaylists;
   private View mMostBookedMarkets;
   private View mPopularMarkets;
   private GotoNextScreenRunnable mGotoNextScreen;

   private IEscapeListPresenter mEscapePresenter;
   private IPlaceSuggestionPresenter mSuggestionPresenter;
   private CompositeSubscription mCompositeSubscription;

   View mClearButton;
   RecyclerView mMagicSearchSuggestions;
   EditText mSearchView;
   private TextWatcher mQueryWatcher;

   /**
    * The last query sent to the suggestion presenter, including appended magic keywords; saved
    * across state restore and null whenever the query is too short.
    */
   private String mCurrentQuery;
   private Date mToday;
   private LinearLayout mSearchScreenList;
   private TextView mCurrentLocation;
   private TextView mFavorites;
   /**
    * Set when a current-location tap has to wait for a location fix; onResume skips reloading and
    * onGeoMarket only acts while it is true.
    */
   boolean mWasCurrentLocationTapped;
   boolean mHasTrackedTyping;
   /**
    * Makes the staggered entry animation and delayed keyboard focus in updateSections run only
    * once per fragment instance.
    */
   private boolean mAnimated;
   private MagicSearchEmojiSpan mMagicSearchEmojiSpan;

   /**
    * Initial state before attach; mCurrentLocationMarket is flagged as the current-location group
    * and the suggestion presenter is bound to this fragment as its view.
    */
   public PlaceSearchListFragment() {
      mNestedScrollView = null;
      mTrackScroll = true;
      mMarketListFragmentListener = null;
      mCurrentLocation = null;
      mFavorites = null;

      mCurrentLocationMarket = new MarketGroup(1);
      mFavoritePlace = null;

      mIsRetrievingMarkets = false;
      mMarketListFirstVisiblePosition = 0;
      mProgressLayout = null;
      mNoConnectionImage = null;
      mNoConnectionTitle = null;
      mTryAgainButton = null;
      mBookingsButton = null;
      mAdapter = null;
      mRecentLocations = new ArrayList<>();
      mMostBooked = new ArrayList<>();
      mPlaylists = new ArrayList<>();
      mSuggestedCitiesMarketGroup = new MarketGroup();

      mCompositeSubscription = new CompositeSubscription();
      mSuggestionPresenter = new PlaceSuggestionPresenter(this);

      mCurrentLocationMarket.isCurrentLocation = true;
   }


   /**
    * Places the view offset pixels below its final spot and fully transparent, then animates it up
    * to translationY 0 and alpha 1 after delay ms; with offset 48dp, duration 200 and delay 400,
    * the slide starts 400 ms later and ends at 600 ms.
    */
   private static void animateItemEntry(float offset, View view, Interpolator interpolator,
                                        long animationDuration, long delay) {
      final float initialTranslationY = offset;
      view.setTranslationY(initialTranslationY);
      view.setAlpha(0);

      view.animate()
              .alpha(1)
              .translationY(0)
              .setStartDelay(delay)
              .setDuration(animationDuration)
              .setInterpolator(interpolator);
   }

   @Override
   public void onAttach(final Activity activity) {
      super.onAttach(activity);
      // Group names need a Context for string resources, so they are set here rather than in the
      // constructor, upper-cased with the default locale.
      mCurrentLocationMarket.setName(activity.getString(R.string.markets_cities_current_location).toUpperCase(Locale.getDefault()));
      mSuggestedCitiesMarketGroup.setName(getString(R.string.market_cities_suggested_cities).toUpperCase(Locale.getDefault()));

      // Wraps the host activity so every forwarded selection first removes mQueryWatcher from the
      // search field before the activity reacts to the choice.
      mMarketListFragmentListener = new SearchResultSelectedListener() {
         final SearchResultSelectedListener wrappedListener = (SearchResultSelectedListener) activity;

         @Override
         public void onMarketItemSelected(Market selectedMarket) {
            mSearchView.removeTextChangedListener(mQueryWatcher);
            wrappedListener.onMarketItemSelected(selectedMarket);
         }

         @Override
         public void onPlaceSuggestionSelected(Place place, String query) {
            mSearchView.removeTextChangedListener(mQueryWatcher);
            wrappedListener.onPlaceSuggestionSelected(place, query);
         }

         @Override
         public void onFavoritesTapped(Place place) {
            mSearchView.removeTextChangedListener(mQueryWatcher);
            wrappedListener.onFavoritesTapped(place);
         }

         @Override
         public void onPlaylistSelected(EscapeFeed.FeedItem feedItem) {
            mSearchView.removeTextChangedListener(mQueryWatcher);
            wrappedListener.onPlaylistSelected(feedItem);
         }
      };

      // Created on attach, so the handler is bound to the thread that attaches the fragment; it
      // runs the 8-second location timeout.
      mHandler = new Handler();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setHasOptionsMenu(true);

      // Presenters are created per onCreate with this fragment as their view; their callbacks land
      // in onEscapeFeedReceived, onSuggestedCitiesResponseReceived and onError.
      mEscapePresenter = new EscapeListPresenter(this);
      mPopularMarketPresenter = new MarketListPresenter(this);

      // Restores the last query so onResume can rerun it through the suggestion presenter.
      if (savedInstanceState != null) {
         mCurrentQuery = savedInstanceState.getString(CURRENT_QUERY_STATE);
      }

      if (getArguments() != null) {
         if (getArguments().containsKey(TODAY)) {
            mToday = (Date) getArguments().getSerializable(TODAY);
         }
      }

      mWasCurrentLocationTapped = false;
      // Timeout runnable held once so the same instance can be both posted and removed from
      // mHandler.
      mGotoNextScreen = new GotoNextScreenRunnable(this);
      // The 3 is only the initial capacity; the list grows if more options are activated.
      mMagicSearchOptionUsed = new ArrayList<>(3);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      final int layoutId;
      // Tablets, or a false showTabsWithText dynamic flag, get the plain layout; only phones with
      // the flag on get the text-tab layout.
      if (getRuntimeInformation().isTablet || !ApptimizeUtil.dynamicBool("showTabsWithText")) {
         layoutId = R.layout.place_search_fragment;
      } else {
         layoutId = R.layout.place_search_fragment_with_text_tabs;
      }

      return inflater.inflate(layoutId, container, false);
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // Installs the item click listener on the list or grid; setRetainInstance keeps this
      // instance, and so its fields such as mAnimated, across configuration changes.
      setClickListeners();
      setRetainInstance(true);
   }

   @Override
   public void onResume() {
      super.onResume();

      // Registered only while resumed, so bus events such as GeoMarketUpdateEvent arriving while
      // paused are not delivered here.
      BusDriver.register(this);

      // When a current-location tap is waiting for a fix, reloading would redraw the sections
      // under the progress bar, so the whole refresh is skipped.
      if (!mWasCurrentLocationTapped) {
         retrieveMarkets();

         final View list;
         // The fragment may host either a ListView or a GridView; each restores the position saved
         // by onPause with its own API.
         if (hasListView()) {
            list = getListView();
            ((ListView) list).setSelectionFromTop(mMarketListFirstVisiblePosition, 0);
         }
         else {
            list = getGridView();
            ((GridView) list).setSelection(mMarketListFirstVisiblePosition);
         }

         // Any drag on the result list hides the soft keyboard; returning false lets the list
         // still handle the scroll itself.
         list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
               final int action = MotionEventCompat.getActionMasked(event);
               switch (action) {
                  case MotionEvent.ACTION_MOVE:
                     KeyboardUtil.hideSoftKeyboard(getActivity());
                     break;

                  default:
                     break;
               }
               return false;
            }
         });

         // Reruns a restored or previous non-empty query so the suggestion list reappears after
         // returning to the screen.
         if (!TextUtils.isEmpty(mCurrentQuery)) {
            mSuggestionPresenter.onQueryTextChange(mCurrentQuery);
         }

         // Offers the bookings button only when online, the result list is empty and the session
         // holds at least one booking.
         if (ConnectivityUtils.isConnectedToAnActiveDataNetwork(getContext())
                 && (getAdapterView().getCount() == 0) && !getSession().getBookings().isEmpty()) {
            mBookingsButton.setVisibility(View.VISIBLE);
         }
      }
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Only the query text is persisted; other state relies on the retained instance.
      outState.putString(CURRENT_QUERY_STATE, mCurrentQuery);
   }

   @Override
   public void onPause() {
      super.onPause();

      BusDriver.unregister(this);

      // Records the scroll position for onResume to restore, using whichever adapter view type is
      // present.
      if (hasListView()) {
         mMarketListFirstVisiblePosition = getListView().getFirstVisiblePosition();
      }
      else {
         mMarketListFirstVisiblePosition = getGridView().getFirstVisiblePosition();
      }
   }

   @Override
   public void onStop() {
      super.onStop();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Ends the debounced text subscription so no emissions reach the views after destruction.
      mCompositeSubscription.unsubscribe();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);

      mProgressLayout = view.findViewById(R.id.progressLayout);
      mNoConnectionImage = view.findViewById(R.id.no_connection_image);
      mNoConnectionTitle = view.findViewById(R.id.no_connection_title);
      mBookingsButton = view.findViewById(R.id.btn_view_bookings);

      mTryAgainButton = view.findViewById(R.id.btn_try_again);
      mTryAgainButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            retrieveMarkets();
         }
      });


      mClearButton = view.findViewById(R.id.clear_button);
      // Disabled until text or a magic option exists; the text stream and
      // onMagicSeachOptionActivated enable it and fade it in.
      mClearButton.setEnabled(false);
      mSearchView = view.findViewById(R.id.search_view);
      // The Done key only dismisses the keyboard; the search itself is driven by the text stream,
      // not by this action.
      mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
               KeyboardUtil.hideSoftKeyboard(getActivity(), v);
               handled = true;
            }
            return handled;
         }

      });
      // The private IME option is set only when the showMagicSearchOptions flag is on and the API
      // level is above JELLY_BEAN_MR2, the same conditions that show the magic option bar.
      if (ApptimizeUtil.dynamicBool("showMagicSearchOptions") && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
         mSearchView.setPrivateImeOptions("nm");
      }

      mMagicSearchEmojiSpan = new MagicSearchEmojiSpan();

      // Each subscription attaches its own TextWatcher that pushes every change; debounce emits
      // only after 400 ms without a change, so typing three letters quickly yields one emission,
      // and observeOn brings that emission back to the main thread because the handler touches
      // views.
      Observable<CharSequence> textChangeDetector =
              Observable.create(new Observable.OnSubscribe<CharSequence>() {
                 @Override
                 public void call(final Subscriber<? super CharSequence> subscriber) {

                    mSearchView.addTextChangedListener(new TextWatcher() {
                       @Override
                       public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                       }

                       @Override
                       public void onTextChanged(CharSequence s, int start, int before, int count) {
                          subscriber.onNext(s);

                       }

                       @Override
                       public void afterTextChanged(Editable s) {
                       }
                    });
                 }
              }).debounce(400, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread());

      mCompositeSubscription.add(
              textChangeDetector.subscribe(new Action1<CharSequence>() {
                 @Override
                 public void call(CharSequence text) {
                    // Empty text restores the home sections, hides the clear button and drops all
                    // magic options; whitespace-only text matches neither branch and leaves the
                    // current state untouched.
                    if (TextUtils.isEmpty(text)) {
                       onQueryTooShort();
                       mClearButton.animate().alpha(0);
                       mClearButton.setEnabled(false);
                       clearMagic();
                    } else if (!TextUtils.isEmpty(text.toString().trim())) {
                       onQueryTextChange(text.toString());
                       // Checking alpha 0 avoids restarting the fade-in animation on every
                       // emission once the button is already visible.
                       if (mClearButton.getAlpha() == 0) {
                          mClearButton.animate().alpha(1);
                          mClearButton.setEnabled(true);
                       }
                    }
                    // Tracks the first emission only; mHasTrackedTyping is never reset, so later
                    // typing in the same instance is not tracked again.
                    if (!mHasTrackedTyping) {
                       Analytics.track("app.markets.did_enter_text", PlaceSearchListFragment.this);
                       mHasTrackedTyping = true;
                    }
                 }
              }, new Action1<Throwable>() {
                 @Override
                 public void call(Throwable throwable) {
                    // Errors from the stream are wrapped and logged; after an error the
                    // subscription ends and typing no longer triggers searches.
                    LogUtils.error(new Exception(throwable));
                 }
              }));

      mClearButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Replacing the whole Editable fires the text watcher, so the debounced stream later
            // takes the empty-text branch; clearMagic runs immediately so the chips reset without
            // waiting.
            Editable searchText = mSearchView.getText();
            searchText.replace(0, searchText.length(), "");
            clearMagic();
         }
      });

      final View backButton = view.findViewById(R.id.back_button);
      backButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Analytics.track("place_search.cancel", PlaceSearchListFragment.this);
            ((PlaceSearchActivity) getActivity()).doFinish(null);
         }
      });

      mSearchScreenList = view.findViewById(R.id.search_screen_list);

      // Shared listener that hides the keyboard on any drag over the home list or a pager,
      // returning false so scrolling continues.
      final View.OnTouchListener touchListener = new View.OnTouchListener() {
         @Override
         public boolean onTouch(View view, MotionEvent event) {
            final int action = MotionEventCompat.getActionMasked(event);
            switch (action) {
               case MotionEvent.ACTION_MOVE:
                  KeyboardUtil.hideSoftKeyboard(getActivity());
                  break;

               default:
                  break;
            }
            return false;
         }
      };

      mNestedScrollView = view.findViewById(R.id.place_search_scroll_view);
      mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
         @Override
         public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // Only a downward scroll (scrollY growing) counts, and only the first one is tracked.
            if (mTrackScroll && scrollY > oldScrollY) {
               mTrackScroll = false;
               Analytics.track("place_search.scrolled", PlaceSearchListFragment.this);
            }
         }
      });
      ((ViewGroup) mSearchScreenList.getParent()).setOnTouchListener(touchListener);

      // Current Location Search Item
      {
         final View currentLocation = mSearchScreenList.findViewById(R.id.currentLocation);
         mCurrentLocation = currentLocation.findViewById(R.id.place_name);
         mCurrentLocation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gps, 0, 0, 0);
         currentLocation.setOnClickListener(
                 new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // The row is disabled on tap to block repeated taps while the selection or
                       // location flow runs.
                       v.setEnabled(false);
                       final Market market = mCurrentLocationMarket.getMarkets().get(0);
                       // A placeholder means the session had no current-location market when the
                       // sections were built; the session is checked again because a fix may have
                       // arrived since, and only if still missing is the permission flow started
                       // with mWasCurrentLocationTapped set for onGeoMarket.
                       if (market instanceof CurrentLocationMarketPlaceholder) {
                          Market currentLocationMarket = getSession().getCurrentLocationMarket();
                          if (currentLocationMarket != null) {
                             marketTapped(currentLocationMarket);
                          } else {
                             mWasCurrentLocationTapped = true;
                             PlaceSearchListFragmentPermissionsDispatcher.getLocationPermissionWithCheck(PlaceSearchListFragment.this);
                          }
                       } else {
                          marketTapped(market);
                       }
                    }
                 });
         Utilities.setBackgroundCompat(currentLocation, ContextCompat.getDrawable(getContext(), R.drawable.ht_list_item_selector));
      }

      // Favorites Search Item
      {
         // Uses the cached settings response when present; otherwise an all-null FavoriteSettings,
         // so the favorites Place gets whatever collection id that yields.
         FavoriteSettings favoritesSettings;
         Session session = getSession();
         if (session.hasLastSettingsResponse()) {
            favoritesSettings = session.memoryCache.mLastSettingsResponse.getFavoriteHotelSettings();
         } else {
            favoritesSettings = new FavoriteSettings(null, null, null);
         }
         // Source "Favorites" is the marker setClickListeners checks to route such a Place to
         // favoriteTapped instead of placeTapped.
         mFavoritePlace = new Place(0L, getString(R.string.favorites_place_search),
                 "Favorites", favoritesSettings.getCollectionId());
         final View favorites = mSearchScreenList.findViewById(R.id.favorites);
         mFavorites = favorites.findViewById(R.id.place_name);
         mFavorites.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fav_search, 0, 0, 0);
         favorites.setOnClickListener(
                 new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       v.setEnabled(false);
                       favoriteTapped(mFavoritePlace);
                    }
                 });
         Utilities.setBackgroundCompat(favorites, ContextCompat.getDrawable(getContext(), R.drawable.ht_list_item_selector));
      }

      // Recent Searches Item
      final Context context = getContext();
      // Pager cards take 80% of the screen width with a 16:9 height; on a 1080 px wide screen that
      // is 864 by 486 px.
      int screenWidth = Utilities.getScreenSize(getActivity())[0];
      final int pagerWidth = (int) (screenWidth * 0.80);
      final int pagerHeight = (int) (pagerWidth * 9d / 16d);
      final int padding = getResources().getDimensionPixelOffset(R.dimen.keyline1);
      final int interitemPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
      {
         mRecents = mSearchScreenList.findViewById(R.id.recentSearches);
         // Recent cards are half a pager wide minus 4dp; for an 864 px pager at density 2.625 that
         // is (int)(432 - 10.5) = 421 px.
         final int width = (int) (pagerWidth / 2 - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
         TextView title = mRecents.findViewById(R.id.title);
         title.setText(R.string.title_recent_searches);
         final RecyclerView recents = mRecents.findViewById(R.id.pager);
         // Only the right padding changes here, to keyline1; the recents pager keeps its
         // layout-defined left padding unlike the other pagers.
         recents.setPadding(recents.getPaddingLeft(), recents.getPaddingTop(), padding, recents.getPaddingBottom());
         recents.addItemDecoration(new HorizontalMarginItemDecoration(padding, interitemPadding));
         recents.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
         recents.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
         // The adapter gets mRecentLocations by reference, the wrapped listener so taps forward
         // through it, and mToday for date handling.
         recents.setAdapter(new RecentLocationsAdapter(getRentaDexApplication(), mRecentLocations, mToday, mMarketListFragmentListener, width));
         recents.setOnTouchListener(touchListener);
         // Tapping a section title scrolls its pager back to the first card; the same pattern is
         // used for every section.
         title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               recents.smoothScrollToPosition(0);
            }
         });
      }

      // Playlists Items
      {
         mEscapePlaylists = mSearchScreenList.findViewById(R.id.playlists);
         // Leftover width beside one card; with a 1080 px screen and 864 px pager it is 216, so
         // the pager gets 108 px left padding and the decoration gets keyline1 minus 108.
         int interitemPaddingHeight = screenWidth - pagerWidth;
         TextView title = mEscapePlaylists.findViewById(R.id.title);
         title.setText(R.string.title_escape);
         final RecyclerView recents = mEscapePlaylists.findViewById(R.id.pager);
         recents.setPadding(interitemPaddingHeight / 2, recents.getPaddingTop(), padding, recents.getPaddingBottom());
         recents.addItemDecoration(new HorizontalMarginItemDecoration(padding - interitemPaddingHeight / 2, interitemPadding));
         recents.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
         recents.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
         // Kept in a field because updateSections refreshes it after refilling mPlaylists.
         mPlaylistsAdapter = new PlaylistsAdapter(context, mPlaylists, mMarketListFragmentListener, pagerWidth, pagerHeight);
         recents.setAdapter(mPlaylistsAdapter);
         recents.setOnTouchListener(touchListener);
         title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               recents.smoothScrollToPosition(0);
            }
         });
      }

      // Most Booked Items
      {
         mMostBookedMarkets = mSearchScreenList.findViewById(R.id.mostBooked);
         int interitemPaddingHeight = screenWidth - pagerWidth;
         final TextView title = mMostBookedMarkets.findViewById(R.id.title);
         title.setText(R.string.title_most_booked);
         final RecyclerView recents = mMostBookedMarkets.findViewById(R.id.pager);
         recents.setPadding(interitemPaddingHeight / 2, recents.getPaddingTop(), padding, recents.getPaddingBottom());
         recents.addItemDecoration(new HorizontalMarginItemDecoration(padding - interitemPaddingHeight / 2, interitemPadding));
         recents.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
         recents.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
         // Shares mCurrentLocationMarket with the adapter along with the same pager card size as
         // playlists.
         mMostBookedAdapter = new MostBookedAdapter(context, mMostBooked, mMarketListFragmentListener, mCurrentLocationMarket, pagerWidth, pagerHeight);
         recents.setAdapter(mMostBookedAdapter);
         recents.setOnTouchListener(touchListener);
         title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               recents.smoothScrollToPosition(0);
            }
         });
      }

      // Popular Markets Items
      {

         mPopularMarkets = mSearchScreenList.findViewById(R.id.popularMarkets);
         int interitemPaddingHeight = screenWidth - pagerWidth;
         final TextView title = mPopularMarkets.findViewById(R.id.title);
         title.setText(R.string.title_popular_markets);
         final RecyclerView recents = mPopularMarkets.findViewById(R.id.pager);
         // Vertical padding is taken from the most booked pager
         final RecyclerView mostBookedPager = mMostBookedMarkets.findViewById(R.id.pager);
         // Left and right padding follow the other pagers, while top and bottom are copied from
         // the most-booked pager so both market rows line up vertically.
         recents.setPadding(interitemPaddingHeight / 2, mostBookedPager.getPaddingTop(), padding, mostBookedPager.getPaddingBottom());
         recents.addItemDecoration(new HorizontalMarginItemDecoration(padding - interitemPaddingHeight / 2, interitemPadding));
         recents.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
         recents.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
         // The adapter reads markets from mSuggestedCitiesMarketGroup, which retrieveMarkets,
         // updateSections and onSuggestedCitiesResponseReceived mutate in place before notifying
         // it.
         mPopularMarketsAdapter = new PopularMarketsAdapter(context, mSuggestedCitiesMarketGroup, mMarketListFragmentListener, mCurrentLocationMarket, pagerWidth, pagerHeight);
         recents.setAdapter(mPopularMarketsAdapter);
         recents.setOnTouchListener(touchListener);
         title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               recents.smoothScrollToPosition(0);
            }
         });
      }

      // Magic Search Options
      {
         mMagicSearchSuggestions = view.findViewById(R.id.magic_search_suggestions);
         int magicSearchSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
         mMagicSearchSuggestions.addItemDecoration(new HorizontalMarginItemDecoration(magicSearchSpace, magicSearchSpace));
         mMagicSearchSuggestions.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
         // Copies the cached spells into a new list so adding htworld below does not change the
         // cached settings response.
         mMagicSearchOption = getSession().hasLastSettingsResponse()
                 ? new ArrayList<>(getSession().memoryCache.mLastSettingsResponse.getMagicSpells())
                 : new ArrayList<SettingsResponse.MagicSearchOption>();
         boolean htWorld = false;
         // The keyword comparison prevents a second htworld entry when the server list already
         // contains one with the same keyword.
         if ( hasSignedInAccount() && HT_EMPLOYEE_EMAIL.reset(getSignedInAccount().getEmail()).matches() ) {
            for (SettingsResponse.MagicSearchOption magicSearchOption : mMagicSearchOption) {
               if ( magicSearchOption.keyword().equals(htworld.keyword()) ) {
                  htWorld = true;
                  break;
               }
            }
            if ( !htWorld ) {
               mMagicSearchOption.add(htworld);
            }
         }
         mMagicSearchSuggestions.setAdapter(new MagicSearchOptionsAdapter(mMagicSearchOption, mMagicSearchOptionUsed, this));

         // The bar is shown only with the dynamic flag on, an API level above JELLY_BEAN_MR2 and
         // at least one option; otherwise it is removed from layout with GONE.
         if (ApptimizeUtil.dynamicBool("showMagicSearchOptions") &&
                 Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && !Utilities.isEmpty(mMagicSearchOption)) {
            mMagicSearchSuggestions.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                       @Override
                       public boolean onPreDraw() {
                          // Removed before acting so the padding is added once, not on every
                          // frame; the bar's measured height is added to the scroll view's bottom
                          // padding so its last content can scroll clear of the bar, and returning
                          // true lets this frame draw.
                          mMagicSearchSuggestions.getViewTreeObserver().removeOnPreDrawListener(this);
                          int bottomPadding = mNestedScrollView.getPaddingBottom() + mMagicSearchSuggestions.getMeasuredHeight();
                          mNestedScrollView.setPadding(mNestedScrollView.getPaddingLeft(),
                                  mNestedScrollView.getPaddingTop(), mNestedScrollView.getPaddingRight(), bottomPadding);
                          return true;
                       }
                    });
         } else {
            mMagicSearchSuggestions.setVisibility(View.GONE);
         }
      }

      // Both the empty view and the result list start hidden; retrieveMarkets then decides what
      // appears.
      showEmptyView(false);
      showListView(false);
   }

   @Override
   public void onActivityResult(int requestCode, final int resultCode, Intent data) {
      switch (requestCode) {
         case REQUEST_LOCATION_CODE:
            // Handles the result of the location-settings resolution started in
            // onLocationServicesDisabled with the same request code.
            Analytics.breadcrumb("location services " + (resultCode == Activity.RESULT_OK ? "on" : "off"));
            switch (resultCode) {
               case Activity.RESULT_OK:
                  // After the user turns location on, a progress bar shows while a fix is awaited;
                  // if no GeoMarketUpdateEvent removes the timeout within 8000 ms,
                  // GotoNextScreenRunnable sends the user to OutsideGeofenceActivity.
                  showProgressBar(true);
                  getRentaDexApplication().initLocation();
                  mHandler.postDelayed(mGotoNextScreen, 8000);
                  break;
               case Activity.RESULT_CANCELED:
               default:
                  onLocationServicesDeclined();
                  break;
            }
            break;
      }
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // An empty permissions array means the request was interrupted, so nothing is forwarded to
      // the dispatcher in that case.
      if (permissions.length != 0) {
         PlaceSearchListFragmentPermissionsDispatcher.onRequestPermissionsResult(PlaceSearchListFragment.this, requestCode, grantResults);
      }
   }

   /**
    * Same start as a successful settings resolution: show progress, start location, and arm the
    * 8-second fallback.
    */
   void getLocationPermission() {
      showProgressBar(true);
      getRentaDexApplication().initLocation();
      mHandler.postDelayed(mGotoNextScreen, 8000);
   }

   void onDeniedForLocation() {
      onLocationServicesDeclined();
   }

   @Subscribe
   public void onGeoMarket(GeoMarketUpdateEvent event) {
      // Acts only for a pending current-location tap, and only once the session actually holds a
      // current-location market; then the timeout is cancelled and that market is opened.
      if (mWasCurrentLocationTapped) {
         Market currentLocationMarket = getSession().getCurrentLocationMarket();
         if (currentLocationMarket != null) {
            showProgressBar(false);
            mHandler.removeCallbacks(mGotoNextScreen);
            marketTapped(currentLocationMarket);
         }
      }
   }

   @Subscribe
   public void onLocationServicesDisabled(LocationServicesDisabledEvent event) {
      // The fallback timer is cancelled first, so the settings dialog or the declined path is not
      // raced by the 8-second timeout.
      mHandler.removeCallbacks(mGotoNextScreen);
      // Only RESOLUTION_REQUIRED can be fixed by a system dialog; every other status goes straight
      // to the declined path.
      if (event.mStatus.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
         try {
            if (isAdded() && (getActivity() != null)) {
               // Show the resolution dialog
               event.mStatus.startResolutionForResult(getActivity(), REQUEST_LOCATION_CODE);
            }
         } catch (IntentSender.SendIntentException e) {
            LogUtils.error(e);
         }
      } else {
         onLocationServicesDeclined();
      }
   }

   /**
    * Leaves the search screen for OutsideGeofenceActivity and finishes the host activity when it
    * is still attached.
    */
   void onLocationServicesDeclined() {
      Intent intent = new Intent(getContext(), OutsideGeofenceActivity.class);
      startActivity(intent);
      if (getActivity() != null) {
         getActivity().finish();
      }
   }

   /**
    * Holds the fragment weakly so a pending 8-second post does not keep a destroyed fragment
    * alive; it runs the declined path only when the fragment still exists and is added.
    */
   private static class GotoNextScreenRunnable extends WeakRunnable<PlaceSearchListFragment> {
      public GotoNextScreenRunnable(PlaceSearchListFragment weakReference) {
         super(weakReference);
      }

      @Override
      public void run() {
         PlaceSearchListFragment fragment = weakRef.get();
         if (fragment != null && fragment.isAdded()) {
            fragment.onLocationServicesDeclined();
         }
      }
   }

   /**
    * Clears the active options, redraws the chip bar so chips show as inactive, and empties the
    * span's emoji prefix so the field no longer shows it.
    */
   void clearMagic() {
      mMagicSearchOptionUsed.clear();
      mMagicSearchSuggestions.getAdapter().notifyDataSetChanged();
      mMagicSearchEmojiSpan.clearMagicSearchOptions();
   }

   @Override
   public void setEmptyText(CharSequence text) {
      ((TextView) getView().findViewById(R.id.empty_view_text)).setText(text);
   }

   @Override
   public Context getContext() {
      // Overridden to return the activity, so it is null whenever the fragment is detached;
      // updateNoInternetView relies on that null check.
      return getActivity();
   }

   @Override
   public void onAllCitiesResponseReceived(MarketResponse response) { // Not displayed
   }

   @Override
   public void onSuggestedCitiesResponseReceived(List<Market> response) {
      // Caches the cities on the session so later retrieveMarkets calls skip the request, then
      // appends them to the group and shows the popular-markets row.
      getSession().setSuggestedCities(response);
      mSuggestedCitiesMarketGroup.getMarkets().addAll(response);
      mPopularMarketsAdapter.notifyDataSetChanged();
      mPopularMarkets.setVisibility(View.VISIBLE);
   }

   private static class CurrentLocationMarketPlaceholder extends Market {
      private static final long serialVersionUID = -2394822595364369997L;

      private String displayName = null;
      private String id = null;

      CurrentLocationMarketPlaceholder(final String displayName, final String id) {
         // Most constructor fields are null or zero; the name and id are also kept locally and
         // returned by the overrides below.
         super(id, null, null, displayName, null, null, 0, 0, null, null, null);
         this.displayName = displayName;
         this.id = id;
      }

      @Override
      public String getId() {
         return id;
      }

      @Override
      public String getDisplayName() {
         return displayName;
      }
   }

   private void setClickListeners() {
      // Called again after each adapter swap; dispatches by the type of the tapped item, with the
      // placeholder check first because it is also a Market.
      getAdapterView().setOnItemClickListener(
              new AdapterView.OnItemClickListener() {
                 @Override
                 public void onItemClick(@SuppressWarnings("unused") final AdapterView<?> parent, final View view,
                                         int position, @SuppressWarnings("unused") final long id) {

                    final Object thingAtPosition = getListAdapter().getItem(position);

                    if (thingAtPosition instanceof CurrentLocationMarketPlaceholder) {
                       Market currentLocationMarket = getSession().getCurrentLocationMarket();
                       if (currentLocationMarket != null) {
                          marketTapped(currentLocationMarket);
                       } else {
                          // From the result list, a placeholder with no session location goes
                          // straight to OutsideGeofenceActivity instead of requesting permission.
                          final Intent intent = new Intent(getContext(), OutsideGeofenceActivity.class);
                          startActivity(intent);
                       }
                    } else if (thingAtPosition instanceof Market) {
                       marketTapped((Market) thingAtPosition);
                    } else if (thingAtPosition instanceof Place) {
                       Place place = (Place) thingAtPosition;
                       if ("Favorites".equals(place.getSource())) {
                          favoriteTapped(place);
                       } else {
                          placeTapped((Place) thingAtPosition);
                       }
                    } else if (thingAtPosition instanceof RecentLocation) {
                       recentLocationTapped((RecentLocation) thingAtPosition);
                    }
                 }
              }
      );
   }

   public void retrieveMarkets() {
      // Does nothing when offline (updateNoInternetView already shows the offline view) or when a
      // load is in progress.
      if (!updateNoInternetView() && !mIsRetrievingMarkets) {
         mIsRetrievingMarkets = true;

         // A null popular-markets cache means the escape feed was never loaded; the feed request
         // is asynchronous and its callback refills the sections and clears the busy flag.
         if (getSession().getPopularMarkets() == null) {
            getEscapeFeed();
         } else {
            // With cached data the sections are rebuilt synchronously, but only while attached
            // since updateSections reads resources.
            if (isAdded()) {
               updateSections();
            }
            finishRetrievingMarkets();
         }

         // Suggested cities load independently of the feed: fetched through the presenter when
         // uncached, otherwise copied from the session into the group.
         List<Market> popularMarkets = getSession().getSuggestedCities();
         if (popularMarkets == null) {
            mPopularMarketPresenter.getSuggestedCities();
         } else {
            mSuggestedCitiesMarketGroup.getMarkets().clear();
            mSuggestedCitiesMarketGroup.getMarkets().addAll(popularMarkets);
            mPopularMarketsAdapter.notifyDataSetChanged();
            mPopularMarkets.setVisibility(View.VISIBLE);
         }
      }
   }

   private void getEscapeFeed() {
      showProgressBar(true);
      // Uses the session's current market only when no collection is selected; otherwise falls
      // back to the primary market of the last room response, or null when there is none.
      if (!getSession().hasSelectedCollection() && getSession().hasCurrentMarket()) {
         mEscapePresenter.getEscapeFeed(getSession().getCurrentMarket());
      } else {
         RoomResponse lastRoomResponse = getSession().memoryCache.lastRoomResponse;
         mEscapePresenter.getEscapeFeed(lastRoomResponse != null ? lastRoomResponse.getPrimaryMarket() : null);
      }
   }

   public void finishRetrievingMarkets() {
      mIsRetrievingMarkets = false;
   }

   private void updateSections() {
      // Rebuilds the current-location group with exactly one entry: the session's market, or a
      // placeholder whose name and id are both the current_location string.
      mCurrentLocationMarket.getMarkets().clear();
      if (getSession().getCurrentLocationMarket() != null) {
         final Market market = getSession().getCurrentLocationMarket();
         mCurrentLocationMarket.getMarkets().add(market);
      } else {
         mCurrentLocationMarket.getMarkets().add(new CurrentLocationMarketPlaceholder(getResources().getString(R.string.current_location), getResources().getString(R.string.current_location)));
      }
      mCurrentLocation.setText(mCurrentLocationMarket.getMarkets().get(0).getDisplayName());

      mFavorites.setText(mFavoritePlace.getDisplayName());

      mRecentLocations.clear();
      // Recent searches are refilled from the session on every rebuild and their row hidden when
      // none exist.
      mRecentLocations.addAll(getSession().getRecentLocations(10));
      mRecents.setVisibility(Utilities.isEmpty(mRecentLocations) ? View.GONE : View.VISIBLE);

      mPlaylists.clear();
      List<EscapeFeed.FeedItem> playlists = getSession().getPlaylists();
      if (!Utilities.isEmpty(playlists)) {
         mPlaylists.addAll(playlists);
      }
      mPlaylistsAdapter.notifyDataSetChanged();
      mEscapePlaylists.setVisibility(Utilities.isEmpty(mPlaylists) ? View.GONE : View.VISIBLE);

      // A null session list leaves mMostBooked as it was; the row is shown only when the list has
      // items.
      List<EscapeFeed.FeedItem> mostBooked = getSession().getPopularMarkets();
      if (mostBooked != null) {
         mMostBooked.clear();
         mMostBooked.addAll(mostBooked);
      }
      mMostBookedAdapter.notifyDataSetChanged();
      mMostBookedMarkets.setVisibility(Utilities.isEmpty(mMostBooked) ? View.GONE : View.VISIBLE);

      List<Market> popularMarkets = getSession().getSuggestedCities();
      if (popularMarkets != null) {
         mSuggestedCitiesMarketGroup.getMarkets().clear();
         mSuggestedCitiesMarketGroup.getMarkets().addAll(popularMarkets);
      }
      mPopularMarketsAdapter.notifyDataSetChanged();
      mPopularMarkets.setVisibility(Utilities.isEmpty(mSuggestedCitiesMarketGroup.getMarkets()) ? View.GONE : View.VISIBLE);

      // Switches back to the home sections, hiding the suggestion list and empty view.
      showNestedScrollView(true);
      showListView(false);
      showEmptyView(false);
      mSearchScreenList.setVisibility(View.VISIBLE);

      if (!mAnimated) {
         mAnimated = true;
         // Location, favorites and divider slide in together from 48dp below; each visible section
         // then starts 200 ms after the previous one, in the order recents, playlists, popular
         // markets, most booked.
         float translationY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
         ViewGroup parent;
         Interpolator interpolator = new DecelerateInterpolator();
         long animationDuration = 200;
         long delay = 0;
         parent = (ViewGroup) mCurrentLocation.getParent();
         animateItemEntry(translationY, parent, interpolator, animationDuration, delay);
         parent = (ViewGroup) mFavorites.getParent();
         animateItemEntry(translationY, parent, interpolator, animationDuration, delay);
         View divider = getView().findViewById(R.id.searchScreenDivider);
         animateItemEntry(translationY, divider, interpolator, animationDuration, delay);
         if (mRecents.getVisibility() == View.VISIBLE) {
            delay += animationDuration;
            animateItemEntry(translationY, mRecents, interpolator, animationDuration, delay);
         }
         if (mEscapePlaylists.getVisibility() == View.VISIBLE) {
            delay += animationDuration;
            animateItemEntry(translationY, mEscapePlaylists, interpolator, animationDuration, delay);
         }
         if (mPopularMarkets.getVisibility() == View.VISIBLE) {
            delay += animationDuration;
            animateItemEntry(translationY, mPopularMarkets, interpolator, animationDuration, delay);
         }
         if (mMostBookedMarkets.getVisibility() == View.VISIBLE) {
            delay += animationDuration;
            animateItemEntry(translationY, mMostBookedMarkets, interpolator, animationDuration, delay);
         }
         // Focuses the search field and opens the keyboard after the animations; the delay caps
         // the stagger at 400 ms, so with all four sections visible (delay 800) it waits 200 + 400
         // + 50 = 650 ms, and with only recents (delay 200) it waits 450 ms.
         new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
               if (isAdded() && getActivity() != null) {
                  mSearchView.requestFocus();
                  KeyboardUtil.showSoftKeyboard(getActivity());
                  mMagicSearchSuggestions.getAdapter().notifyDataSetChanged();
               }
            }
         }, 200 + Math.min(delay, 400) + 50);
      }
   }

   private void showProgressBar(boolean flag) {
      // Showing progress hides every content view first; hiding it only hides the progress layout
      // and leaves the caller to show content.
      if (flag) {
         showEmptyView(false);
         showListView(false);
         mSearchScreenList.setVisibility(View.GONE);
         mProgressLayout.setVisibility(View.VISIBLE);
      } else {
         mProgressLayout.setVisibility(View.GONE);
      }
   }

   protected void showEmptyView(boolean flag) {
      // Toggles the adapter view's empty view, which must be set on it.
      getAdapterView().getEmptyView().setVisibility(flag ? View.VISIBLE : View.GONE);
   }

   private void showListView(boolean flag) {
      getAdapterView().setVisibility(flag ? View.VISIBLE : View.GONE);

      if (hasListView()) {
         // The suggestion list draws no dividers; this runs on every toggle, not only when
         // showing.
         getListView().setDivider(null);
         getListView().setDividerHeight(0);
      }
   }

   private void showNestedScrollView(boolean flag) {
      mNestedScrollView.setVisibility(flag ? View.VISIBLE : View.GONE);
   }


   public void marketTapped(Market tappedMarket) {
      Analytics.trackCityClickedEvent(getContext(), tappedMarket.getDisplayName());
      String eventKey = "app.markets.selected_from.popular";
      // A market found in the current-location group is tracked as selected from current location;
      // any other market counts as popular.
      if (mCurrentLocationMarket.getMarketIndex(tappedMarket) != -1) {
         eventKey = "app.markets.selected_from.current_location";
      }
      Analytics.trackSearchTap(eventKey, this, tappedMarket.getDisplayName(),
              tappedMarket.getName(), null, null);
      loadHotelList(tappedMarket);
   }

   public void placeTapped(Place tappedPlace) {
      // Tracks the query, including appended magic keywords, and the active magic options before
      // forwarding the place and query.
      final String query = getQuery();
      Analytics.trackSearchTap("app.markets.selected_from.search_results", this,
              tappedPlace.getName(), tappedPlace.getName(), query, mMagicSearchOptionUsed);
      mMarketListFragmentListener.onPlaceSuggestionSelected(tappedPlace, query);
   }

   public void favoriteTapped(Place tappedPlace) {
      Analytics.track("favorites.selected_from.place_search", this);
      mMarketListFragmentListener.onFavoritesTapped(tappedPlace);
      // The escape source is set after the listener is called, so the activity's handler runs
      // before the session records the source.
      getSession().setEscapeSource("favorites", "favorites");
   }

   public void recentLocationTapped(RecentLocation tappedRecent) {
      Analytics.trackSearchTap("app.markets.selected_from.recently_viewed", this,
              tappedRecent.getName(), tappedRecent.getName(), null, null);
      // Builds a Place from the stored recent entry and restores its check-in date and night count
      // only when hasValidDates accepts them for mToday.
      Place tappedPlace = new Place(tappedRecent.getTimeZoneOffset(), tappedRecent.getName(),
              tappedRecent.getPlaceSource(), tappedRecent.getPlaceId());
      if (tappedRecent.hasValidDates(mToday)) {
         getSession().setCheckInDate(tappedRecent.getCheckInDate());
         getSession().setSelectedNumberOfNights(tappedRecent.getNumberOfNights());
      }
      mMarketListFragmentListener.onPlaceSuggestionSelected(tappedPlace, null);
   }

   private void loadHotelList(Market selectedMarket) {
      mMarketListFragmentListener.onMarketItemSelected(selectedMarket);
   }

   @Subscribe
   public void onNavigationDrawerUpdate(NavigationDrawerUpdateEvent event) {
      final Activity activity = getActivity();
      // Hides the keyboard only when the navigation drawer reports it is open.
      if (activity != null && event.getNavigationDrawer().isDrawerOpen(event.getView())) {
         KeyboardUtil.hideSoftKeyboard(activity);
      }
   }

   @Subscribe
   public void onRefresh(FragmentRefreshEvent event) {
      String searchQuery = getQuery();
      // With no active query the home sections are reloaded from scratch after dropping the cached
      // market response and scroll position; otherwise the current query is sent again.
      if (TextUtils.isEmpty(searchQuery)) {
         mMarketListFirstVisiblePosition = 0;
         getSession().setLastMarketResponse(null);

         retrieveMarkets();
      } else {
         mSuggestionPresenter.onQueryTextChange(searchQuery);
      }
   }

   @Override
   public void onError(RentaDexException error) {
      try {
         // The default message is replaced by the exception's message when it has one, but reset
         // to the default again when the session has no bookings.
         String errorMessage = getString(R.string.error_conditions_hotels);
         if (error.getMessage() != null) {
            errorMessage = error.getMessage();
         }

         // Drops any suggestion adapter so the empty view with the error text can show.
         updateAdapter(null);

            //Show View with no data view
            if (!getSession().getBookings().isEmpty()) {
               mBookingsButton.setVisibility(View.VISIBLE);
            } else {
               errorMessage = getString(R.string.error_conditions_hotels);
            }
            mNoConnectionImage.setVisibility(View.GONE);
            mNoConnectionTitle.setVisibility(View.GONE);

            mTryAgainButton.setVisibility(View.VISIBLE);
            mSearchScreenList.setVisibility(View.GONE);
            setEmptyText(errorMessage);
            showProgressBar(false);
            showEmptyView(true);
            // Clears the busy flag so Try again can call retrieveMarkets again; the try block logs
            // failures such as getString on a detached fragment.
            finishRetrievingMarkets();
      } catch (Exception e) {
         LogUtils.error(e);
      }
   }

   @Override
   public void onEscapeFeedReceived(EscapeFeed escapeFeed) {
      showProgressBar(false);
      List<EscapeFeed.FeedItem> feed = escapeFeed.getFeed();
      LinkedList<EscapeFeed.FeedItem> popular = new LinkedList<>();
      ArrayList<EscapeFeed.FeedItem> playlists = new ArrayList<>();
      // Items of type collection go to playlists whatever their section; other items are kept only
      // when their section is popular, and the rest are dropped.
      for (EscapeFeed.FeedItem item : feed) {
         if ("collection".equals(item.getItemType())) {
            playlists.add(item);
            continue;
         }

         if ("popular".equals(item.getSectionType())) {
            popular.add(item);
         }
      }

      getSession().setPlaylists(playlists);
      getSession().setPopularMarkets(popular);
      mMostBooked.addAll(popular);
      // Both lists are cached on the session first, because updateSections rebuilds every row from
      // the session.
      updateSections();
      finishRetrievingMarkets();
   }

   public boolean onQueryTextChange(String newText) {
      // Returns early while detached, since debounced emissions can arrive after the fragment is
      // removed.
      if (!isAdded()) {
         return true;
      }
      // With magic options active and a non-blank query, the text is trimmed and a space plus the
      // joined keywords appended, so " paris " becomes "paris " followed by the keywords; a blank
      // query is passed on unchanged.
      if (!Utilities.isEmpty(mMagicSearchOptionUsed) && (newText != null)
              && (!TextUtils.isEmpty(newText.trim()))) {
         newText = newText.trim() + " " + SettingsResponse.MagicSearchOption.joinKeywords(" ", mMagicSearchOptionUsed);
      }
      mCurrentQuery = newText;
      return mSuggestionPresenter.onQueryTextChange(newText);
   }

   @Override
   public void onNewSuggestions(List<Place> suggestions, final String searchQuery) {
      // An empty result still installs a new adapter, so the empty view shows the no-results text
      // with both action buttons hidden.
      if (Utilities.isEmpty(suggestions)) {
         Analytics.trackWithSearchText("app.markets.search_no_results", searchQuery, this);
         setEmptyText(getString(R.string.places_no_results));
         mTryAgainButton.setVisibility(View.GONE);
         mBookingsButton.setVisibility(View.GONE);
      }
      final PlacesSuggestionAdapter mAdapter = new PlacesSuggestionAdapter(getActivity(), suggestions);
      updateAdapter(mAdapter);
   }

   @Override
   public void onQueryTooShort() {
      // Returns to the home sections and forgets the query, so onResume and onRefresh treat the
      // search as empty.
      showListView(false);
      showEmptyView(false);
      mSearchScreenList.setVisibility(View.VISIBLE);
      mCurrentQuery = null;
   }

   @Override
   public String getQuery() {
      return mCurrentQuery;
   }

   public void updateAdapter(final BaseAdapter adapter) {
      // Identity check: passing the current adapter, or null when none is set, changes nothing; a
      // new adapter replaces the list contents, rebinds the click listener and hides the home
      // sections.
      if (mAdapter != adapter) {
         mAdapter = adapter;
         setListAdapter(adapter);
         setClickListeners();
         showListView(true);
         mSearchScreenList.setVisibility(View.GONE);
      }
   }

   private boolean updateNoInternetView() {
      // Counts as offline only with a context; when detached it reports online and changes no
      // views.
      boolean isOffline = getContext() != null &&
              !ConnectivityUtils.isConnectedToAnActiveDataNetwork(getContext());
      if (isOffline) {
         mNoConnectionImage.setVisibility(View.VISIBLE);
         mNoConnectionTitle.setVisibility(View.VISIBLE);

         mBookingsButton.setVisibility(View.GONE);
         mTryAgainButton.setVisibility(View.VISIBLE);
         setEmptyText(getString(R.string.message_no_connection));
         showProgressBar(false);
         showEmptyView(true);
         showNestedScrollView(false);
         showListView(false);
         finishRetrievingMarkets();
      }
      return isOffline;
   }

   @Override
   public void onMagicSeachOptionActivated(int position, SettingsResponse.MagicSearchOption magicSearchOption) {
      // Records the option, redraws its chip, and appends its emoji to the span before the text is
      // touched, because the span's width depends on the emoji.
      mMagicSearchOptionUsed.add(magicSearchOption);
      mMagicSearchSuggestions.getAdapter().notifyItemChanged(position, true);
      mMagicSearchEmojiSpan.moreMagicSearchOptions(magicSearchOption.emoji());
      if (mClearButton.getAlpha() == 0) {
         mClearButton.animate().alpha(1);
         mClearButton.setEnabled(true);
      }
      // Ensures the text has at least one character, since setSpan below covers range 0 to 1 and
      // would fail on an empty Editable; removing the span first keeps a single instance attached.
      updateSearchViewMagicDisplay();
      mSearchView.getText().removeSpan(mMagicSearchEmojiSpan);
      mSearchView.getText().setSpan(mMagicSearchEmojiSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

      Analytics.track("magic_search.added", this, magicSearchOption);
      KeyboardUtil.showSoftKeyboard(getActivity());
   }

   @Override
   public void onMagicSearchOptionDeactivated(int position, SettingsResponse.MagicSearchOption magicSearchOption) {
      // Looks up the option by equality to remove it, then rebuilds the span's emoji from all
      // remaining options in order.
      int index = mMagicSearchOptionUsed.indexOf(magicSearchOption);
      mMagicSearchOptionUsed.remove(index);
      mMagicSearchSuggestions.getAdapter().notifyItemChanged(position, true);
      mMagicSearchEmojiSpan.clearMagicSearchOptions();
      mMagicSearchEmojiSpan.moreMagicSearchOptions(SettingsResponse.MagicSearchOption.joinEmoji("", mMagicSearchOptionUsed));
      updateSearchViewMagicDisplay();

      Analytics.track("magic_search.removed", this, magicSearchOption);
   }

   private void updateSearchViewMagicDisplay() {
      Editable text = mSearchView.getText();
      // An empty field gets a single space so the emoji span has a character to attach to.
      if (TextUtils.isEmpty(text)) {
         text.append(" ");
      } else if (Utilities.isEmpty(mMagicSearchOptionUsed) && TextUtils.isEmpty(text.toString().trim())) {
         text.delete(0, 1);
      } else {
         // Reassigns the text so the field lays it out again with the span's new width, then moves
         // the cursor to the end.
         mSearchView.setText(text);
         mSearchView.setSelection(text.length());
      }
   }

   /**
    * Replaces the spanned characters with the accumulated emoji, a space and the original
    * characters; getSize and draw must agree on this layout so the cursor lines up.
    */
   public static class MagicSearchEmojiSpan extends ReplacementSpan {
      private String mEmoji;

      public MagicSearchEmojiSpan() {
         mEmoji = "";
      }

      @Override
      public int getSize(Paint paint, CharSequence text, int start, int end,
                         Paint.FontMetricsInt fm) {
         // Width is the spanned text's width plus, when emoji are set, the width of the emoji
         // followed by a space; with no emoji it is just the text width.
         float translation = paint.measureText(text, start, end);
         int width = (int) translation;
         if (!TextUtils.isEmpty(mEmoji)) {
            float emojiWidth = paint.measureText(mEmoji + " ");
            translation += emojiWidth;
            width = (int) translation;
         }

         return width;
      }

      @Override
      public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                       int top, int y, int bottom, Paint paint) {
         String magicTextToDraw = "";
         // Draws at the baseline y the same string that getSize measured, so the emoji prefix
         // appears before the first character.
         magicTextToDraw += !TextUtils.isEmpty(mEmoji) ? mEmoji + " " + text.subSequence(start, end) : text.subSequence(start, end);
         canvas.drawText(magicTextToDraw, x, y, paint);
      }

      public void moreMagicSearchOptions(String emoji) {
         // Concatenates, so activating two options shows both emoji in activation order;
         // clearMagicSearchOptions resets to empty.
         mEmoji += emoji;
      }

      public void clearMagicSearchOptions() {
         mEmoji = "";
      }
   }
}
