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
 * Binding for the achievement details screen, with a list, a loading indicator and an error state
 * of description and retry button.
 */
public final class AchievementDetailsFragmentBinding implements ViewBinding {
    public final TextView achievementDetailsErrorDescription;
    /**
     * As a ConstraintLayout Group, it controls the visibility of the views it references, so error
     * views shown or hidden through it follow the group.
     */
    public final Group achievementDetailsErrorGroup;
    public final Button achievementDetailsErrorRetryButton;
    public final RecyclerView achievementDetailsList;
    public final ProgressBar achievementDetailsLoadingIndicator;
    public final ConstraintLayout rootView;

    public AchievementDetailsFragmentBinding(ConstraintLayout rootView, TextView achievementDetailsErrorDescription, Group achievementDetailsErrorGroup, Button achievementDetailsErrorRetryButton, RecyclerView achievementDetailsList, ProgressBar achievementDetailsLoadingIndicator) {
        this.rootView = rootView;
        this.achievementDetailsErrorDescription = achievementDetailsErrorDescription;
        this.achievementDetailsErrorGroup = achievementDetailsErrorGroup;
        this.achievementDetailsErrorRetryButton = achievementDetailsErrorRetryButton;
        this.achievementDetailsList = achievementDetailsList;
        this.achievementDetailsLoadingIndicator = achievementDetailsLoadingIndicator;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
