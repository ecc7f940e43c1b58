package com.rentadex.android.prod.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.rentadex.android.prod.activity.hotels.HotelDetailsActivity;
import com.rentadex.android.prod.util.Utilities;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Gallery header image for {@link HotelDetailsActivity} whose visible bottom edge
 * follows the scroll position.
 */
public class GalleryImageView extends View implements Target {

	// Pixel rect for the largest version of this image
	private Rect mRegularImageRect;

	private int mActionBarSize;

	// Pixel index for image bottom
	private int mRegularImageBottom;

	// Paint brush for the image
	private Paint mBitmapPaintBrush;

	// The regular size bitmap
	private Bitmap mRegularImage;

	// The placeholder image for the gallery
	private Drawable mGalleryPlaceholder;

	public GalleryImageView(Context context) {
		super(context);
		this.init();
	}

	public GalleryImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public GalleryImageView(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
		this.init();
	}

	/**
	 * When user scrolls this view we get the delta of the movement here.
	 *
	 * @param delta Amount to change y
	 */
	public void delta(int delta, int topInsetHeight) {
		// Store whether we should invalidate() this view
		boolean invalidate = (mRegularImageRect.bottom >= mActionBarSize);

		// Change the y value of the regular size
		int previous = mRegularImageRect.bottom;
		// Capped at topInsetHeight. There is no lower bound here; onDraw clamps to the action bar
		// size.
		mRegularImageRect.bottom = Math.min(mRegularImageRect.bottom + delta, topInsetHeight);

		// Still reaching below the action bar, invalidate()
		if (invalidate || mRegularImageRect.bottom >= mActionBarSize) {
			// The decision uses the bottom before or after the change. Only the strip between old and new
			// bottom is redrawn; for example, 600 to 560 redraws y 560 to 600.
			invalidate(
				mRegularImageRect.left,
				Math.min(mRegularImageRect.bottom, previous),
				mRegularImageRect.right,
				Math.max(mRegularImageRect.bottom, previous)
			);
		}
    }

	/**
	 * Only drops the reference. Later draws fall back to the placeholder if one is still held.
	 */
	public void dispose() {
		if (mRegularImage != null) {
			mRegularImage = null;
		}
	}

	private void init() {
		mActionBarSize = Utilities.getActionBarSize(getContext());

		// The context must be a HotelDetailsActivity; any other context fails this cast.
		int imageHeight = ((HotelDetailsActivity)getContext()).getGalleryImageHeight();
		// For example, a 56 px action bar and a 300 px image give a bottom of 356.
		mRegularImageBottom = (mActionBarSize + imageHeight);

		mBitmapPaintBrush = new Paint(Paint.ANTI_ALIAS_FLAG);

		// Left and right stay 0 until onMeasure sets the width.
		mRegularImageRect = new Rect(0, 0, 0, mRegularImageBottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();

		int width = (getMeasuredWidth() - paddingLeft - paddingRight);

		// If the image height was 0 at init, the bottom still equals the action bar size, so the
		// height is read again here.
		if (mRegularImageBottom == mActionBarSize) {
			mRegularImageBottom += ((HotelDetailsActivity)getContext()).getGalleryImageHeight();
			mRegularImageRect.bottom = mRegularImageBottom;
		}

		mRegularImageRect.right = width;
	}

	/**
	 * Source and destination are the same rect, so the bitmap is cropped at the moving bottom, not
	 * scaled.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Reset the 'bottom' value, since we cap it when the user actually scrolls
		int prev = mRegularImageRect.bottom;

		// Never draw less than down to the action bar size
		mRegularImageRect.bottom = Math.max(mRegularImageRect.bottom, mActionBarSize);

		// Draw the big image
		if (mRegularImage != null) {
			// Draw the big image
			canvas.drawBitmap(mRegularImage, mRegularImageRect, mRegularImageRect, mBitmapPaintBrush);
		} else if (mGalleryPlaceholder != null) {
			mGalleryPlaceholder.setBounds(mRegularImageRect);
			mGalleryPlaceholder.draw(canvas);
		}

		// Restores the unclamped bottom so delta keeps accumulating from the real scroll position.
		mRegularImageRect.bottom = prev;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
		mRegularImage = bitmap;
		mGalleryPlaceholder = null;
		invalidate();
	}

	@Override
	public void onBitmapFailed(Drawable drawable) {
	}

	@Override
	public void onPrepareLoad(Drawable placeholderDrawable) {
		// Not invalidated here; the placeholder shows on the next draw. A failed load keeps it.
		mGalleryPlaceholder = placeholderDrawable;
	}
}
