/*
 * Binds the achievement list screen: a RecyclerView, a loading ProgressBar, and an error area of
 * description text, a retry button and a ConstraintLayout Group. inflate builds the screen
 * detached, attaches it only on request and calls bind. bind must find all five views or it throws
 * a NullPointerException naming the first id it misses. Its shape matches
 * AchievementDetailsFragmentBinding, with different ids.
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

public final class AchievementListFragmentBinding implements ViewBinding {
    public final TextView achievementErrorDescription;
    /**
     * The Group drives visibility for the views it references in the layout, so those views can be
     * shown or hidden through this one field.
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

    @NonNull
    public static AchievementListFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is sized against parent without joining it. If attachToParent is true, parent
        // must be non-null for addView.
        View root = inflater.inflate(R.layout.achievement_list_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AchievementListFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id, searches under rootView and breaks on null, so id always names the
        // missing view when the code after this block runs.
        missingId: {
            id = R.id.achievement_error_description;
            TextView achievementErrorDescription = ViewBindings.findChildViewById(rootView, id);
            if (achievementErrorDescription == null) {
                break missingId;
            }

            id = R.id.achievement_error_group;
            Group achievementErrorGroup = ViewBindings.findChildViewById(rootView, id);
            if (achievementErrorGroup == null) {
                break missingId;
            }

            id = R.id.achievement_error_retry_button;
            Button achievementErrorRetryButton = ViewBindings.findChildViewById(rootView, id);
            if (achievementErrorRetryButton == null) {
                break missingId;
            }

            id = R.id.achievement_list;
            RecyclerView achievementList = ViewBindings.findChildViewById(rootView, id);
            if (achievementList == null) {
                break missingId;
            }

            id = R.id.achievement_loading_indicator;
            ProgressBar achievementLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (achievementLoadingIndicator == null) {
                break missingId;
            }

            // All five views exist here; rootView must be a ConstraintLayout or the cast throws
            // ClassCastException.
            return new AchievementListFragmentBinding((ConstraintLayout) rootView, achievementErrorDescription, achievementErrorGroup, achievementErrorRetryButton, achievementList, achievementLoadingIndicator);
        }
        // For example, if only the retry button is absent, the description and group are found
        // first, the search stops at the button, and the list and loading indicator are not
        // checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
