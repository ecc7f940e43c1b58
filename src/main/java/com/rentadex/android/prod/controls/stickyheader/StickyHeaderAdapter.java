package com.rentadex.android.prod.controls.stickyheader;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose rows fall into sections: rows with the same header id share one header, which
 * StickyHeaderDecoration draws above the section and keeps pinned at the top while the section
 * scrolls. An adapter that makes no header views (onCreateHeaderViewHolder gives null) only
 * groups its rows.
 */
public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    default T onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    default void onBindHeaderViewHolder(T viewHolder, int position) {
    }
}
