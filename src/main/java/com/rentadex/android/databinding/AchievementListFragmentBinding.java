package com.rentadex.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Same shape as AchievementDetailsFragmentBinding: list, loading indicator, and an error group
 * with description and retry button; only the field names differ.
 */
public final class AchievementListFragmentBinding implements ViewBinding {
    public final TextView achievementErrorDescription;
    /**
     * Visibility set on this Group applies to each view it references, overriding their own
     * settings.
     */
    public final Group achievementErrorGroup;
    public final Button achievementErrorRetryButton;
    public final RecyclerView achievementList;
    public final ProgressBar achievementLoadingIndicator;
    public final ConstraintLayout rootView;

    public AchievementListFragmentBinding(ConstraintLayout rootView, TextView achievementErrorDescription, Group achievementErrorGroup, Button achievementErrorRetryButton, RecyclerView achievementList, ProgressBar achievementLoadingIndicator) {
        this.rootView = rootView;
        this.achievementErrorDescription = achievementErrorDescription;
        this.achievementErrorGroup = achievementErrorGroup;
        this.achievementErrorRetryButton = achievementErrorRetryButton;
        this.achievementList = achievementList;
        this.achievementLoadingIndicator = achievementLoadingIndicator;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
