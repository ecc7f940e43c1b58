/*
 * Binds the badge view's pieces: a background image, a label, a locked cover view for the label, a
 * locked icon and a number. Unlike the row bindings, inflate here inflates the layout directly
 * into a required parent and then binds the parent itself, so parent becomes the binding's root.
 * bind then finds the five children under that root and throws, naming the first one that is
 * missing.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class AchievementBadgeViewBinding implements ViewBinding {
    public final ImageView achievementBadgeBackground;
    public final AppCompatTextView achievementBadgeLabel;
    public final View achievementBadgeLabelLockedCover;
    public final ImageView achievementBadgeLockedIcon;
    public final AppCompatTextView achievementBadgeNumber;
    /**
     * Typed as plain View because the root is whatever parent was passed to inflate, or whatever
     * view was passed to bind.
     */
    public final View rootView;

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

    @NonNull
    public static AchievementBadgeViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // parent is required, not optional, because inflation attaches to it and bind runs on it.
        // A null parent fails here with the message parent.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument LayoutInflater.inflate with a non-null root adds the inflated views to
        // parent, so no separate addView is needed.
        inflater.inflate(R.layout.achievement_badge_view, parent);
        // Binding the parent rather than the inflated result means the lookups search everything
        // under parent, not only this layout's views.
        return bind(parent);
    }

    @NonNull
    public static AchievementBadgeViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.achievement_badge_background;
            ImageView achievementBadgeBackground = ViewBindings.findChildViewById(rootView, id);
            if (achievementBadgeBackground == null) {
                break missingId;
            }

            id = R.id.achievement_badge_label;
            AppCompatTextView achievementBadgeLabel = ViewBindings.findChildViewById(rootView, id);
            if (achievementBadgeLabel == null) {
                break missingId;
            }

            id = R.id.achievement_badge_label_locked_cover;
            View achievementBadgeLabelLockedCover = ViewBindings.findChildViewById(rootView, id);
            if (achievementBadgeLabelLockedCover == null) {
                break missingId;
            }

            id = R.id.achievement_badge_locked_icon;
            ImageView achievementBadgeLockedIcon = ViewBindings.findChildViewById(rootView, id);
            if (achievementBadgeLockedIcon == null) {
                break missingId;
            }

            id = R.id.achievement_badge_number;
            AppCompatTextView achievementBadgeNumber = ViewBindings.findChildViewById(rootView, id);
            if (achievementBadgeNumber == null) {
                break missingId;
            }

            // No cast is applied, so bind accepts any View type as root.
            return new AchievementBadgeViewBinding(rootView, achievementBadgeBackground, achievementBadgeLabel, achievementBadgeLabelLockedCover, achievementBadgeLockedIcon, achievementBadgeNumber);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
