/*
 * Shows one hotel's details for the room held in the session: a scrolling list under a photo
 * gallery header, a book button labelled with the price, favorite and share menu items, and booker
 * photo upload. onResume sizes the header from the screen and the hotel name, attaches the list
 * adapter and a scroll listener that tints the toolbar and status bar and shifts the gallery, then
 * subscribes to the event bus and to favorites; onPause undoes each of these. Booking goes to the
 * order summary screen and returns through onActivityResult, which also handles login, currency
 * change and gallery results. Presenter callbacks for rooms, favorites and photo upload update the
 * button, the heart icon and dialogs. A background thread builds the share targets that the share
 * menu item waits for.
 */
package com.rentadex.android.prod.activity.hotels;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.apptimize.Apptimize;
import com.google.android.gms.maps.model.VisibleRegion;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RentaDexFragmentActivity;
import com.rentadex.android.prod.activity.IBottomSheetHandler;
import com.rentadex.android.prod.activity.login.LoginActivity;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.RoomsOperationCallback;
import com.rentadex.android.prod.application.AppRater;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.application.SessionStoreUserPreferences;
import com.rentadex.android.prod.controls.HTBottomSheetDialog;
import com.rentadex.android.prod.events.ActionBarUpdateEvent;
import com.rentadex.android.prod.events.BusDriver;
import com.rentadex.android.prod.events.RefreshRoomsEvent;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.AvailableRoomType;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.Hotel;
import com.rentadex.android.prod.model.HotelStats;
import com.rentadex.android.prod.model.MarketWatch;
import com.rentadex.android.prod.model.Photos;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.model.RoomResponse;
import com.rentadex.android.prod.model.favorites.FavoriteHotels;
import com.rentadex.android.prod.model.v2.Market;
import com.rentadex.android.prod.model.v2.Place;
import com.rentadex.android.prod.presenters.FavoritesPresenter;
import com.rentadex.android.prod.presenters.HotelListPresenter;
import com.rentadex.android.prod.presenters.IFavoritesPresenter;
import com.rentadex.android.prod.presenters.IHotelListPresenter;
import com.rentadex.android.prod.presenters.IPhotosUploadPresenter;
import com.rentadex.android.prod.presenters.PhotosUploadPresenter;
import com.rentadex.android.prod.util.ActionBarUtils;
import com.rentadex.android.prod.util.ActivityUtils;
import com.rentadex.android.prod.util.BranchMetricsUtil;
import com.rentadex.android.prod.util.ConnectivityUtils;
import com.rentadex.android.prod.util.DateUtils;
import com.rentadex.android.prod.util.FontManager;
import com.rentadex.android.prod.util.ImageUtils;
import com.rentadex.android.prod.util.LogUtils;
import com.rentadex.android.prod.util.MessageUtils;
import com.rentadex.android.prod.util.OptionsMenuManager;
import com.rentadex.android.prod.util.ShareUtils;
import com.rentadex.android.prod.util.StringFormatUtils;
import com.rentadex.android.prod.util.Utilities;
import com.rentadex.android.prod.views.IFavoritesView;
import com.rentadex.android.prod.views.IHotelListView;
import com.rentadex.android.prod.views.IPhotosUploadView;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

public class HotelDetailsActivity extends RentaDexFragmentActivity
        implements IBottomSheetHandler, IFavoritesView, IHotelListView, IPhotosUploadView {
    /**
     * Intent extra keys read in onCreate and onResume; the favorite and nearby-market flags are
     * passed on to the list adapter and to the order summary screen.
     */
    public static final String EXTRA_HOTEL_STATS = "EXTRA.HOTEL_STATS";
    public static final String EXTRA_IS_FAVORITE = "EXTRA_IS_FAVORITE";
    public static final String EXTRA_FROM_NEARBY_MARKET = "EXTRA_FROM_NEARBY_MARKET";

    public static final double MAP_HOTEL_DISTANCE_THRESHOLD = 10.0;
    public static final String BOOKING_EXTRA = "BOOKING_EXTRA";
    private static final String TAG_GALLERY_POSITION = "Tag.GALLERY_POSITION";
    private static final String TAG_BOOKING = "Tag.BOOKING";
    /**
     * Used two ways by the scroll listener: as the divisor that turns the pixel distance of list
     * item 1 into a title offset, and as the dp offset the title rests at while hidden.
     */
    private static final float ACTION_BAR_TITLE_TRANSLATION_Y = 5;
    public static final String SELECTED_BADGE_EXTRA = "SELECTED_BADGE_EXTRA";

    /**
     * Ids for the managed dialogs built in onCreateDialog and given their message in
     * onPrepareDialog from the Bundle passed to showDialog.
     */
    static final int DIALOG_CURRENCY_CHANGED = 1;
    public static final int DIALOG_HOTEL_PROFILE_FETCH_FAILED = 2;

    static final String DIALOG_CURRENCY_CHANGED_OLD_CURRENCY_KEY =
            "DIALOG_CURRENCY_CHANGED_OLD_CURRENCY_KEY";
    private static final String DIALOG_CURRENCY_CHANGED_NEW_CURRENCY_KEY =
            "DIALOG_CURRENCY_CHANGED_NEW_CURRENCY_KEY";
    public static final String DIALOG_HOTEL_PROFILE_FETCH_FAILED_MESSAGE_KEY =
            "DIALOG_HOTEL_PROFILE_FETCH_FAILED_MESSAGE_KEY";

    /**
     * Room label and price separated by a bar with three spaces on each side; prepareBookButton
     * relies on this layout, because the bar sits exactly three characters after the label, which
     * is where it places its one-character color span.
     */
    private static final String BUTTON_TEXT_FORMAT = "%s   |   %s";

    private static final int LOGIN_REQUEST_CODE = 47;

    /**
     * Copy of the session's selected room taken in onCreate; onBackPressed writes it back to the
     * session, and checkIfRoomStillAvailable compares it with the session's current one.
     */
    Room mSelectedRoom;
    private Button mBookButton;
    TextView mSocialProof;
    ListView mListView;
    HotelDetailsGallery mGallery;
    private GalleryPageAdapter mGalleryPageAdapter;
    /**
     * Pixel height of the gallery header, computed in each onResume as screen height minus action
     * bar minus the space the hotel name needs; the list adapter and the scroll limit are built
     * from it.
     */
    int mHeaderHeight;
    private int mWidth;
    private int mHeight;
    /**
     * Gallery page restored from saved state; 0 means nothing was restored, and onResume then
     * starts on the adapter's first position.
     */
    private int mGalleryPosition;
    /**
     * Booking returned by the order summary screen; when it carries a display price, the book
     * button shows that price and the room types it lists become the choice onBackPressed applies.
     */
    private Booking mBooking;
    /**
     * Screen size seen at the previous onResume; both start at 0, so the first resume always
     * builds the adapter, scroll listener and gallery, and later resumes rebuild them only after
     * the size changes.
     */
    private int mPreviousScreenWidth;
    private int mPreviousScreenHeight;
    private Place mPlace;
    /**
     * Set in onCreate and cleared on the first window focus, so the initial scroll that lifts the
     * hotel content into view runs only once per instance.
     */
    private boolean mOffsetHotelDetailsList;
    /**
     * Half the book button's height in pixels; it offsets both the toolbar fade and the initial
     * list scroll so content is measured from the middle of the button.
     */
    int mHalfHeightOfBookingButton = 0;
    private Toolbar mToolbar;
    TextView mActionBarTitle;
    private IHotelListPresenter mHotelListPresenter;
    IFavoritesPresenter mFavoritesPresenter;
    private IPhotosUploadPresenter mPhotosUploadPresenter;
    /**
     * Whether the hotel is a favorite. The menu tap flips it at once, the error callbacks flip it
     * back, and each favorites emission resets it from the server list.
     */
    boolean mIsFavorite;
    private Subscription mFavoritesSubscription;
    /**
     * Filled in asynchronously by the link listener created in onCreate, and embedded as-is into
     * the share message body.
     */
    private StringBuilder mDeepLinkUrl;
    ArrayList<Intent> mChooserAppList;
    BottomSheetDialog mBottomSheetDialog;
    private boolean mIsGeoLocated;
    MenuItem mShareMenuItem;
    /**
     * Written by the share-preparation thread after the chooser list is complete, and polled by
     * the share menu thread; volatile so the polling thread sees that write.
     */
    volatile boolean mIsShareReady = false;
    /**
     * Market id used in share links: the session's current market when there is one, else the
     * hotel's market city id; the share menu item is shown only when it is non-null.
     */
    String mDeeplinkMarketId;
    private Market mMarket = null;
    /**
     * Starts as an empty list so onBackPressed's emptiness check needs no null guard until a
     * booking supplies the room types.
     */
    private List<AvailableRoomType> mAvailableRoomTypes = Collections.emptyList();
    /**
     * Set just before launching login for booker photos, so the login result opens photo selection
     * instead of the order summary.
     */
    private boolean mLoginForBookerPhotos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a selected room there is nothing to show, so the activity closes before
        // inflating any layout or reading the room.
        if( !getSession().hasSelectedRoom() ) {
            finish();
            return;
        }

        mDeepLinkUrl = new StringBuilder(10);
        mSelectedRoom = getSession().getSelectedRoom();
        setContentView(R.layout.hotel_detail_main_activity);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mActionBarTitle = (TextView) mToolbar.findViewById(R.id.ab_hotel_name);
        // The hotel name in the toolbar starts invisible; the scroll listener fades it in once the
        // name row of the list scrolls away.
        mActionBarTitle.setAlpha(0f);
        setSupportActionBar(mToolbar);

        mSocialProof = (TextView)findViewById(R.id.experimental_social_proof);
        mBookButton = (Button)findViewById(R.id.book);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        if(getSession().hasCurrentMarket()) mMarket = getSession().getCurrentMarket();
        reportHotelView();
        mListView = (ListView)findViewById(android.R.id.list);
        mGallery = (HotelDetailsGallery) findViewById(R.id.hotelDetailsGallery);
        mPlace = getIntent().getParcelableExtra("PLACE_ARG");
        mHotelListPresenter = new HotelListPresenter(this);
        mFavoritesPresenter = new FavoritesPresenter(this);
        mPhotosUploadPresenter = new PhotosUploadPresenter(this, mSelectedRoom.getHotelId());
        ActionBarUtils.setLocationTitle(actionBar, getSession().getLastRoomResponse(), mMarket, mPlace);
        ActionBarUtils.setLengthOfStaySubtitle(actionBar, getSession());

        // Example: a 96 px button height gives 48, the value used by the toolbar fade and the
        // first-focus scroll.
        mHalfHeightOfBookingButton = (int) getResources().getDimension(R.dimen.hotel_dashboard_button_height) / 2;

        mOffsetHotelDetailsList = true;

        HotelStats hotelStats = getIntent().getParcelableExtra(EXTRA_HOTEL_STATS);

        // The social proof banner is shown only when stats arrived with the intent, they ask to be
        // shown on details, and the room is bookable.
        if (hotelStats != null && hotelStats.shouldDisplayOnDetails() && mSelectedRoom.isAvailable()) {
            mSocialProof.setText(hotelStats.hotelDetailsStat());
            mSocialProof.setVisibility(View.VISIBLE);
            // A pre-draw listener is used because the banner's measured height is known only after
            // layout; the height is needed to park it just below its resting place.
            mSocialProof.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Pushes the banner down by its own height so the slide-in starts from fully
                    // offset.
                    mSocialProof.setTranslationY(mSocialProof.getMeasuredHeight());

                    AnimatorSet socialProofAnimation = new AnimatorSet();

                    ObjectAnimator slideIn = ObjectAnimator.ofFloat(mSocialProof, View.TRANSLATION_Y, 0).setDuration(250);
                    slideIn.setInterpolator(new AccelerateDecelerateInterpolator());
                    slideIn.setStartDelay(1750);

                    ObjectAnimator slideOut = ObjectAnimator.ofFloat(mSocialProof, View.TRANSLATION_Y, mSocialProof.getMeasuredHeight()).setDuration(250);
                    slideOut.setInterpolator(new DecelerateInterpolator());
                    slideOut.setStartDelay(10000);

                    // Sequential play: after 1750 ms the banner slides in over 250 ms, then after
                    // another 10 s it slides back out over 250 ms.
                    socialProofAnimation.playSequentially(slideIn, slideOut);
                    socialProofAnimation.start();

                    // Removing the listener after the first pass means the animation runs once
                    // rather than on every frame.
                    mSocialProof.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        }

        // Prefer the market the user is browsing; a hotel opened without one falls back to its own
        // market city id.
        if (mMarket != null) {
            mDeeplinkMarketId = mMarket.getId();
        } else {
            mDeeplinkMarketId = mSelectedRoom.getHotel().getMarketCityId();
        }

        if(savedInstanceState == null) {
            // Create a deeplink only if it isn't an Activity restore
            BranchMetricsUtil.createHotelDetailsUrl(this, getSession().getAccount(), "android_other", mDeeplinkMarketId, mSelectedRoom, new BranchMetricsUtil.BranchLinkCreationListener(mDeepLinkUrl));
        }
        // Starts building share targets in the background straight away so they are likely ready
        // by the time the share item is tapped.
        initChooserIntent();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read on every resume because the geolocated flag is passed to the presenter when rooms
        // are refreshed.
        mIsGeoLocated = getSession().isAroundMeMarket();

        int actionBarSize = Utilities.getActionBarSize(this);
        int[] screenSize = Utilities.getScreenSize(this);
        mWidth = screenSize[0];
        mHeight = screenSize[1];

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, displayMetrics);
        int extraSpace = (int) getResources().getDimension(R.dimen.hotel_details_extra_space);
        int lineSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, displayMetrics);

        Rect textBounds = new Rect();
        TextPaint textPaint = new TextPaint();

        // A 21 sp Roboto paint approximates the hotel name row; the height of a capital M stands
        // for one line of text.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 21, displayMetrics));
        textPaint.setTypeface(FontManager.getRobotoRegular(this));

        String hotelName = mSelectedRoom.getHotel().getName();

        mActionBarTitle.setText(hotelName);

        textPaint.getTextBounds("M", 0, 1, textBounds);

        // breakText counts how many characters fit within the screen width less 32 dp of padding;
        // fewer than the whole name means the name wraps to a second line.
        boolean isMultiline = textPaint.breakText(hotelName, true, mWidth - padding, null) < hotelName.length();

        // Example: a 40 px line height, 60 px extra space and a single-line name give 100 px; a
        // wrapped name with 8 dp (say 24 px) line spacing gives 164 px.
        int hotelNameHeight = textBounds.height() + extraSpace + (isMultiline ? textBounds.height() + lineSpacing : 0);

        // Example: a 1920 px tall screen, a 168 px action bar and a 100 px name row leave a 1652
        // px gallery header.
        mHeaderHeight = mHeight - actionBarSize - hotelNameHeight;

        if (mPreviousScreenWidth != mWidth || mPreviousScreenHeight != mHeight) {

            HotelStats hotelStats = getIntent().getParcelableExtra(EXTRA_HOTEL_STATS);
            boolean isFavorite = getIntent().getBooleanExtra(EXTRA_IS_FAVORITE, false);
            boolean fromNearbyMarket = getIntent().getBooleanExtra(EXTRA_FROM_NEARBY_MARKET, false);

            // The adapter takes the header height, so it is rebuilt whenever the screen size
            // changed and the header had to be resized.
            mListView.setAdapter(new HotelDetailListAdapter(this, mHeaderHeight, mGallery, hotelStats, isFavorite, fromNearbyMarket, mPhotosUploadPresenter));
            mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                // Cap on how far the gallery is moved: the header height plus the action bar, the
                // distance at which the header has fully left the screen.
                private final int maximumOffset = mHeaderHeight + actionBarSize;
                // Last alpha applied to the bars; starting at -1 forces the first scroll callback
                // to set them.
                private int mOldAlpha = -1;
                public int mScrollPosition;
                public int mPreviousFirstVisibleItem;
                public View mFirstView;
                public int mLastTop;
                public int mLastHeight;
                private Drawable[] layers = new Drawable[2];
                boolean mIsAnimating;

                {
                    // Layer 0 is the fixed toolbar gradient; layer 1 is replaced with a tinted
                    // color on each alpha change.
                    layers[0] = ContextCompat.getDrawable(HotelDetailsActivity.this, R.drawable.hotel_details_toolbar_grad);
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                @SuppressLint("NewApi")
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Compute the alpha of background
                    View firstVisibleView = null;
                    // Finds the child view that shows the first visible adapter position, since
                    // child 0 need not be that row.
                    for (int i=0; i<view.getChildCount(); ++i) {
                        View currView = view.getChildAt(i);
                        if (view.getPositionForView(currView) == firstVisibleItem) {
                            firstVisibleView = currView;
                            break;
                        }
                    }
                    if (firstVisibleView!=null) {
                        int viewTop = firstVisibleView.getTop();
                        int viewHeight = firstVisibleView.getHeight();
                        int alpha;

                        if (firstVisibleItem == 0) {
                            // Toolbar opacity grows with how far the header has scrolled past the
                            // middle of the book button, as a share of the header's height.
                            // Example: half button 48, top -200, height 800 gives 152/800*255,
                            // about 48; it is clamped to 0..255.
                            alpha = (int) Math.max(-1f * (mHalfHeightOfBookingButton + viewTop)/viewHeight * 255, 0f);
                            alpha = Math.min(alpha, 255);
                            // The gallery auto-advances only while its header row is the first
                            // visible item; once the header is gone the bars are fully opaque.
                            mGallery.startAutoAdvance();
                        } else {
                            mGallery.stopAutoAdvance();
                            alpha = 255;
                        }

                        // Bars are redrawn only when the alpha changes, so repeated scroll
                        // callbacks at the same position cost nothing.
                        if (alpha != mOldAlpha) {
                            int htPurple = getResources().getColor(R.color.ht_primary);
                            int actionBarColor = Color.argb(alpha, Color.red(htPurple), Color.green(htPurple), Color.blue(htPurple));
                            layers[1] = new ColorDrawable(actionBarColor);
                            // While partly transparent, the gradient layer is kept under the tint
                            // so the toolbar stays readable over photos; at full opacity the plain
                            // color alone is used.
                            getSupportActionBar().setBackgroundDrawable((alpha < 255) ? new LayerDrawable(layers) : layers[1]);

                            // Status bar color can only be set from Lollipop on; it takes the
                            // darker primary color at the same alpha.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                int htPurpleDark = getResources().getColor(R.color.ht_primary_dark);
                                int statusBarColor = Color.argb(alpha, Color.red(htPurpleDark), Color.green(htPurpleDark), Color.blue(htPurpleDark));
                                Window window = HotelDetailsActivity.this.getWindow();
                                window.setStatusBarColor(statusBarColor);
                            }

                            mOldAlpha = alpha;
                        }
                    }

                    // Compute the offset to the image
                    if (mFirstView == null) {
                        // The first child seen is kept and tracked for the rest of the scroll; its
                        // top and height feed the header offset.
                        mFirstView = view.getChildAt(0);
                    }

                    if (mFirstView != null) {
                        int top = mFirstView.getTop();
                        int height = mFirstView.getHeight();
                        int delta;
                        // Same first item: the distance moved is just the change in top. Example:
                        // last top -100, now -130 gives delta 30.
                        if (mPreviousFirstVisibleItem == firstVisibleItem) {
                            delta = mLastTop - top;
                        } else if (firstVisibleItem > mPreviousFirstVisibleItem) {
                            // Moving forward: rows skipped past are counted at the current row
                            // height, plus the rest of the row that left. Example: first item 0 to
                            // 1, last height 1600, last top -1500, top -50 gives 1600 - 1500 + 50
                            // = 150.
                            delta = (firstVisibleItem - mPreviousFirstVisibleItem - 1) * height + mLastHeight + mLastTop - top;
                        } else {
                            // Moving backward: mirrors the forward case, with skipped rows counted
                            // as negative heights and the new row's full height taken off.
                            delta = (mPreviousFirstVisibleItem - firstVisibleItem - 1) * (-height) + mLastTop - (height + top);
                        }

                        // Item 1 is the row that shows the hotel name; once more than half of it
                        // has scrolled above the top, the toolbar title starts to take over.
                        if (firstVisibleItem == 1) {
                            int viewHeight = firstVisibleView.getHeight();

                            if(!mIsAnimating && -1f * firstVisibleView.getY() > (viewHeight/2)) {
                                mIsAnimating = true;
                            }

                            if(mIsAnimating) {
                                // Alpha runs from 0 at half the row gone to 1 at the whole row
                                // gone, and the title slides from a fifth of the row height toward
                                // 0. Example: height 400 and Y -300 give alpha 0.5 and offset 20
                                // px.
                                float alpha = (-1f * firstVisibleView.getY() - (viewHeight/2f)) / (viewHeight/2f);
                                float translation = (viewHeight + firstVisibleView.getY()) / ACTION_BAR_TITLE_TRANSLATION_Y;
                                mActionBarTitle.setAlpha(alpha);
                                mActionBarTitle.setTranslationY(translation);
                            }

                        } else if (mPreviousFirstVisibleItem == 1) {
                            if (firstVisibleItem > mPreviousFirstVisibleItem) {
                                mActionBarTitle.setAlpha(1f);
                                mActionBarTitle.setTranslationY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
                                mIsAnimating = false;
                            } else {
                                mActionBarTitle.setAlpha(0f);
                                mActionBarTitle.setTranslationY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ACTION_BAR_TITLE_TRANSLATION_Y, getResources().getDisplayMetrics()));
                                mIsAnimating = false;
                            }
                        }

                        // The list scrolling down by delta moves the header up, so the gallery is
                        // moved by the negated amount, limited by maximumOffset.
                        mScrollPosition += -delta;
                        mGallery.delta(-delta, maximumOffset);

                        // Stored for the next callback, which measures its delta against these
                        // values.
                        mPreviousFirstVisibleItem = firstVisibleItem;
                        mLastTop = top;
                        mLastHeight = mFirstView.getHeight();
                    }
                }
            });

            ArrayList<Photos.GalleryPhoto> galleryPhotos = mSelectedRoom.getHotel().getPhotos().getGalleries(getContext());
            mGalleryPageAdapter = new GalleryPageAdapter(getSupportFragmentManager(), mGallery, galleryPhotos);
            // Tapping a photo in the header opens the full-screen gallery at that position.
            mGallery.prepare(mGalleryPageAdapter, new HotelDetailsGallery.PhotoSelectedObserver() {
                @Override
                public void onPhotoSelected(int position) {
                    openPhotoGallery(position);
                }
            });
        }

        int selectedPhoto;

        // Nothing restored and an adapter present: start at the adapter's first position; a
        // restored position is used otherwise.
        if (mGalleryPosition == 0 && mGalleryPageAdapter != null) {
            selectedPhoto = mGalleryPageAdapter.getFirstPosition();
        } else {
            selectedPhoto = mGalleryPosition;
        }

        // Only a gallery still at page 0 is moved, so a page already chosen is not reset on every
        // resume.
        if(mGallery.getCurrentItem() == 0) {
            mGallery.setCurrentItem(selectedPhoto, false);
        }

        // Registered only between onResume and onPause, so room refresh events reach this screen
        // only while it is in front.
        BusDriver.register(this);

        // The session may have lost its selected room while the activity was away; closing here
        // keeps prepareBookButton from running without one.
        if( !getSession().hasSelectedRoom() ) {
            finish();
            return;
        }

        prepareBookButton();

        // Rooms are reloaded when the session asks for it or when it holds no room response at
        // all.
        if (getSession().shouldLoadRooms() 	|| getSession().getLastRoomResponse() == null) {
            getRentaDexApplication().fireRoomsTimer();
        }

        ActionBarUpdateEvent.post(getSupportActionBar());

        mGallery.attach();

        int position = mListView.getFirstVisiblePosition();

        // The list may already be scrolled past the header, such as after returning from another
        // screen; auto-advance then stays off.
        if (position != 0)
            mGallery.stopAutoAdvance();

        // Recorded only after all sizing work, so the next resume can tell whether the screen size
        // changed.
        mPreviousScreenWidth = mWidth;
        mPreviousScreenHeight = mHeight;

        // Image loads tagged with this class are resumed here, paused in onPause and cancelled in
        // onDestroy.
        getRentaDexApplication().getPicasso().resumeTag(getClass());

        if (!getSession().hasSignedInAccount()) {
            // Signed-out users get the feature image prefetched, tagged with this class so the
            // pause and cancel calls cover it.
            ImageUtils.getFeatureImageRequestor(this).tag(getClass()).fetch();
        }

        // Each emission of the favorites list decides whether this hotel is a favorite and redraws
        // the heart through onPrepareOptionsMenu; errors are only logged.
        mFavoritesSubscription = mFavoritesPresenter.getFavorites().subscribe(new Action1<FavoriteHotels>() {
            @Override
            public void call(FavoriteHotels favoriteHotels) {
                mIsFavorite = favoriteHotels.getFavoriteHotelIds().contains(mSelectedRoom.getHotelId());
                invalidateOptionsMenu();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtils.error(new Exception(throwable));
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // On the first focus with a laid-out header row, the list jumps (duration 0) so row 1
        // starts at header height minus half the button, leaving the hotel details peeking out
        // below the photos.
        if (hasFocus && mListView != null && mListView.getChildAt(0) != null && mOffsetHotelDetailsList) {
            mOffsetHotelDetailsList = false;

            int offset = mListView.getChildAt(0).getHeight() - mHalfHeightOfBookingButton;
            mListView.smoothScrollToPositionFromTop(1, offset, 0);
            mListView.requestFocus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Teardown mirrors onResume: leave the bus, stop the gallery, release its adapter, pause
        // image loads and drop the favorites subscription.
        BusDriver.unregister(this);

        mGallery.detach();
        if (mGalleryPageAdapter != null) {
            mGalleryPageAdapter.dispose();
            // Cleared so that onResume falls back to the restored gallery position rather than
            // asking a released adapter.
            mGalleryPageAdapter = null;
        }

        getRentaDexApplication().getPicasso().pauseTag(getClass());

        if (mFavoritesSubscription != null && !mFavoritesSubscription.isUnsubscribed()) {
            mFavoritesSubscription.unsubscribe();
            mFavoritesSubscription = null;
        }
    }

    /**
     * Managed dialogs are created with an empty message; onPrepareDialog sets the real text each
     * time they are shown.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch(id) {
            case DIALOG_CURRENCY_CHANGED:
                dialog = createDialog(R.string.display_currency_changed_dialog_title, "", android.R.string.ok);
                break;

            case DIALOG_HOTEL_PROFILE_FETCH_FAILED:
                dialog = createDialog(R.string.error, "", android.R.string.ok);
                break;

            default:
                dialog = super.onCreateDialog(id);
                break;

        }

        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        getRentaDexApplication().getPicasso().cancelTag(getClass());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the gallery page and any returned booking; onRestoreInstanceState reads them back,
        // defaulting the page to 1.
        outState.putInt(TAG_GALLERY_POSITION, mGallery.getCurrentItem());
        outState.putParcelable(TAG_BOOKING, mBooking);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle icicle) {
        super.onRestoreInstanceState(icicle);
        mGalleryPosition = icicle.getInt(TAG_GALLERY_POSITION, 1);
        mBooking = (Booking) icicle.getParcelable(TAG_BOOKING);
    }

    @Override
    protected void onPrepareDialog(int id, @NonNull Dialog dialog, Bundle bundle) {
        super.onPrepareDialog(id, dialog);

        switch(id) {
            case DIALOG_CURRENCY_CHANGED: {
                // The currency dialog states the old and new currency codes sent with showDialog
                // and the room's nightly price in the session's currency; closing it finishes this
                // screen.
                String messageFormat = getString(R.string.display_currency_changed_while_booking_dialog_message);
                String oldCurrency = bundle.getString(DIALOG_CURRENCY_CHANGED_OLD_CURRENCY_KEY);
                String newCurrency = bundle.getString(DIALOG_CURRENCY_CHANGED_NEW_CURRENCY_KEY);
                double newPrice = mSelectedRoom.getCustomerPricePerNight();
                String newFormattedPrice = StringFormatUtils.formatPrice(this, newPrice, getSession().getCurrencyIsoCode());
                String message = String.format(messageFormat, oldCurrency, newCurrency, newFormattedPrice);

                AlertDialog alertDialog = (AlertDialog)dialog;
                alertDialog.setMessage(message);
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
                break;
            }

            case DIALOG_HOTEL_PROFILE_FETCH_FAILED: {
                // The failure message comes from the bundle when that key is present; without a
                // bundle or the key, the generic connection message is used.
                String failedMessage = null;
                if (bundle != null) {
                    if (bundle.containsKey(DIALOG_HOTEL_PROFILE_FETCH_FAILED_MESSAGE_KEY)) {
                        failedMessage = bundle.getString(DIALOG_HOTEL_PROFILE_FETCH_FAILED_MESSAGE_KEY);
                    } else {
                        failedMessage = getString(R.string.unable_to_connect_to_server_dialog_message);
                    }
                } else {
                    failedMessage = getString(R.string.unable_to_connect_to_server_dialog_message);
                }

                AlertDialog alertDialogBooking = (AlertDialog)dialog;
                alertDialogBooking.setMessage(failedMessage);
                break;
            }
        }
    }

    /**
     * Sends push-notification user properties (the city or market name and the time of this view)
     * and, with a market, a market-level view event.
     */
    private void reportHotelView() {
        Context context = getApplicationContext();
        if (context != null) {
            String locationName = mMarket != null ? mMarket.getName() : mSelectedRoom.getHotel().getCity();
            // The Z pattern writes an offset such as +0530; inserting a colon before its last two
            // digits turns it into +05:30.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
            String date = dateFormat.format(new Date());
            date = date.substring(0, date.length() - 2) + ":" + date.substring(date.length() - 2);
            Map<String, String> userAttributes = new HashMap<String, String>();
            userAttributes.put(context.getString(R.string.attribute_last_city_hotel_detail_page_view), locationName);
            userAttributes.put(context.getString(R.string.attribute_last_hotel_view_date), date);
            Analytics.addPushNotificationUserProperties(userAttributes);
        }

        if (mMarket != null) {
            Analytics.trackHotelViewedInMarket(this, mMarket);
        }
    }
    /**
     * True only when the session still holds the same selected room and the latest room response
     * lists a room with that id that has any remaining; no cached response or a different
     * selection gives false.
     */
    private boolean checkIfRoomStillAvailable() {
        boolean availableRoomTypeForBooking = false;
        boolean roomResponseTypesContainsRoom = false;
        RoomResponse roomResponse = getSession().getLastRoomResponse();

        if( roomResponse == null || !getSession().hasSelectedRoom() || !getSession().getSelectedRoom().equals(mSelectedRoom)) {
            return false;
        }

        for (Room currentRoom : roomResponse.getRooms()) {
            if( mSelectedRoom.getId().equals(currentRoom.getId()) ) {
                roomResponseTypesContainsRoom = true;
                if (currentRoom.hasAnyRemaining()) {
                    availableRoomTypeForBooking = true;
                }
            }
        }
        return availableRoomTypeForBooking && roomResponseTypesContainsRoom;
    }

    /**
     * Returns to the home screen, reusing an existing instance through CLEAR_TOP and SINGLE_TOP,
     * with an extra asking it to show the room-not-available dialog.
     */
    protected void goToMainActivityAndShowRoomNotAvailableDialog() {
        Intent roomNotAvailableIntent = ActivityUtils.homeActivityIntent(this);
        roomNotAvailableIntent.putExtra("INTENT_EXTRA_SHOW_ROOM_NOT_AVAILABLE_DIALOG",
                                        "INTENT_EXTRA_SHOW_ROOM_NOT_AVAILABLE_DIALOG");
        roomNotAvailableIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(roomNotAvailableIntent);
    }

    public Room getSelectedRoom() {
        return mSelectedRoom;
    }

    @Override
    public void onBackPressed() {
        // Leaving the screen drops the returned booking and the session's current booking.
        mBooking = null;

        if (getSession().hasSelectedRoom()) {
            // When a booking listed available room types, the room keeps the first type's id and
            // room type id before being put back in the session.
            if (!Utilities.isEmpty(mAvailableRoomTypes)) {
                AvailableRoomType availableRoomType = mAvailableRoomTypes.get(0);
                mSelectedRoom.setId(availableRoomType.getId());
                mSelectedRoom.setRoomTypeId(availableRoomType.getRoomTypeId());
            }
            getSession().setSelectedRoom(mSelectedRoom);
        }

        getSession().setCurrentBooking(null);

        super.onBackPressed();
    }

    /**
     * Offline taps only show an alert; with a selected room the tap is tracked and the order
     * summary opens; otherwise the user is sent home with the not-available dialog and this screen
     * closes.
     */
    public void buttonBookARoomTapped(View view){
        if (!ConnectivityUtils.isConnectedToAnActiveDataNetwork(this)) {
            MessageUtils.showAlertDialog(this, getString(R.string.no_internet_message));
        }
        else if(getSession() != null && getSession().hasSelectedRoom()) {
            Analytics.track("app.booking.book_button", this, mSelectedRoom.getHotel(), getSession().getSelectedNumberOfNights(), mSelectedRoom, mSelectedRoom.getHotel().getMarketCityId(), mSelectedRoom.getHotel().getMarketCityName());

            if(mMarket != null){
                Analytics.trackBookNowTapped(this, mMarket);
            }

            goToOrderSummaryActivity();
        } else {
            goToMainActivityAndShowRoomNotAvailableDialog();
            finish();
        }
    }

    public int getScreenWidth() {
        return mWidth;
    }

    public int getScreenHeight() {
        return mHeight;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {
            // Request code 1 is used for login (see launchLoginForBookerPhotos); its result may
            // instead carry a currency change, which takes precedence.
            case 1: {
                if(data != null && data.getBooleanExtra("CURRENCY_CHANGED_RESULT_EXTRA", false)) {
                    // Global currency has changed, so fetch the rooms again
                    final Session session = getSession();
                    Location location = getRentaDexApplication().getLastLocation();
                    final Market market = session.getCurrentMarket();
                    // Rooms are refetched for the current market, location, nights, check-in and
                    // collection so prices follow the new currency; on success the currency dialog
                    // is shown, and its dismissal finishes this screen.
                    getRentaDexApplication().getApi().getRoomsForMarket(location, market, session.getSelectedNumberOfNights(), session.getCheckInDate(), session.getSelectedCollection(), session.getSelectedCollectionType(), new RoomsOperationCallback(this) {
                        @Override
                        protected void onCompleted(RoomResponse result) {

                            session.setLastRoomResponse(result);
                            Bundle params = new Bundle();
                            params.putString(DIALOG_CURRENCY_CHANGED_OLD_CURRENCY_KEY, data.getStringExtra("CURRENCY_CHANGED_OLD_CURRENCY_EXTRA"));
                            params.putString(DIALOG_CURRENCY_CHANGED_NEW_CURRENCY_KEY, data.getStringExtra("CURRENCY_CHANGED_NEW_CURRENCY_EXTRA"));
                            HotelDetailsActivity.this.showDialog(HotelDetailsActivity.DIALOG_CURRENCY_CHANGED, params);
                            // The response is tracked only when the callback has request
                            // parameters; it is labelled with the market's names, or with geo when
                            // only a location was used.
                            if (mParameters != null) {
                                String resultDisplayName = null;
                                String resultName = null;
                                if (market != null) {
                                    resultDisplayName = market.getDisplayName();
                                    resultName = market.getName();
                                } else if (location != null) {
                                    resultDisplayName = "geo";
                                    resultName = "geo";
                                }
                                Analytics.trackRoomResponse("inventory_request", HotelDetailsActivity.this, mNights, mParameters, result, resultDisplayName, resultName);
                            }
                        }

                        @Override
                        protected void onError(RentaDexException error) {
                            MessageUtils.showAlertDialog(HotelDetailsActivity.this, Utilities.getRentaDexExceptionMessage(error, getString(R.string.unable_to_connect_to_server_dialog_message)));
                        }
                    });

                } else if(hasSignedInAccount()) {
                    // After a signed-in login, photo selection resumes if this screen launched the
                    // login for booker photos or the result names source 10, the source that
                    // launch sets; otherwise booking continues to the order summary.
                    if (mLoginForBookerPhotos || (data != null && data.getIntExtra("LoginActivity.EXTRA_SOURCE", -1) == 10)) {
                        mLoginForBookerPhotos = false;
                        selectPhotosForUpload();
                    } else {
                        goToOrderSummaryActivity();
                    }
                }
                break;
            }
            // Result of the full-screen gallery opened by openPhotoGallery; the header moves to
            // the returned photo index plus one without animation.
            case 12: {
                if (mGallery != null && data != null) {
                    mGallery.setCurrentItem(data.getIntExtra("PHOTO_GALLERY_CURRENT_ITEM_EXTRA", 0) + 1, false);
                }
                break;
            }
            // Result of the order summary opened by goToOrderSummaryActivity; the booking it
            // returns is kept for the book button and back navigation.
            case 13: {
                if(data != null)
                    mBooking = data.getParcelableExtra(BOOKING_EXTRA);
                break;
            }
            // When the feature flag is on, this result counts as a hero event for the app rater,
            // which may then prompt for a rating.
            case 14: {
                if (Apptimize.isFeatureFlagOn("trigger_app_rating_hotel_share")) {
                    final AppRater appRater = getSession().getAppRater();
                    appRater.onHeroEventTriggered();
                    appRater.promptRateDialogIfNecessary(this, "share_hotel");
                }
                break;
            }
            // Photo picker results go straight to the upload presenter, tagged with this screen as
            // the source.
            case 23: {
                mPhotosUploadPresenter.onPhotoSelectionComplete(resultCode, data, "hotel_details");
                break;
            }
        }
    }

    /**
     * Entry point for booker photos: tracked first, then the presenter starts selection. The retry
     * buttons in the upload error dialogs call it again.
     */
    void selectPhotosForUpload() {
        Analytics.trackUploadPhotosTapped(this, "hotel_details");
        mPhotosUploadPresenter.selectPhotosForUpload();
    }

    protected void goToOrderSummaryActivity() {
        // Reads the currency from the last room response, so that response must be present when
        // booking starts.
        String currency = getSession().getLastRoomResponse().getCurrency().getIsoCode();
        int price = mSelectedRoom.getTotalCustomerPrice();

        // A returned booking overrides the room's total: its gross price when it displays prices
        // with tax, its net price otherwise.
        if (mBooking != null) {
            if(mBooking.shouldDisplayPriceWithTax()) {
                price = mBooking.getCustomerGrossPricePaid();
            } else {
                price = mBooking.getCustomerNetPricePaid();
            }
        }

        Intent orderSummaryIntent = new Intent(this, OrderSummaryActivity.class);
        orderSummaryIntent.putExtra("PLACE_ARG", (Parcelable) mPlace);
        orderSummaryIntent.putExtra("BOOKING_INITIAL_CURRENCY", currency);
        orderSummaryIntent.putExtra("BOOKING_INITIAL_PRICE", price);
        orderSummaryIntent.putExtra(EXTRA_IS_FAVORITE, mIsFavorite);
        boolean fromNearby = getIntent().getBooleanExtra(EXTRA_FROM_NEARBY_MARKET, false);
        orderSummaryIntent.putExtra(EXTRA_FROM_NEARBY_MARKET, fromNearby);
        // Started for result so that the booking it returns lands in mBooking through request code
        // 13.
        startActivityForResult(orderSummaryIntent, 13);
    }

    @Subscribe
    public void onRefreshRoomsUpdate(RefreshRoomsEvent refreshRooms) {
        showProgressDialog(R.string.refreshing_prices);
        int nights = getSession().getSelectedNumberOfNights();
        Date checkIn = getSession().getCheckInDate();
        String collection = getSession().getSelectedCollection();
        String collectionType = getSession().getSelectedCollectionType();
        VisibleRegion visibleRegion = getSession().getSelectedMapArea();
        getSession().setHotelPriceChanged(true);

        mHotelListPresenter.getRooms(mPlace, mMarket, mSelectedRoom.getHotelId(), visibleRegion, checkIn, mIsGeoLocated, nights, collection, collectionType);
    }

    private void prepareBookButton() {
        Session session = getSession();

        int nights = session.getSelectedNumberOfNights();
        boolean multipleNights = (nights > 1);
        double displayPrice = -1;

        // A booking with a display price supplies both the price and the room types that
        // onBackPressed may apply.
        if (mBooking != null && mBooking.hasDisplayPrice()) {
            displayPrice = mBooking.getDisplayPrice();
            mAvailableRoomTypes = mBooking.getAvailableRoomTypes();
        }

        // A booking's display price covers the whole stay, so it is divided by nights. Example:
        // 300 for 3 nights shows 100; without a booking the room's nightly price is used.
        double averagePrice = (displayPrice != -1) ? (displayPrice / nights) : mSelectedRoom.getCustomerPricePerNight();

        String currencyIsoCode = (mBooking != null) ? mBooking.getCurrency().getIsoCode() : getSession().getCurrencyIsoCode();
        String roomStringValue = getString(R.string.hotel_detail_book_room_button);

        // Rooms that are unavailable or sold out get a disabled button with the unavailable label
        // instead of a price.
        if (!mSelectedRoom.isAvailable() || mSelectedRoom.isSoldOut()) {
            mBookButton.setText(R.string.favorite_unavailable_cta);
            mBookButton.setEnabled(false);
        } else {

            ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.parseColor("#80ffffff"));
            String averageStringValue = getString(R.string.hotel_list_item_average).toUpperCase(Locale.getDefault());
            String priceStringValue = StringFormatUtils.formatPrice(this, averagePrice, currencyIsoCode);

            String finalButtonProperString = String.format(BUTTON_TEXT_FORMAT, roomStringValue, priceStringValue);
            String finalButtonString = finalButtonProperString + (multipleNights ? "  " + averageStringValue : "");

            SpannableString finalButtonResult = new SpannableString(finalButtonString);
            // Colors only the bar between label and price. Example: a 4-character label puts the
            // bar at index 7, so the span covers 7 to 8.
            finalButtonResult.setSpan(whiteSpan, roomStringValue.length() + 3, roomStringValue.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // For stays longer than one night, the average label after the two spaces is colored
            // and shrunk to 12 sp.
            if (multipleNights) {
                whiteSpan = new ForegroundColorSpan(Color.parseColor("#80ffffff"));
                finalButtonResult.setSpan(whiteSpan, finalButtonProperString.length() + 2, finalButtonResult.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
                finalButtonResult.setSpan(sizeSpan, finalButtonProperString.length() + 2, finalButtonResult.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            mBookButton.setText(finalButtonResult);
            mBookButton.setEnabled(true);
        }
    }

    @SuppressLint("NewApi")
    void openPhotoGallery(int position) {
        Analytics.track("app.booking.hotel.photos", this, mSelectedRoom);

        ArrayList<Photos.GalleryPhoto> galleryPhotos = mSelectedRoom.getHotel().getPhotos().getGalleries(getContext());
        if (!Utilities.isEmpty(galleryPhotos)) {
            Intent intent = new Intent(this, HotelPhotoGalleryActivity.class);
            intent.putExtra("EXTRA_ROOM", mSelectedRoom);
            intent.putParcelableArrayListExtra("EXTRA_PHOTOS", galleryPhotos);
            intent.putExtra("PLACE_ARG", (Parcelable) mPlace);
            intent.putExtra("PHOTO_GALLERY_CURRENT_ITEM_EXTRA", position);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.putExtra("STATUS_BAR_COLOR", getWindow().getStatusBarColor());
            }

            startActivityForResult(intent, 12);
        }
    }

    @Override
    public void onRoomResponseReceived(RoomResponse roomResponse) {
        // A valid start date with the room still bookable refreshes the button and ends the
        // progress dialog; otherwise the session dates reset to no check-in and one night and the
        // user goes home with the not-available dialog.
        if (roomResponse.isStartDateValid() && checkIfRoomStillAvailable()) {
            prepareBookButton();
            dismissProgressDialog();
        } else {
            Analytics.breadcrumb("Hotel Details date for market reset.");
            final Session session = getSession();
            session.setCheckInDate(null);
            session.setSelectedNumberOfNights(1);
            goToMainActivityAndShowRoomNotAvailableDialog();
        }
    }

    /**
     * The market watch and nearby market callbacks of the hotel list view interface have no effect
     * on this screen.
     */
    @Override
    public void onMarketWatchCreated(MarketWatch response) {
    }

    @Override
    public void onCreateMarketWatchFailed(RentaDexException error) {
    }

    @Override
    public void onMarketWatchDeleted(MarketWatch marketWatch) {
    }

    @Override
    public void onDeleteMarketWatchFailed(RentaDexException error) {

    }

    @Override
    public void onNearbyMarketsReceived(Market primaryMarket, List<RoomResponse.NearbyMarketSuggestion> recommendations, String title, boolean hasAnyInventory) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Room refresh failures only close the progress dialog; the button keeps its previous price.
     */
    @Override
    public void onError(RentaDexException error) {
        dismissProgressDialog();
    }

    public int getGalleryImageHeight() {
        return mHeaderHeight;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Builds the default menu with customer support; the favorite item is always shown, and
        // share only when its feature flag is on and a market id exists for the link.
        OptionsMenuManager menuManager = new OptionsMenuManager(menu, getMenuInflater());
        menuManager.inflateDefaultMenu();
        menuManager.enable(R.id.menu_customer_support);

        MenuItem favorite = menu.findItem(R.id.menu_favorite);
        favorite.setVisible(true);
        favorite.setEnabled(true);

        mShareMenuItem = menu.findItem(R.id.menu_share);
        if (Apptimize.isFeatureFlagOn("enable_share_hotel_details") && mDeeplinkMarketId != null) {
            mShareMenuItem.setEnabled(true);
            mShareMenuItem.setVisible(true);
        }

        return true;
    }

    /**
     * Runs after invalidateOptionsMenu; the heart icon follows mIsFavorite, filled when the hotel
     * is a favorite.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem favorite = menu.findItem(R.id.menu_favorite);

        if (mIsFavorite) {
            favorite.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_heart_filled));
        } else {
            favorite.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_heart_outline));
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean ok = true;

        if (item.getItemId() == R.id.menu_share) {
            // Share targets may still be building, so a worker thread waits in 500 ms steps up to
            // 10 times, about 5 seconds, for mIsShareReady before showing the sheet on the UI
            // thread or a connection message.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int sleepCounter = 0;

                    while (!mIsShareReady && sleepCounter < 10) {
                        try {
                            Thread.sleep(500);
                            sleepCounter++;
                        } catch (Exception e) {

                        }
                    }

                    // A destroyed activity gets neither the sheet nor the message.
                    if (!isDestroyed()) {
                        if (mIsShareReady) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showBottomSheetDialog();
                                }
                            });
                        } else {
                            Snackbar.make(mListView, R.string.unable_to_connect_to_server_dialog_message, Snackbar.LENGTH_SHORT).show();
                        }
                    }
                }
            }).start();
        } else if (item.getItemId() == R.id.menu_favorite) {
            final Hotel hotel = mSelectedRoom.getHotel();
            // Removing takes effect at once; adding first plays an outline-shrink and
            // fill-overshoot animation in the item's action view, and the add request is sent only
            // when the fill animation ends.
            if (mIsFavorite) {
                item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_heart_outline));
                mFavoritesPresenter.removeFavorite(hotel.getId());
            } else {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View animView = inflater.inflate(R.layout.favorites_animation_layout, null);
                final ImageView outLineView = (ImageView) animView.findViewById(R.id.outlined);
                final ImageView fillView = (ImageView) animView.findViewById(R.id.filled);

                item.setActionView(animView);

                outLineView.animate().scaleX(0).scaleY(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                fillView.animate().scaleX(1).scaleY(1).setInterpolator(new OvershootInterpolator(4)).setStartDelay(100).setDuration(450).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        item.setActionView(null);
                        item.setIcon(ContextCompat.getDrawable(HotelDetailsActivity.this, R.drawable.ic_heart_filled));
                        mFavoritesPresenter.addFavorite(hotel.getId());
                    }
                });
            }

            // Flipped straight away so the UI reflects the tap; onAddFavoriteError and
            // onRemoveFavoriteError flip it back if the request fails.
            mIsFavorite = !mIsFavorite;
        } else {
            // Any other item goes to the shared customer support and options handling, whose
            // result is returned.
            ok = buildCustomerSupportAndOptionsMenu(item);
        }

        return ok;
    }

    /**
     * Runs off the UI thread because it loads the cover image and builds links; it prepares one
     * email and one SMS intent, each with its own tracked link, and collects the apps that can
     * handle them.
     */
    private void initChooserIntent() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ShareUtils shareUtils = new ShareUtils(HotelDetailsActivity.this);
                String messageBody = getShareContentBody();

                // Email app selector
                Intent shareIntent = new Intent(Intent.ACTION_SENDTO);
                shareIntent.setData(Uri.parse("mailto:"));
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.hotel_detail_share_message_title));
                shareIntent.putExtra(Intent.EXTRA_TEXT, messageBody);
                shareIntent.putExtra("share_activity", "android_email");
                shareIntent.putExtra("hotel_id", mSelectedRoom.getHotelId());
                shareIntent.putExtra("hotel_name", mSelectedRoom.getHotel().getName());
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // SMS app selector
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                smsIntent.setData(Uri.parse("mmsto:"));

                smsIntent.putExtra("sms_body", messageBody);
                smsIntent.putExtra("share_activity", "android_sms");
                smsIntent.putExtra("hotel_id", mSelectedRoom.getHotelId());
                smsIntent.putExtra("hotel_name", mSelectedRoom.getHotel().getName());
                smsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // The cover photo is loaded once and attached to the targets of both intents.
                Uri imageUri = shareUtils.loadImage(mSelectedRoom.getHotel().getPhotos().getCover(HotelDetailsActivity.this));

                // Build a tracked share link for each app
                String emailLong = BranchMetricsUtil.createHotelDetailsUrl(HotelDetailsActivity.this, getSession().getAccount(), "android_email", mDeeplinkMarketId, mSelectedRoom);
                String smsLong = BranchMetricsUtil.createHotelDetailsUrl(HotelDetailsActivity.this, getSession().getAccount(), "android_sms", mDeeplinkMarketId, mSelectedRoom);

                // Each body gets the share link replaced with its own channel's link, so email and
                // SMS shares can be told apart.
                smsIntent.putExtra("sms_body", shareUtils.replaceShareLink(smsIntent.getStringExtra("sms_body"), smsLong));
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareUtils.replaceShareLink(shareIntent.getStringExtra(Intent.EXTRA_TEXT), emailLong));

                mChooserAppList = new ArrayList<>();
                mChooserAppList.addAll(shareUtils.setupShareAppList(smsIntent, imageUri));
                mChooserAppList.addAll(shareUtils.setupShareAppList(shareIntent, imageUri));

                // With no app able to share, the share item is hidden on the UI thread; the ready
                // flag is still set, so a waiting tap opens an empty sheet rather than timing out.
                if (mChooserAppList.size() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mShareMenuItem.setVisible(false);
                        }
                    });
                }

                // Set last so that a waiting share tap sees the chooser list only after it is
                // complete.
                mIsShareReady = true;
            }
        }).start();
    }

    String getShareContentBody() {
        // The check-in date is formatted in the market's time zone when the session has a market,
        // otherwise with a null zone.
        String timeZone = getSession().hasCurrentMarket() ? getSession().getCurrentMarket().getTimeZone() : null;

        return getString(R.string.hotel_detail_share_message_body
                , mSelectedRoom.getHotel().getName()
                , mSelectedRoom.getHotel().getCity()
                , DateUtils.formatDatePickerString(getResources()
                        , getSession().getCheckInDate()
                        , timeZone
                        , getSession().getServerTime(true), getSession().getSelectedNumberOfNights(),
                        false)
                , mDeepLinkUrl);
    }

    @Override
    public void dismissBottomSheetDialog() {
        if (mBottomSheetDialog != null)
            mBottomSheetDialog.dismiss();
    }

    void showBottomSheetDialog() {
        // Only one share sheet at a time: a new one is built only when none exists or the last is
        // not showing, and its dismiss listener clears the field so the next tap builds a fresh
        // sheet.
        if (mBottomSheetDialog == null || !mBottomSheetDialog.isShowing()) {
            Analytics.trackShareEvent("hotel_details_share_button_pressed", this, mSelectedRoom.getHotelId()
                    , mSelectedRoom.getHotel().getName(), null);
            mBottomSheetDialog = new HTBottomSheetDialog(this, R.style.BottomSheetDialog);
            View appDialogView = getLayoutInflater().inflate(R.layout.share_app_dialog, null);
            GridView availableAppsGrid = (GridView)appDialogView.findViewById(R.id.available_apps_grid);
            ChooserArrayAdapter appAdapter = new ChooserArrayAdapter(getContext(), mChooserAppList, this);
            availableAppsGrid.setAdapter(appAdapter);

            mBottomSheetDialog.setContentView(appDialogView);
            mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mBottomSheetDialog = null;
                }
            });
            mBottomSheetDialog.show();
        }
    }

    @Override
    public void onAddFavoriteError(RentaDexException error) {
        // Undoes the optimistic toggle from the menu tap and redraws the heart before showing the
        // server's message or the default failure text.
        mIsFavorite = !mIsFavorite;
        invalidateOptionsMenu();
        String errorMessage = Utilities.getRentaDexExceptionMessage(error, getString(R.string.favorite_add_fail));
        MessageUtils.showAlertDialog(this, errorMessage);
        Analytics.trackErrorDetails("favorites.error.shown", this, error.getErrorDetails());
    }

    @Override
    public void onAddFavoriteSuccess(String hotelId) {
        // Either outcome makes the hotel list force a reload so its hearts match.
        getSession().setShouldForceLoadHotelList(true);

        // The added-to-favorites dialog appears only for the user's first favorite; the flag is
        // saved before showing, so it is not offered again even if the screen is finishing.
        if (!SessionStoreUserPreferences.hasCreatedFavorite(this)) {
            SessionStoreUserPreferences.setCreatedFavorite(this, true);
            View view = LayoutInflater.from(this).inflate(R.layout.fragment_favorite_added_dialog, null);
            String goToFavoritesText = getString(R.string.favorites_link_button).toUpperCase();

            if (!isFinishing()) {
                new AlertDialog.Builder(this).setView(view)
                        .setPositiveButton(R.string.confirm_booking_helper_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Analytics.track("favorites.modal.dismissed", HotelDetailsActivity.this);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(goToFavoritesText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The negative button goes back to the main screen and selects tab
                                // 100.
                                ActivityUtils.goBackToMainActivityAndSelectTab(HotelDetailsActivity.this, 100);
                                Analytics.track("favorites.modal.go_to_favorites.tapped", HotelDetailsActivity.this);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                Analytics.track("favorites.modal.dismissed", HotelDetailsActivity.this);
                            }
                        }).setCancelable(true).create().show();
            }
        }

        Analytics.trackFavoritesModification("favorites.added", this, "hotel_details", null, -1);
    }

    @Override
    public void onRemoveFavoriteError(RentaDexException error) {
        // Same rollback as onAddFavoriteError, with the remove failure message as the fallback.
        mIsFavorite = !mIsFavorite;
        invalidateOptionsMenu();
        String errorMessage = Utilities.getRentaDexExceptionMessage(error, getString(R.string.favorite_remove_fail));
        MessageUtils.showAlertDialog(this, errorMessage);
        Analytics.trackErrorDetails("favorites.error.shown", this, error.getErrorDetails());
    }

    @Override
    public void onRemoveFavoriteSuccess(String hotelId) {
        getSession().setShouldForceLoadHotelList(true);
        Analytics.trackFavoritesModification("favorites.removed", this, "hotel_details", mSelectedRoom.isAvailable(), null);
    }

    @Override
    public void onFavoritesLoadSuccess(FavoriteHotels response) {
        // no-op
    }

    @Override
    public void onFavoritesLoadError(RentaDexException exception) {
        // no-op
    }

    @Override
    public void onTooManyPhotosSelected() {
        // Too many photos: Try again reopens selection through selectPhotosForUpload, and Cancel
        // closes the dialog.
        new AlertDialog.Builder(this).setMessage(R.string.too_many_photos_selected)
                .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        selectPhotosForUpload();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public void onSubmitPhotosFailure(@NonNull RentaDexException ex) {
        // An upload failure shows the server's message, or the no-connection text, with the same
        // retry and cancel choices.
        String message = Utilities.getRentaDexExceptionMessage(ex, getString(R.string.message_no_connection));
        new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        selectPhotosForUpload();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public void onSubmitPhotosSuccess() {
        Snackbar.make(mListView, R.string.booker_photo_submitted, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Login for booker photos uses request code 1 and source 10; the flag lets onActivityResult
     * resume photo selection once the user is signed in.
     */
    public void launchLoginForBookerPhotos() {
        mLoginForBookerPhotos = true;
        Intent loginIntent = new Intent(this, LoginActivity.class);
        loginIntent.putExtra("LoginActivity.EXTRA_SOURCE", 10);
        startActivityForResult(loginIntent, 1);
    }
}
