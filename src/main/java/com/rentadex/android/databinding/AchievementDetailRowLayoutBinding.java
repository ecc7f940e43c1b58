package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for one achievement detail card; the root is a CardView.
 */
public final class AchievementDetailRowLayoutBinding implements ViewBinding {
    public final TextView achievementDetailBadgeLabel;
    public final TextView achievementDetailDescription;
    public final ImageView achievementDetailImage;
    public final TextView achievementDetailTitle;
    public final CardView rootView;

    /**
     * The child arguments run in alphabetical order: badge label, description, image, title; three
     * are TextViews, so swapping those still compiles.
     */
    public AchievementDetailRowLayoutBinding(CardView rootView, TextView achievementDetailBadgeLabel, TextView achievementDetailDescription, ImageView achievementDetailImage, TextView achievementDetailTitle) {
        this.rootView = rootView;
        this.achievementDetailBadgeLabel = achievementDetailBadgeLabel;
        this.achievementDetailDescription = achievementDetailDescription;
        this.achievementDetailImage = achievementDetailImage;
        this.achievementDetailTitle = achievementDetailTitle;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
