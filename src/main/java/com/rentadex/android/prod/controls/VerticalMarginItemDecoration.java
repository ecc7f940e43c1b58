package com.rentadex.android.prod.controls;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a vertical list: every item after the first sits margin below the previous one.
 */
public class VerticalMarginItemDecoration extends RecyclerView.ItemDecoration {

    private final int mMargin;

    public VerticalMarginItemDecoration(int margin) {
        mMargin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position == 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(0, mMargin, 0, 0);
    }
}
