/*
 * Tab strip for a ViewPager: setViewPager builds one equal-width text tab per page title and
 * listens for page changes, recording the selected position and redrawing. onDraw then paints a
 * bar under that tab in the TabColorizer's indicator colour; without a colorizer no bar is drawn.
 */
package com.rentadex.android.prod.activity.hotels;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one a page title of a ViewPager, with a line under the selected tab in the colour
 * its TabColorizer gives.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    private final LinearLayout mTabStrip;
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private TabColorizer mTabColorizer;
    private int mSelectedPosition;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fills the viewport so the weighted tabs stretch over the full width.
        setFillViewport(true);
        // A scroll view skips onDraw by default; this turns it on for the indicator.
        setWillNotDraw(false);
        // The bar is 2dp tall: 6 pixels on a display of density 3.
        mIndicatorHeight = Math.round(2 * getResources().getDisplayMetrics().density);
        mTabStrip = new LinearLayout(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabColorizer = tabColorizer;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // Calling again rebuilds the tabs; the adapter must be set beforehand, since its count is
        // read here.
        mTabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            // Zero width with weight 1 splits the strip equally between the tabs.
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        mSelectedPosition = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mSelectedPosition = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A position with no tab yields null, which skips the bar.
        View selected = mTabStrip.getChildAt(mSelectedPosition);
        if (mTabColorizer != null && selected != null) {
            mIndicatorPaint.setColor(mTabColorizer.getIndicatorColor(mSelectedPosition));
            canvas.drawRect(selected.getLeft(), getHeight() - mIndicatorHeight, selected.getRight(), getHeight(), mIndicatorPaint);
        }
    }
}
