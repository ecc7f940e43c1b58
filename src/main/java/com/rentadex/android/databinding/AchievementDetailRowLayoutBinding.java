/*
 * Binds an achievement detail row whose root is a CardView holding a badge label, a description,
 * an image and a title. inflate produces the card detached, adds it to parent on request and calls
 * bind. bind resolves the four children in field order and either returns the binding or throws a
 * NullPointerException naming the first missing id.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class AchievementDetailRowLayoutBinding implements ViewBinding {
    public final TextView achievementDetailBadgeLabel;
    public final TextView achievementDetailDescription;
    public final ImageView achievementDetailImage;
    public final TextView achievementDetailTitle;
    /**
     * The root is a CardView, so getRoot returns the card itself.
     */
    public final CardView rootView;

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

    @NonNull
    public static AchievementDetailRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used for layout params only. Attaching is left to the check below, which
        // requires parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.achievement_detail_row_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AchievementDetailRowLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Lookup order is badge label, description, image, title, matching the constructor's
        // parameter order.
        missingId: {
            id = R.id.achievement_detail_badge_label;
            TextView achievementDetailBadgeLabel = ViewBindings.findChildViewById(rootView, id);
            if (achievementDetailBadgeLabel == null) {
                break missingId;
            }

            id = R.id.achievement_detail_description;
            TextView achievementDetailDescription = ViewBindings.findChildViewById(rootView, id);
            if (achievementDetailDescription == null) {
                break missingId;
            }

            id = R.id.achievement_detail_image;
            ImageView achievementDetailImage = ViewBindings.findChildViewById(rootView, id);
            if (achievementDetailImage == null) {
                break missingId;
            }

            id = R.id.achievement_detail_title;
            TextView achievementDetailTitle = ViewBindings.findChildViewById(rootView, id);
            if (achievementDetailTitle == null) {
                break missingId;
            }

            // The cast expects a CardView root; a different root class throws ClassCastException.
            return new AchievementDetailRowLayoutBinding((CardView) rootView, achievementDetailBadgeLabel, achievementDetailDescription, achievementDetailImage, achievementDetailTitle);
        }
        // For example, if the image is missing but the title is present, the message names the
        // image id and the title is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
