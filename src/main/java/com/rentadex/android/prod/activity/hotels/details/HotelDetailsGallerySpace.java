/*
 * Horizontal image pager for the hotel details header that appears endless and advances itself
 * every five seconds. prepare, which acts only on its first call, sizes the view, builds a
 * GalleryImageAdapter over the gallery photos, snaps one page at a time and jumps to a very large
 * start index so the user can swipe either way. A Handler then posts GalleryAutoScrollRunnable,
 * which moves mPageIndex forward one page and posts itself again. Dragging, tapping an item or
 * detaching the view calls stopAutoScroll, which removes the pending post and drops the handler,
 * and nothing here starts it again.
 */
package com.rentadex.android.prod.activity.hotels.details;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.Photos;
import com.rentadex.android.prod.util.Utilities;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A gallery widget that cycles through images infinitely via Auto Scroll.
 */
public class HotelDetailsGallerySpace extends LinearLayout {
    /**
     * Read on every scroll event rather than captured in prepare, so the owner may replace or
     * clear it later.
     */
    public RecyclerView.OnScrollListener mScrollListener;
    public View.OnClickListener mOnItemClickListener;
    public final RecyclerView mGallery;
    public GalleryAutoScrollRunnable mGalleryRunnable;
    public Handler mGalleryHandler;
    /**
     * Index of the first shown page. prepare sets it to a multiple of the image count just below
     * 1073741823.
     */
    public int START_POSITION = 0;

    /**
     * Page the auto-scroll last targeted. The runnable increments it before each smooth scroll.
     */
    public int mPageIndex = 0;
    /**
     * Set by the first prepare call. Later calls return at once, so photos and height given
     * afterwards are ignored.
     */
    public boolean mPrepared;

    public HotelDetailsGallerySpace(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.widget_hotel_detail_gallery_space, this);

        mGallery = findViewById(R.id.invisibleGallery);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending post so the handler stops scrolling a view that has left the window.
        stopAutoScroll();
    }

    private class GalleryAutoScrollRunnable implements Runnable {
        final WeakReference<HotelDetailsGallerySpace> mGallerySpaceWeakReference;

        GalleryAutoScrollRunnable(HotelDetailsGallerySpace galleryView) {
            mGallerySpaceWeakReference = new WeakReference<>(galleryView);
        }

        public void run() {
            HotelDetailsGallerySpace galleryView = mGallerySpaceWeakReference.get();

            if (galleryView != null) {

                try {
                    // Pre-increment stores the next page in mPageIndex and scrolls to it. The same
                    // runnable is then queued for 5000 ms later, which keeps the cycle going until
                    // stopAutoScroll removes it.
                    galleryView.mGallery.smoothScrollToPosition(++mPageIndex);
                    galleryView.mGalleryHandler.postDelayed(mGalleryRunnable, 5000);
                } catch (IndexOutOfBoundsException e) {
                    // If we get an exception, reset autoscroll to save ourselves.
                    START_POSITION = 1073741823;
                    // The index is put back near the middle of the range, and one page further is
                    // scrolled to.
                    mPageIndex = START_POSITION;
                    galleryView.mGallery.smoothScrollToPosition(++mPageIndex);
                }
            }

        }
    }

    public final void prepare(Photos photos, @Px int height) {
        if (mPrepared) { return; }
        mPrepared = true;

        // Needs layout params already present, as they are once the view is inflated into a
        // parent; only the height is replaced.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
        setLayoutParams(layoutParams);

        ArrayList<Photos.GalleryPhoto> galleries = photos.getGalleries(getContext());
        int numUniqueImages = !Utilities.isEmpty(galleries) ? galleries.size() : 0;
        // Largest multiple of numUniqueImages not above 1073741823 (0x3fffffff), so the pseudo
        // infinite scroll starts in the middle on the first image and can scroll left and right.
        START_POSITION = 1073741823 - (numUniqueImages != 0 ? (1073741823 % numUniqueImages) : 0);
        mPageIndex = START_POSITION;

        LinearLayoutManager galleryLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        mGallery.setLayoutManager(galleryLayoutManager);
        GalleryImageAdapter galleryImageAdapter = new GalleryImageAdapter(getContext(),
                photos.getGalleries(getContext()), true);
        // A tap stops auto-scroll before the outer click listener runs. With no outer listener
        // set, the tap does nothing and auto-scroll continues.
        galleryImageAdapter.mClickListener = view -> {
            if (mOnItemClickListener != null) {
                stopAutoScroll();
                mOnItemClickListener.onClick(view);
            }
        };
        mGallery.setAdapter(galleryImageAdapter);

        // Snapping makes each fling or smooth scroll settle on a single page.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mGallery);
        // Jumps without animation, so the first frame already shows the start page.
        mGallery.getLayoutManager().scrollToPosition(START_POSITION);

        mGallery.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (mScrollListener != null) { mScrollListener.onScrolled(recyclerView, dx, dy); }
            }


        });

        mGallery.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Only a drag stops auto-scroll. Returning false leaves the touch to the
                // RecyclerView, so manual scrolling still works.
                stopAutoScroll();
            }
            return false;
        });

        // Start AutoScroll
        mGalleryRunnable = new GalleryAutoScrollRunnable(this);
        // The no-argument Handler uses the calling thread's looper, so prepare must run on the UI
        // thread for the posted scrolls to reach the views.
        mGalleryHandler = new Handler();
        mGalleryHandler.postDelayed(mGalleryRunnable, 5000);
    }

    public final void stopAutoScroll() {
        if (mGalleryHandler != null) {
            // Removing the callbacks before clearing the fields cancels a post already queued. A
            // second call then finds a null handler and returns.
            mGalleryHandler.removeCallbacks(mGalleryRunnable);
            mGalleryRunnable = null;
            mGalleryHandler = null;
        }
    }

}
