/*
 * Draws a nearby-markets heading above the first row of each run of nearby-market rows in a
 * RecyclerView. getItemOffsets reserves the heading's height above such a row, and onDrawOver
 * paints the heading into that gap; both measure the same lazily inflated heading with layoutView.
 * Nothing is reserved or drawn while title is empty, and the heading text, formatted with title,
 * is set only at draw time.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentadex.android.prod.R;

public final class NearbyMarketTitleItemDecoration extends RecyclerView.ItemDecoration {

    public String title;
    public TextView titleView;

    /**
     * Measures and lays out a view that is not attached to the parent, using the parent's size.
     * Width is bounded by the parent width minus horizontal padding and height is unconstrained,
     * so a wrap-content view takes its natural height; the view is centered horizontally and its
     * laid-out bottom ends bottomMargin short of its measured height.
     */
    public static void layoutView(View view, ViewGroup parent) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        view.measure(childWidth, childHeight);
        int leftPs = (parent.getMeasuredWidth() - view.getMeasuredWidth()) / 2;
        view.layout(leftPs, 0, leftPs + view.getMeasuredWidth(), view.getMeasuredHeight() - params.bottomMargin);
    }

    /**
     * Item view types here are layout resource ids. True only for a nearby-market row whose
     * previous row has a different type; position 0 compares against -1. Example: types hotel,
     * hotel, market, market give a heading only above position 2.
     */
    public static boolean showTitle(RecyclerView parent, View view) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        int previousPosition = position > 0 ? adapter.getItemViewType(position - 1) : -1;
        int itemViewType = adapter.getItemViewType(position);
        return previousPosition != itemViewType && itemViewType == R.layout.list_item_nearby_market;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (!TextUtils.isEmpty(title) && showTitle(parent, view)) {
            if (titleView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                View headerView = layoutInflater.inflate(R.layout.nearby_markets_title, parent, false);
                titleView = headerView.findViewById(R.id.title);
            }
            // The title's parent view is the unit that gets measured here and drawn later.
            View layout = (View) titleView.getParent();
            layoutView(layout, parent);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
            // The reserved gap is the laid-out heading height plus its top and bottom margins.
            outRect.top = layout.getHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
        }
    }

    @Override
    public final void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // Same lazy inflation as in getItemOffsets; one heading view is reused for every matching
        // row.
        if (titleView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View headerView = layoutInflater.inflate(R.layout.nearby_markets_title, parent, false);
            titleView = headerView.findViewById(R.id.title);
        }

        View layout = (View) titleView.getParent();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);

            if (showTitle(parent, view) && !TextUtils.isEmpty(title)) {
                // The text is set before layoutView so the measurement reflects this title.
                titleView.setText(parent.getContext().getString(R.string.title_nearby_markets, title));
                layoutView(layout, parent);
                int saveCount = c.save();
                // Moves the canvas so the heading ends bottomMargin above the row's top edge,
                // inside the gap from getItemOffsets; save and restore keep the shift from
                // affecting later drawing.
                c.translate(0, (view.getTop() - layout.getHeight() - layoutParams.bottomMargin));
                layout.draw(c);
                c.restoreToCount(saveCount);
            }
        }
    }

}
