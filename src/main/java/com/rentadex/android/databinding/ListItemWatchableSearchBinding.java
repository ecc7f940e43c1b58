/*
 * Inflates and binds a watchable-search row: a display name, a date range, extra info, a toggle
 * button and a plain selector view under a ConstraintLayout root. inflate creates the tree and
 * hands it to bind. bind checks all five children in a fixed order and throws for the first one
 * missing, so a returned binding has every field set.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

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

    @NonNull
    public static ListItemWatchableSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the inflated layout root as the returned view
        // rather than the parent. bind needs this, because it casts that root to ConstraintLayout.
        View root = inflater.inflate(R.layout.list_item_watchable_search, parent, false);
        if (attachToParent) {
            // Adding the view by hand afterwards still attaches it to the parent. This path
            // requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemWatchableSearchBinding bind(@NonNull View rootView) {
        int id;
        // Each id assignment comes before its lookup, so a break leaves id naming the failed view.
        // If only the toggle is missing, four lookups succeed and the message names the toggle id.
        missingId: {
            id = R.id.date_range;
            TextView dateRange = ViewBindings.findChildViewById(rootView, id);
            if (dateRange == null) {
                break missingId;
            }

            id = R.id.display_name;
            TextView displayName = ViewBindings.findChildViewById(rootView, id);
            if (displayName == null) {
                break missingId;
            }

            id = R.id.extra_info;
            TextView extraInfo = ViewBindings.findChildViewById(rootView, id);
            if (extraInfo == null) {
                break missingId;
            }

            id = R.id.search_selector;
            View searchSelector = ViewBindings.findChildViewById(rootView, id);
            if (searchSelector == null) {
                break missingId;
            }

            id = R.id.toggle;
            ImageButton toggle = ViewBindings.findChildViewById(rootView, id);
            if (toggle == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all five children were found.
            return new ListItemWatchableSearchBinding((ConstraintLayout) rootView, dateRange, displayName, extraInfo, searchSelector, toggle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
