/*
 * Holds the four child views of a recent-search row (title, description, category badge and pin
 * icon) under a ConstraintLayout root. Every view arrives through the constructor, so this class
 * does no lookup and no null checks. getRoot returns the supplied root unchanged.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class HtSearchRecentRowLayoutBinding implements ViewBinding {
    public final TextView htSearchRecentCategoryBadge;
    public final TextView htSearchRecentDescription;
    public final ImageView htSearchRecentPin;
    public final TextView htSearchRecentTitle;
    public final ConstraintLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public HtSearchRecentRowLayoutBinding(ConstraintLayout rootView, TextView htSearchRecentCategoryBadge, TextView htSearchRecentDescription, ImageView htSearchRecentPin, TextView htSearchRecentTitle) {
        this.rootView = rootView;
        this.htSearchRecentCategoryBadge = htSearchRecentCategoryBadge;
        this.htSearchRecentDescription = htSearchRecentDescription;
        this.htSearchRecentPin = htSearchRecentPin;
        this.htSearchRecentTitle = htSearchRecentTitle;
    }
}
