package com.rentadex.android.prod.controls;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a horizontal row of cards: the first card starts edgeMargin from the row's start,
 * every later card interItemMargin after the previous one.
 */
public class HorizontalMarginItemDecoration extends RecyclerView.ItemDecoration {

    private final int mEdgeMargin;
    private final int mInterItemMargin;

    public HorizontalMarginItemDecoration(int edgeMargin, int interItemMargin) {
        mEdgeMargin = edgeMargin;
        mInterItemMargin = interItemMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int start = position == 0 ? mEdgeMargin : mInterItemMargin;
        if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            outRect.set(0, 0, start, 0);
        } else {
            outRect.set(start, 0, 0, 0);
        }
    }
}
