/*
 * Binds one amenity row of the search options list. inflate builds the row layout and hands its
 * root to bind, which looks up the icon and label by id and wraps them with the root. bind throws
 * a NullPointerException naming the first id it cannot find, so it never returns a holder with a
 * missing view.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class SearchControlOptionsAmenityItemLayoutBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView searchControlOptionsAmenityIcon;
    public final TextView searchControlOptionsAmenityLabel;

    public SearchControlOptionsAmenityItemLayoutBinding(ImageView searchControlOptionsAmenityIcon, TextView searchControlOptionsAmenityLabel, ConstraintLayout rootView) {
        this.rootView = rootView;
        this.searchControlOptionsAmenityIcon = searchControlOptionsAmenityIcon;
        this.searchControlOptionsAmenityLabel = searchControlOptionsAmenityLabel;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SearchControlOptionsAmenityItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build LayoutParams of the
        // parent's type while leaving attachment to the check below.
        View root = inflater.inflate(R.layout.search_control_options_amenity_item_layout, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchControlOptionsAmenityItemLayoutBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block sends every failed lookup to the shared error path below; id always
        // holds the last id tried, so the message names exactly the view that was missing.
        missingId: {
            id = R.id.search_control_options_amenity_icon;
            ImageView searchControlOptionsAmenityIcon = ViewBindings.findChildViewById(rootView, id);
            if (searchControlOptionsAmenityIcon == null) {
                break missingId;
            }

            id = R.id.search_control_options_amenity_label;
            TextView searchControlOptionsAmenityLabel = ViewBindings.findChildViewById(rootView, id);
            if (searchControlOptionsAmenityLabel == null) {
                break missingId;
            }

            return new SearchControlOptionsAmenityItemLayoutBinding(searchControlOptionsAmenityIcon, searchControlOptionsAmenityLabel, (ConstraintLayout) rootView);
        }
        // Example: icon found but label absent leaves id at search_control_options_amenity_label,
        // so the message ends with that name in the "<package>:id/<name>" form getResourceName
        // returns.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
