/*
 * Shows a short preview of a room's hotel (banner, name, address and a grid of amenity icons) and
 * turns the touch stream it receives from the event bus into hover hints and button presses. A
 * static launcher packs the room, place, nights, currency and list position into the intent, and
 * onCreate reads them and fills the static views. onResume registers on the bus, schedules
 * screen-space hit rectangles for the Book and More details buttons, and requests the hotel
 * profile whose line items fill the amenity grid. onMotionEvent tests each event against those
 * rectangles, so they must be computed before touches arrive. The offsets mXOffset and mYOffest
 * are written by the Book bounds pass and reused by the More details pass.
 */
package com.rentadex.android.prod.activity.hotels;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import androidx.annotation.StringRes;
import androidx.core.view.MotionEventCompat;
import androidx.gridlayout.widget.GridLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RentaDexActivity;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.controls.CheatSheet;
import com.rentadex.android.prod.events.BusDriver;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.HotelProfile;
import com.rentadex.android.prod.model.Photos;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.model.v2.Place;
import com.rentadex.android.prod.activity.hotels.details.HotelDetailsActivity;
import com.rentadex.android.prod.api.ViewSafeOperationCallback;
import com.rentadex.android.prod.util.ConnectivityUtils;
import com.rentadex.android.prod.util.ImageUtils;
import com.rentadex.android.prod.util.LogUtils;
import com.rentadex.android.prod.util.MessageUtils;
import com.rentadex.android.prod.util.StringUtils;
import com.rentadex.android.prod.util.Utilities;
import com.rentadex.android.prod.views.IBaseView;
import com.squareup.otto.Subscribe;

import java.util.Collection;
import java.util.List;

public class HotelDetailPeek extends RentaDexActivity implements IBaseView {

    /**
     * Intent extra keys read back by initialize. The place is sent under the literal "PLACE_ARG",
     * which is also the key this screen uses when it passes the place on to the next screen.
     */
    private static final String EXTRA_POSITION = "HotelDetailPeek.Extra.POSITION";
    private static final String EXTRA_ROOM = "HotelDetailPeek.Extra.HOTEL";
    private static final String EXTRA_NIGHTS = "HotelDetailPeek.Extra.NIGHTS";
    private static final String EXTRA_CURRENCY = "HotelDetailPeek.Extra.CURRENCY";

    private static final String BUTTON_TEXT_FORMAT = "%s   |   %s";

    ImageView mBanner;

    View mDivider;
    GridLayout mAmenityGrid;

    /**
     * Hit rectangle of More details, shifted by mXOffset and mYOffest so it can be tested against
     * the x and y of bus events. It stays empty until the first pre-draw after computeTouchBounds.
     */
    Rect mMoreDetailsBounds;
    View mMoreDetails;
    /**
     * True while the finger is inside More details, so the haptic tick and hint fire once per
     * entry rather than on every move event.
     */
    private boolean mMoreDetailsEntered;

    View mBookButton;
    Rect mBookButtonTouchBounds;
    private boolean mBookButtonEntered;

    private int mNights;
    private String mCurrency;
    private int mPosition;
    private Place mPlace;
    Room mRoom;
    /**
     * elapsedRealtime when the intent was read. Each close path subtracts it to report how long
     * the peek stayed open, and this clock is not affected by wall-clock changes.
     */
    long mOpenTime;
    /**
     * Shift from parent-relative hit rectangles to event coordinates, computed in the Book bounds
     * pass.
     */
    int mXOffset;
    int mYOffest;

    /**
     * The place is cast to Parcelable so that the Parcelable overload of putExtra is chosen. The
     * bundle is passed to startActivity as the activity options.
     */
    public static void launchHotelDetailPeek(Context context,
                                             Room room,
                                             Place place,
                                             int nights,
                                             String currency,
                                             int position,
                                             Bundle bundle) {
        Intent intent = new Intent(context, HotelDetailPeek.class);
        intent.putExtra(EXTRA_ROOM, room)
                .putExtra("PLACE_ARG", (Parcelable) place)
                .putExtra(EXTRA_NIGHTS, nights)
                .putExtra(EXTRA_CURRENCY, currency)
                .putExtra(EXTRA_POSITION, position);
        context.startActivity(intent, bundle);
    }

    private static void hideHint(View v) {
        CheatSheet.remove(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peek_hotel_details);

        // initialize calls finish when no room was passed, but finish does not end onCreate, so
        // this return stops the setup below, which dereferences mRoom throughout.
        initialize();
        if (mRoom == null) {
            return;
        }

        mBanner = findViewById(R.id.hotelBanner);

        TextView hotelName = findViewById(R.id.hotelName);
        TextView hotelAddress = findViewById(R.id.hotelAddress);

        mDivider = findViewById(R.id.divider);
        mAmenityGrid = findViewById(R.id.amenityGrid);

        mMoreDetailsBounds = new Rect();
        mMoreDetails = findViewById(R.id.moreDetails);
        mMoreDetailsEntered = false;

        mBookButtonTouchBounds = new Rect();
        mBookButton = findViewById(R.id.book);
        mBookButtonEntered = false;

        // For an unavailable room the Book button is removed and More details gets a layout weight
        // of 2, so it takes the space the gone button leaves in the row.
        if (!mRoom.isAvailable()) {
            mBookButton.setVisibility(View.GONE);

            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            2);
            mMoreDetails.setLayoutParams(params);
        }

        // Shared by both buttons, which are clicked by a normal tap or through performClick in
        // onMotionEvent. The open duration is measured at click time.
        View.OnClickListener buttonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long peekClosedDuration = SystemClock.elapsedRealtime() - mOpenTime;

                switch (view.getId()) {
                    case R.id.book:
                        goToOrderSummaryActivity();
                        Analytics.trackHotelDetailPeekClosed("hotel_detail_peek.closed",
                                HotelDetailPeek.this, "book", peekClosedDuration);
                        break;
                    case R.id.moreDetails:
                        showHotelDetails(mRoom);
                        Analytics.trackHotelDetailPeekClosed("hotel_detail_peek.closed",
                                HotelDetailPeek.this, "hotel_selected", peekClosedDuration);
                        break;
                }
            }
        };
        mMoreDetails.setOnClickListener(buttonClickListener);
        mBookButton.setOnClickListener(buttonClickListener);

        // The banner URL needs the banner's measured size, which is only known once layout has
        // run, so the load waits for the first pre-draw. The listener removes itself so it runs
        // once, and returning true lets that draw go ahead.
        mBanner.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mBanner.getViewTreeObserver().removeOnPreDrawListener(this);

                List<Photos.GalleryPhoto> galleries = mRoom.getHotel().getPhotos()
                        .getGalleries(mBanner.getContext());
                // The first gallery photo is preferred, and the cover photo is the fallback when
                // the gallery list is empty.
                String imageUrl = !Utilities.isEmpty(galleries) ? galleries.get(0).url :
                        mRoom.getHotel().getPhotos().getCover(mBanner.getContext());
                ImageUtils.downloadEfficientBitmap(mBanner.getContext(),
                        ImageUtils.formatImageryUrl(imageUrl,
                                mBanner.getMeasuredWidth(),
                                mBanner.getMeasuredHeight()))
                        .placeholder(ImageUtils.getPlaceHolder(mBanner.getContext()))
                        .into(mBanner);

                return true;
            }
        });

        hotelName.setText(mRoom.getHotel().getName());
        hotelAddress.setText(mRoom.getHotel().getAddress());
        // The address gets a second line built from the hotel's location.
        hotelAddress.append("\n");
        hotelAddress.append(StringUtils.hotelLocationAddress(mRoom.getHotel()));

        if (getSession().hasCurrentMarket()) {
            Analytics.trackHotelViewedInMarket(this, getSession().getCurrentMarket());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so MotionEvents are handled only while
        // this screen is in the foreground.
        BusDriver.register(this);

        // This only schedules the work: the rectangles are filled on the next pre-draw.
        computeTouchBounds();

        // A new request is made on every resume. The result rebuilds the amenity grid through
        // onHotelProfileReceived.
        getApiClient().getHotelProfile(mRoom.getHotel().getId(), mNights, mRoom.getAvailableOn(),
                new ViewSafeOperationCallback<HotelProfile>(this) {
                    @Override
                    public void onCompleted(HotelProfile profile) {
                        onHotelProfileReceived(profile);
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        BusDriver.unregister(this);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onMotionEvent(MotionEvent e) {
        // Masking removes the pointer-index bits, so the action can be compared directly with
        // ACTION_UP, ACTION_CANCEL and ACTION_MOVE.
        int action = MotionEventCompat.getActionMasked(e);
        // UP or CANCEL ends the peek, and only UP triggers a button. Book is tested first, so it
        // wins where the two rectangles overlap. Every outcome removes both hints, and all but
        // an offline Book press finish.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (action == MotionEvent.ACTION_UP
                    && mBookButtonTouchBounds.contains((int) e.getX(), (int) e.getY())) {
                mBookButton.performClick();
                // When offline, goToOrderSummaryActivity shows an alert dialog instead of
                // navigating, so the peek is kept open to show it.
                if (!ConnectivityUtils.isConnectedToAnActiveDataNetwork(this)) {
                    hideHint(mBookButton);
                    hideHint(mMoreDetails);
                    return;
                }
            } else if (action == MotionEvent.ACTION_UP
                    && mMoreDetailsBounds.contains((int) e.getX(), (int) e.getY())) {
                mMoreDetails.performClick();
            } else {
                // Reached on CANCEL, or on an UP outside both rectangles. It is recorded as a
                // dismissal.
                long peekClosedDuration = SystemClock.elapsedRealtime() - mOpenTime;

                Analytics.trackHotelDetailPeekClosed("hotel_detail_peek.closed",
                        this, "dismiss", peekClosedDuration);
            }

            hideHint(mBookButton);
            hideHint(mMoreDetails);
            finish();
            return;
        }

        if (action == MotionEvent.ACTION_MOVE) {
            // Book is tested first here too, matching the order used on UP. Entering one button
            // clears the other's flag and hint. For example, sliding from Book onto More details
            // sets mMoreDetailsEntered, ticks and shows its hint, then resets mBookButtonEntered
            // so that returning to Book ticks again.
            if (mBookButtonTouchBounds.contains((int) e.getX(), (int) e.getY())) {
                if (!mBookButtonEntered) {
                    mBookButtonEntered = true;
                    mBookButton.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

                    showHint(mBookButton, R.string.message_book_now);
                }

                mMoreDetailsEntered = false;
                hideHint(mMoreDetails);
            } else if (mMoreDetailsBounds.contains((int) e.getX(), (int) e.getY())) {
                if (!mMoreDetailsEntered) {
                    mMoreDetailsEntered = true;
                    mMoreDetails.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

                    showHint(mMoreDetails, R.string.message_view_details);
                }

                mBookButtonEntered = false;
                hideHint(mBookButton);
            } else {
                // Outside both buttons, both flags are cleared so that re-entering either one
                // gives feedback again.
                mMoreDetailsEntered = false;
                mBookButtonEntered = false;
                hideHint(mBookButton);
                hideHint(mMoreDetails);
            }
        }
    }

    private void showHint(View target, @StringRes int stringResId) {
        CheatSheet.showCheatSheet(target, getString(stringResId));
    }

    /**
     * Applies defaults: a missing nights extra reads as -1 and is raised to 1, and a missing or
     * empty currency becomes "USD". The position stays -1 when absent. The open time is taken here
     * so the duration starts at creation.
     */
    private void initialize() {
        Intent intent = getIntent();
        mRoom = intent.getParcelableExtra(EXTRA_ROOM);
        mPlace = intent.getParcelableExtra("PLACE_ARG");
        mNights = intent.getIntExtra(EXTRA_NIGHTS, -1);
        mCurrency = intent.getStringExtra(EXTRA_CURRENCY);
        mPosition = intent.getIntExtra(EXTRA_POSITION, -1);

        mOpenTime = SystemClock.elapsedRealtime();

        // finish only schedules the close, so callers still need to check mRoom themselves.
        if (mRoom == null) {
            finish();
        }

        if (mNights < 1) {
            mNights = 1;
        }
        if (TextUtils.isEmpty(mCurrency)) {
            mCurrency = "USD";
        }
        if (mPosition < 0) {
        }
    }

    /**
     * Called on each resume and again after the amenity icons finish loading, because showing the
     * grid can move the buttons. Element 0 of screenSize is used as the width and element 1 as the
     * height.
     */
    void computeTouchBounds() {
        View rootView = findViewById(android.R.id.content);
        int[] screenSize = Utilities.getScreenSize(this);

        computeBookButtonBounds(rootView, screenSize);
        computeMoreDetailsBounds();
    }

    private void computeBookButtonBounds(final View rootView,
                                         final int[] screenSize) {
        // A hit rectangle is only valid after layout, so it is read in a one-shot pre-draw
        // listener. This listener is registered before the More details one, so the offsets are
        // set before that pass reads them.
        mBookButton.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mBookButton.getViewTreeObserver().removeOnPreDrawListener(this);

                // getHitRect gives the button's bounds relative to its parent, which is why the
                // parent's position is added below.
                mBookButton.getHitRect(mBookButtonTouchBounds);
                Rect parentBounds = new Rect();
                ViewGroup parent = (ViewGroup) mBookButton.getParent();
                parent.getHitRect(parentBounds);

                // offset by half the gap between screen and content size, plus the parent's position
                mXOffset = ((screenSize[0] - rootView.getMeasuredWidth()) / 2) + parentBounds.left;
                mYOffest = ((screenSize[1] - rootView.getMeasuredHeight()) / 2) + parentBounds.top;

                // Worked example, treating the content as centered on the screen: with a 1080x1920
                // screen, a 900x1600 root and the parent at (40,200), mXOffset = 90 + 40 = 130 and
                // mYOffest = 160 + 200 = 360. A hit rectangle of 0..300 by 0..120 then becomes
                // 130..430 by 360..480.
                mBookButtonTouchBounds.left += mXOffset;
                mBookButtonTouchBounds.right += mXOffset;
                mBookButtonTouchBounds.top += mYOffest;
                mBookButtonTouchBounds.bottom += mYOffest;

                return true;
            }
        });
    }

    private void computeMoreDetailsBounds() {
        mMoreDetails.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mMoreDetails.getViewTreeObserver().removeOnPreDrawListener(this);

                // Uses the offsets from the Book pass, so this rectangle is right only when More
                // details shares the Book button's parent.
                mMoreDetails.getHitRect(mMoreDetailsBounds);

                mMoreDetailsBounds.left += mXOffset;
                mMoreDetailsBounds.right += mXOffset;
                mMoreDetailsBounds.top += mYOffest;
                mMoreDetailsBounds.bottom += mYOffest;

                return true;
            }
        });
    }

    /**
     * Offline, this shows an alert and does nothing else. Online, it stores the room as the
     * session's selected room, records analytics and opens the order summary. It does not finish;
     * onMotionEvent does that afterwards.
     */
    void goToOrderSummaryActivity() {
        if (!ConnectivityUtils.isConnectedToAnActiveDataNetwork(this)) {
            MessageUtils.showAlertDialog(this, getString(R.string.no_internet_message), false);
        } else {
            getSession().setSelectedRoom(mRoom);

            Analytics.track("hotel_detail_peek.book_button", this, mRoom.getHotel(),
                    mNights, mRoom, mRoom.getHotel().getMarketCityId());
            if (getSession().hasCurrentMarket()) {
                Analytics.trackBookNowTapped(this, getSession().getCurrentMarket());
            }

            // The currency comes from the session's cached last room response, not from mCurrency.
            // The price is the room's total customer price.
            String currency = getSession().memoryCache.lastRoomResponse.getCurrency().getIsoCode();
            double addPrice = mRoom.getTotalCustomerPrice();

            Intent intent = new Intent(this, OrderSummaryActivity.class);
            intent.putExtra("PLACE_ARG", (Parcelable) mPlace);
            intent.putExtra("BOOKING_INITIAL_CURRENCY", currency);
            intent.putExtra("BOOKING_INITIAL_PRICE", addPrice);
            startActivity(intent);
        }
    }

    /**
     * Reports the session's selected number of nights rather than mNights, together with the list
     * position from the intent. It stores the room in the session before opening the details
     * screen.
     */
    void showHotelDetails(Room room) {
        Analytics.track("hotel_detail_peek.hotel_selected", this,
                getSession().getSelectedNumberOfNights(), mPosition, room);
        Analytics.trackHotelClickedEvent(getContext(), room);

        getSession().setSelectedRoom(room);

        Intent intent = new Intent(this, HotelDetailsActivity.class);
        intent.putExtra("PLACE_ARG", (Parcelable) mPlace);

        startActivity(intent);
        finish();
    }

    /**
     * The grid is cleared first so that the request repeated on each resume does not add a second
     * set of icons.
     */
    public void onHotelProfileReceived(HotelProfile profile) {
        mAmenityGrid.removeAllViews();

        HotelProfile.Section hotelSection = profile.getHotel();
        if (hotelSection != null) {
            Collection<HotelProfile.LineItem> items = hotelSection.getLineItems();
            if (!Utilities.isEmpty(items)) {
                // A 24dp icon size and an 8dp side margin are converted to pixels. At a density of
                // 2.0 these are 48px and 16px, and the icon URL requests an image of that pixel
                // size.
                int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                        getResources().getDisplayMetrics());
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                        getResources().getDisplayMetrics());

                // One MarginLayoutParams serves as a template; each icon gets its own
                // GridLayout.LayoutParams copied from it.
                ViewGroup.MarginLayoutParams imageLayoutParams =
                        new ViewGroup.MarginLayoutParams(size, size);
                imageLayoutParams.leftMargin = margin;
                imageLayoutParams.rightMargin = margin;

                // One counter covers every icon in this response. If no line item qualifies, no
                // load starts, the callback never fires, and the divider and grid keep the
                // visibility set in the layout.
                AmenitiesVisibilityCallback callback = new AmenitiesVisibilityCallback();

                for (HotelProfile.LineItem line : items) {
                    // We don't wanna show room and default line item icons.
                    if (line.getIconUrl() != null && !line.getIconUrl().contains("room") && !line.getIconUrl().contains("default")) {
                        ImageView imageView = new ImageView(getContext());
                        imageView.setLayoutParams(new GridLayout.LayoutParams(imageLayoutParams));

                        String url = ImageUtils.formatImageryUrl(line.getIconUrl(), size, size);

                        // The count is raised before the load starts, because the image library
                        // can complete a load from its memory cache inside into. Counting
                        // afterwards could bring the count to zero too early.
                        callback.increment();
                        ImageUtils.downloadEfficientBitmap(getContext(), url)
                                .tag(getContext().getClass())
                                .noFade()
                                .into(imageView, callback);
                        mAmenityGrid.addView(imageView);
                    }
                }
            }
        }
    }

    /**
     * Errors passed to this view are only logged; the peek stays as it is.
     */
    @Override
    public void onError(RentaDexException ex) {
        LogUtils.error(ex);
    }

    /**
     * Counts outstanding icon loads. The divider and grid are revealed when the last load
     * completes.
     */
    class AmenitiesVisibilityCallback implements com.squareup.picasso.Callback {
        /**
         * For example, three qualifying icons raise countDown to 3. After the third completion it
         * reaches 0, the grid is shown, and the touch bounds are recomputed because the buttons
         * may have moved.
         */
        int countDown = 0;

        public void increment() {
            countDown += 1;
        }

        @Override
        public void onSuccess() {
            countDown -= 1;
            if (countDown <= 0) {
                mDivider.setVisibility(View.VISIBLE);
                mAmenityGrid.setVisibility(View.VISIBLE);
                computeTouchBounds();
            }
        }

        @Override
        public void onError() {
            // A failed icon counts as finished, so one bad URL cannot keep the grid hidden.
            onSuccess();
        }
    }
}
