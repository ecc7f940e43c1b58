/*
 * Binds an amenity header with two titles, one for all amenities and one for popular ones, inside
 * a ConstraintLayout. inflate produces the root and bind resolves both titles by id, throwing on
 * the first one missing; the holder then exposes the views as final fields.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.rentadex.android.prod.R;
import androidx.viewbinding.ViewBindings;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewDetailsAmenityHeaderBinding implements ViewBinding {
    public final AppCompatTextView allAmenitiesTitle;
    public final AppCompatTextView popularAmenitiesTitle;
    public final ConstraintLayout rootView;

    public ViewDetailsAmenityHeaderBinding(ConstraintLayout rootView, AppCompatTextView allAmenitiesTitle, AppCompatTextView popularAmenitiesTitle) {
        this.rootView = rootView;
        this.allAmenitiesTitle = allAmenitiesTitle;
        this.popularAmenitiesTitle = popularAmenitiesTitle;
    }

    /**
     * Returns ConstraintLayout rather than View, a covariant override, so callers can use layout
     * methods on the root without casting.
     */
    @Override
    public final ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewDetailsAmenityHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent yields LayoutParams of the parent's kind even though the view is not
        // attached yet.
        View root = inflater.inflate(R.layout.view_details_amenity_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewDetailsAmenityHeaderBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // all_amenities_title is checked first; a layout missing both titles reports this id.
            id = R.id.all_amenities_title;
            AppCompatTextView allAmenitiesTitle = ViewBindings.findChildViewById(rootView, id);
            if (allAmenitiesTitle == null) {
                break missingId;
            }

            id = R.id.popular_amenities_title;
            AppCompatTextView popularAmenitiesTitle = ViewBindings.findChildViewById(rootView, id);
            if (popularAmenitiesTitle == null) {
                break missingId;
            }

            return new ViewDetailsAmenityHeaderBinding((ConstraintLayout) rootView, allAmenitiesTitle, popularAmenitiesTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
