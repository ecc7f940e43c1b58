/*
 * Auto-advancing photo pager for hotel details that accepts only a GalleryPageAdapter and reports
 * single taps as photo selections. On its first call only, prepare sets the flip interval, starts
 * auto-advance, stores the observer and registers a swipe-tracking listener; every call replaces
 * the adapter. delta passes a scroll offset to the adapter and to each attached page's image view.
 */
package com.rentadex.android.prod.activity.hotels;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.AutoScrollViewPager;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.controls.GalleryImageView;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.util.Utilities;

public class HotelDetailsGallery extends AutoScrollViewPager {

    /**
     * Milliseconds between automatic page flips, passed to setInterval.
     */
    private final static int IMAGE_FLIP_INTERVAL = 6000;

    private final GestureDetector mGestureDetector;
    private boolean mIsPrepared;

    PhotoSelectedObserver mObserver;

    public interface PhotoSelectedObserver {
        void onPhotoSelected(int position);
    }

    public HotelDetailsGallery(Context context) {
        this(context, null);
    }

    public HotelDetailsGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIsPrepared = false;

        mGestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        // Relies on mObserver having been set by prepare, and maps the current
                        // item through the adapter's getRealPosition before reporting it.
                        mObserver.onPhotoSelected(getAdapter().getRealPosition(getCurrentItem()));
                        return true;
                    }
                });

        if (!Utilities.isLowRamDevice(context)) {
            // Keeps two pages on each side alive instead of the ViewPager default of one; this is
            // skipped on low-RAM devices so fewer bitmaps are held.
            setOffscreenPageLimit(2);
        }
    }

    private static GalleryImageView getGalleryImageView(View v) {
        // Uses a view cached in the page's tag when present, and searches the hierarchy only when
        // none is stored.
        GalleryImageView galleryImageView = (GalleryImageView) v.getTag(R.id.image_view);
        if (galleryImageView == null) {
            galleryImageView = (GalleryImageView) v.findViewById(R.id.image_view);
        }

        return galleryImageView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A consumed single tap keeps the event from reaching the pager's own touch handling.
        return mGestureDetector.onTouchEvent(ev) || super.onTouchEvent(ev);
    }

    @Override
    public GalleryPageAdapter getAdapter() {
        return (GalleryPageAdapter) super.getAdapter();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Rejecting every other adapter, null included, keeps the cast in getAdapter valid.
        if (!(adapter instanceof GalleryPageAdapter)) {
            throw new IllegalArgumentException("Adapter must extend GalleryPageAdapter");
        }

        super.setAdapter(adapter);
    }

    public void prepare(GalleryPageAdapter adapter, PhotoSelectedObserver observer) {
        if (!mIsPrepared) {
            setInterval(IMAGE_FLIP_INTERVAL);
            startAutoAdvance();
            mObserver = observer;
        }

        setAdapter(adapter);

        // Added only on the first call, so repeated prepare calls do not stack listeners and
        // double-count swipes.
        if (!mIsPrepared) addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            private boolean mWasUserScrolling;

            @Override
            public void onPageSelected(int position) {
                // Logs one swipe event per user-driven page change, and only while the session has
                // a selected room, then clears the flag.
                if (mWasUserScrolling) {
                    RentaDexApplication context = (RentaDexApplication) getContext().getApplicationContext();

                    if (context != null && context.getSession().hasSelectedRoom()) {
                        Analytics.track("app.booking.hotel.photos_swipe",
                                context, context.getSession().getSelectedRoom());
                    }

                    mWasUserScrolling = false;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Latches the flag when a scroll happens while the parent's mIsStoppedByTouch is
                // set.
                if (HotelDetailsGallery.this.mIsStoppedByTouch && !mWasUserScrolling) {
                    mWasUserScrolling = true;
                }
            }
        });

        mIsPrepared = true;
    }

    public void delta(int delta, int maximumOffset) {
        getAdapter().delta(delta, maximumOffset);

        int size = getChildCount();
        // Only the currently attached child pages are updated; pages created later are not reached
        // by this loop.
        for (int i = 0; i < size; ++i) {
            GalleryImageView imageView = getGalleryImageView(getChildAt(i));
            imageView.delta(delta, maximumOffset);
        }
    }
}
