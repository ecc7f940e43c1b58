/*
 * Binds a header row layout with a title and a subtitle text view inside a ConstraintLayout root.
 * inflate creates it detached, adds it to parent when asked and passes it to bind. bind requires
 * both text views and throws, naming the first missing id.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class AchievementDetailsHeaderRowLayoutBinding implements ViewBinding {
    public final TextView achievementDetailsHeaderSubtitle;
    public final TextView achievementDetailsHeaderTitle;
    public final ConstraintLayout rootView;

    /**
     * The parameters after rootView are subtitle, then title, both TextView. Swapping them
     * compiles but binds each field to the other view.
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

    @NonNull
    public static AchievementDetailsHeaderRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true with a null parent makes the addView call throw.
        View root = inflater.inflate(R.layout.achievement_details_header_row_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AchievementDetailsHeaderRowLayoutBinding bind(@NonNull View rootView) {
        int id;
        // The subtitle is searched before the title, so when both are missing, the subtitle's id
        // is reported.
        missingId: {
            id = R.id.achievement_details_header_subtitle;
            TextView achievementDetailsHeaderSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (achievementDetailsHeaderSubtitle == null) {
                break missingId;
            }

            id = R.id.achievement_details_header_title;
            TextView achievementDetailsHeaderTitle = ViewBindings.findChildViewById(rootView, id);
            if (achievementDetailsHeaderTitle == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root.
            return new AchievementDetailsHeaderRowLayoutBinding((ConstraintLayout) rootView, achievementDetailsHeaderSubtitle, achievementDetailsHeaderTitle);
        }
        // id holds the id of the lookup that returned null, converted to a resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
