package com.rentadex.android.prod.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between the rows of a list: every item after the first sits padding below the
 * previous one. The caller sets padding before adding the decoration.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    public int padding;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position == 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(0, padding, 0, 0);
    }
}
