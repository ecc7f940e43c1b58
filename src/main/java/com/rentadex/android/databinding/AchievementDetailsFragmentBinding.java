/*
 * Binds the achievement details screen: a RecyclerView list, a loading ProgressBar, and an error
 * area made of a description text, a retry button and a ConstraintLayout Group. inflate builds the
 * screen detached, optionally attaches it and calls bind. bind requires all five children and
 * throws, naming the first missing id. The binding only exposes these views; it does not switch
 * between the list, spinner or error state.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class AchievementDetailsFragmentBinding implements ViewBinding {
    public final TextView achievementDetailsErrorDescription;
    /**
     * A Group applies its visibility to the views it references in the layout, so this field can
     * switch the referenced views as a unit. The description and retry button stay individually
     * reachable through their own fields.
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

    @NonNull
    public static AchievementDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached against parent. addView below runs only when
        // attachToParent is true, and then needs a non-null parent.
        View root = inflater.inflate(R.layout.achievement_details_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AchievementDetailsFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in this order: error description, error group, retry button, list, loading
        // indicator. id is set before each one, so a break leaves the missing view's id in id.
        missingId: {
            id = R.id.achievement_details_error_description;
            TextView achievementDetailsErrorDescription = ViewBindings.findChildViewById(rootView, id);
            if (achievementDetailsErrorDescription == null) {
                break missingId;
            }

            id = R.id.achievement_details_error_group;
            Group achievementDetailsErrorGroup = ViewBindings.findChildViewById(rootView, id);
            if (achievementDetailsErrorGroup == null) {
                break missingId;
            }

            id = R.id.achievement_details_error_retry_button;
            Button achievementDetailsErrorRetryButton = ViewBindings.findChildViewById(rootView, id);
            if (achievementDetailsErrorRetryButton == null) {
                break missingId;
            }

            id = R.id.achievement_details_list;
            RecyclerView achievementDetailsList = ViewBindings.findChildViewById(rootView, id);
            if (achievementDetailsList == null) {
                break missingId;
            }

            id = R.id.achievement_details_loading_indicator;
            ProgressBar achievementDetailsLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (achievementDetailsLoadingIndicator == null) {
                break missingId;
            }

            // Reached only after all five lookups succeed; a root that is not a ConstraintLayout
            // throws ClassCastException.
            return new AchievementDetailsFragmentBinding((ConstraintLayout) rootView, achievementDetailsErrorDescription, achievementDetailsErrorGroup, achievementDetailsErrorRetryButton, achievementDetailsList, achievementDetailsLoadingIndicator);
        }
        // The numeric id is turned into its resource name, so the exception identifies which view
        // the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
