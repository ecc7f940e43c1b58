package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds one watched-search row: display name, date range, extra info, a selector view and a toggle
 * button. searchSelector is typed as plain View, so any widget kind fits there.
 */
public final class ListItemWatchableSearchBinding implements ViewBinding {
    public final TextView dateRange;
    public final TextView displayName;
    public final TextView extraInfo;
    public final ConstraintLayout rootView;
    public final View searchSelector;
    public final ImageButton toggle;

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public ListItemWatchableSearchBinding(ConstraintLayout rootView, TextView dateRange, TextView displayName, TextView extraInfo, View searchSelector, ImageButton toggle) {
        this.rootView = rootView;
        this.dateRange = dateRange;
        this.displayName = displayName;
        this.extraInfo = extraInfo;
        this.searchSelector = searchSelector;
        this.toggle = toggle;
    }
}
