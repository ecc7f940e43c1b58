/*
 * Binds a collapsible sub-header: a subtitle text view and a toggle image of type
 * OnClickRotatableImageView inside a ConstraintLayout. inflate builds the layout and optionally
 * attaches it, then bind resolves both views by id, returning the holder or throwing a
 * NullPointerException that names the first missing id.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.hotels.details.OnClickRotatableImageView;

public final class ViewDetailsCollapsableSubHeaderBinding implements ViewBinding {
    /**
     * Declared as OnClickRotatableImageView, so the layout must use that class for
     * collapse_toggle_image or the assignment in bind throws ClassCastException.
     */
    public final OnClickRotatableImageView collapseToggleImage;
    public final ConstraintLayout rootView;
    public final AppCompatTextView subTitle;

    public ViewDetailsCollapsableSubHeaderBinding(ConstraintLayout rootView, OnClickRotatableImageView collapseToggleImage, AppCompatTextView subTitle) {
        this.rootView = rootView;
        this.collapseToggleImage = collapseToggleImage;
        this.subTitle = subTitle;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewDetailsCollapsableSubHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent may be null when attachToParent is false; the inflated view then simply lacks
        // parent-derived LayoutParams.
        View root = inflater.inflate(R.layout.view_details_collapsable_sub_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewDetailsCollapsableSubHeaderBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.collapse_toggle_image;
            OnClickRotatableImageView collapseToggleImage = ViewBindings.findChildViewById(rootView, id);
            if (collapseToggleImage == null) {
                break missingId;
            }

            id = R.id.sub_title;
            AppCompatTextView subTitle = ViewBindings.findChildViewById(rootView, id);
            if (subTitle == null) {
                break missingId;
            }

            // Argument order must match the constructor: root, toggle image, subtitle.
            return new ViewDetailsCollapsableSubHeaderBinding((ConstraintLayout) rootView, collapseToggleImage, subTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
