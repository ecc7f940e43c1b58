/*
 * An image view that can draw a pin bitmap on top of its normal content. The constructor decodes
 * the pin drawable and works out its size scaled to the configured pin width. Each measure pass
 * moves that rectangle so the pin is centred horizontally and its bottom sits mPinOffset pixels
 * above the view's vertical middle. onDraw then paints the pin there, but only when
 * mShouldDisplayMapPin is set or the view is in edit mode. mBitmapPlacement is shared state: the
 * constructor fixes its size and onMeasure rewrites its position.
 */
package com.rentadex.android.prod.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.rentadex.android.prod.R;

public class MapPinImageView extends ImageView {

    public final Bitmap mSourceImage;
    public final Rect mSourceRect;
    public final RectF mBitmapPlacement;
    public final Paint mPaintBrush = new Paint();
    public boolean mShouldDisplayMapPin;
    public int mPinOffset;

    public MapPinImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Filtering smooths the bitmap when the pin is drawn at a scaled size.
        mPaintBrush.setFilterBitmap(true);
        mSourceImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_pin);
        int pinWidth = context.getResources().getDimensionPixelSize(R.dimen.map_pin_width);
        int width = mSourceImage.getWidth();
        int height = mSourceImage.getHeight();

        // Scale the pin bitmap so that its width matches the configured pin width
        RectF destinationRect = new RectF();
        mSourceRect = new Rect(0, 0, width, height);
        RectF sourceRectF = new RectF(mSourceRect);
        Matrix matrix = new Matrix();
        // Both axes use the same scale, so the aspect ratio is kept: a 60x90 bitmap with a pin
        // width of 30 gives a scale of 0.5 and a 30x45 rectangle.
        float scale = (float)pinWidth / (float)width;
        matrix.setScale(scale, scale);
        matrix.mapRect(destinationRect, sourceRectF);
        mShouldDisplayMapPin = false;
        // Only the size matters here; the origin is a placeholder until onMeasure moves the
        // rectangle.
        mBitmapPlacement = new RectF(0f, 0f, destinationRect.width(), destinationRect.height());
    }

    @Override
    public final void onDraw(Canvas canvas){
        super.onDraw(canvas);
        // Edit mode forces the pin to show in layout previews.
        if (mShouldDisplayMapPin || isInEditMode()) {
            int saveCount = canvas.getSaveCount();
            canvas.save();
            canvas.drawBitmap(mSourceImage, mSourceRect, mBitmapPlacement, mPaintBrush);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        // Center the pin horizontally, with its tip at the vertical center raised by the pin offset
        RectF rect = mBitmapPlacement;
        float _width = rect.width();
        float _height = rect.height();
        // Width and height were read before editing, so the size survives the move; a 100x200 view
        // with a 30x45 pin and offset 0 gives left 35, right 65, bottom 100, top 55.
        rect.left = Math.round((width - _width)/2);
        rect.right = rect.left + _width;
        rect.bottom = Math.round(height / 2.0f) - mPinOffset;
        rect.top = rect.bottom - _height;
    }

}
