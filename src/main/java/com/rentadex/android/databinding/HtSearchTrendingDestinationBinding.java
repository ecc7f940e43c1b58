/*
 * Holds the single title TextView of a trending-destination entry together with its
 * ConstraintLayout root. Both are stored as passed to the constructor, and getRoot returns that
 * root, so this class does no lookup or validation.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class HtSearchTrendingDestinationBinding implements ViewBinding {
    public final TextView htSearchTrendingDestinationTitle;
    public final ConstraintLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public HtSearchTrendingDestinationBinding(ConstraintLayout rootView, TextView htSearchTrendingDestinationTitle) {
        this.rootView = rootView;
        this.htSearchTrendingDestinationTitle = htSearchTrendingDestinationTitle;
    }
}
