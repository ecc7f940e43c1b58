/*
 * Static helper for reading a RecyclerView's layout orientation.
 */
package com.rentadex.android.prod.controls.stickyheader;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewUtilities {

    private RecyclerViewUtilities() {}

    /**
     * This throws a ClassCastException unless the layout manager is a LinearLayoutManager or a
     * subclass of it.
     */
    public static int getOrientation(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        return layoutManager.getOrientation();
    }
}
