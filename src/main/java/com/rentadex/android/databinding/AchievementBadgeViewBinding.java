package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the achievement badge: background, label, number, and a locked icon and label cover.
 * The root is typed as a plain View.
 */
public final class AchievementBadgeViewBinding implements ViewBinding {
    public final ImageView achievementBadgeBackground;
    public final AppCompatTextView achievementBadgeLabel;
    public final View achievementBadgeLabelLockedCover;
    public final ImageView achievementBadgeLockedIcon;
    public final AppCompatTextView achievementBadgeNumber;
    public final View rootView;

    /**
     * Both text arguments are AppCompatTextViews, so swapping label and number still compiles.
     */
    public AchievementBadgeViewBinding(View rootView, ImageView achievementBadgeBackground, AppCompatTextView achievementBadgeLabel, View achievementBadgeLabelLockedCover, ImageView achievementBadgeLockedIcon, AppCompatTextView achievementBadgeNumber) {
        this.rootView = rootView;
        this.achievementBadgeBackground = achievementBadgeBackground;
        this.achievementBadgeLabel = achievementBadgeLabel;
        this.achievementBadgeLabelLockedCover = achievementBadgeLabelLockedCover;
        this.achievementBadgeLockedIcon = achievementBadgeLockedIcon;
        this.achievementBadgeNumber = achievementBadgeNumber;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
