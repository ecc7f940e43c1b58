/*
 * Both the root and the destination list are RecyclerViews passed in by the caller. No lookup or
 * null check happens, so getRoot simply returns whatever root was supplied.
 */
package com.rentadex.android.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class HtSearchLocalGetawayLayoutBinding implements ViewBinding {
    public final RecyclerView htSearchLocalGetawayDestinationList;
    public final RecyclerView rootView;

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public HtSearchLocalGetawayLayoutBinding(RecyclerView rootView, RecyclerView htSearchLocalGetawayDestinationList) {
        this.rootView = rootView;
        this.htSearchLocalGetawayDestinationList = htSearchLocalGetawayDestinationList;
    }
}
