package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class SearchControlOptionsOpenViewBinding implements ViewBinding {
    public final View rootView;
    public final TextView searchControlOptionsOpenClearButton;
    public final TextView searchControlOptionsOpenDoneButton;

    /**
     * The two TextView arguments share a type, so passing them swapped compiles but binds clear to
     * done.
     */
    public SearchControlOptionsOpenViewBinding(View rootView, View searchControlOptionsOpenView, TextView searchControlOptionsOpenClearButton, TextView searchControlOptionsOpenDoneButton, RecyclerView searchControlOptionsOpenRecyclerView) {
        this.rootView = rootView;
        this.searchControlOptionsOpenClearButton = searchControlOptionsOpenClearButton;
        this.searchControlOptionsOpenDoneButton = searchControlOptionsOpenDoneButton;
    }

    /**
     * Returns the rootView argument unchanged, with no null check.
     */
    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
