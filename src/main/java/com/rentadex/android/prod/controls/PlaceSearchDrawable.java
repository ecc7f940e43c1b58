/*
 * Combines a search icon and a back-arrow icon, each wrapped in a centered ScaleDrawable, into one
 * drawable. The outer level drives both icons: the first half of the range shrinks the search icon
 * away, and the second half grows the arrow in. Both icons share the outer bounds, alpha and color
 * filter. LEVEL exposes the level as a Property so an animator can drive it.
 */
package com.rentadex.android.prod.controls;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import androidx.core.content.ContextCompat;
import android.util.Property;
import android.view.Gravity;
import android.view.View;

import com.rentadex.android.prod.R;

public class PlaceSearchDrawable extends Drawable {

    public static final int MAX_LEVEL = 10000;

    private final Drawable mSearchIcon;
    private final Drawable mArrowIcon;

    @SuppressLint("PrivateResource")
    public PlaceSearchDrawable(View parent) {
        super();

        mSearchIcon = new ScaleDrawable(
                ContextCompat.getDrawable(parent.getContext(), R.drawable.ic_city_search),
                Gravity.CENTER, 1, 1);

        mArrowIcon = new ScaleDrawable(
                ContextCompat.getDrawable(parent.getContext(), R.drawable.ic_arrow_back),
                Gravity.CENTER, 1, 1);

        // The search icon starts at full size and the arrow at level 0, where ScaleDrawable draws
        // nothing.
        mSearchIcon.setLevel(10000);
        mArrowIcon.setLevel(0);
    }

    /**
     * set() also calls invalidateSelf so every animated level change redraws.
     */
    public static Property<PlaceSearchDrawable, Integer> LEVEL = new Property<PlaceSearchDrawable, Integer>(Integer.class, "level") {
        @Override
        public Integer get(PlaceSearchDrawable d) {
            return d.getLevel();
        }

        @Override
        public void set(PlaceSearchDrawable d, Integer value) {
            d.setLevel(value);
            d.invalidateSelf();
        }
    };

    @Override
    public int getIntrinsicWidth() {
        // Intrinsic size and opacity come only from the search icon.
        return mSearchIcon.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mSearchIcon.getIntrinsicHeight();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mSearchIcon.setBounds(bounds);
        mArrowIcon.setBounds(bounds);
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Example: level 2500 gives search 5000 (half size) and arrow 0. Level 7500 gives search 0
        // and arrow 5000. At level 5000 both icons are hidden.
        mSearchIcon.setLevel(Math.max((MAX_LEVEL - 2 * level), 0));
        mArrowIcon.setLevel(Math.max((2 * level - MAX_LEVEL), 0));

        return super.onLevelChange(level);
    }

    @Override
    public void draw(Canvas canvas) {
        mSearchIcon.draw(canvas);
        mArrowIcon.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        mSearchIcon.setAlpha(alpha);
        mArrowIcon.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mSearchIcon.setColorFilter(colorFilter);
        mArrowIcon.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return mSearchIcon.getOpacity();
    }
}
