package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class AchievementDetailsHeaderRowLayoutBinding implements ViewBinding {
    public final TextView achievementDetailsHeaderSubtitle;
    public final TextView achievementDetailsHeaderTitle;
    public final ConstraintLayout rootView;

    /**
     * Subtitle precedes title and both are TextViews, so a swapped call compiles but binds each to
     * the other's view.
     */
    public AchievementDetailsHeaderRowLayoutBinding(ConstraintLayout rootView, TextView achievementDetailsHeaderSubtitle, TextView achievementDetailsHeaderTitle) {
        this.rootView = rootView;
        this.achievementDetailsHeaderSubtitle = achievementDetailsHeaderSubtitle;
        this.achievementDetailsHeaderTitle = achievementDetailsHeaderTitle;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
