/*
 * Binds a details amenity button: a ConstraintLayout root holding one text view with id button.
 * inflate creates the layout, optionally adds it to parent, and passes the root to bind, which
 * finds the text view or throws a NullPointerException naming the id.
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

public final class ViewDetailsAmenityButtonBinding implements ViewBinding {
    public final AppCompatTextView button;
    public final ConstraintLayout rootView;

    public ViewDetailsAmenityButtonBinding(ConstraintLayout rootView, AppCompatTextView button) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewDetailsAmenityButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the new root rather than parent, which is
        // what bind needs as its argument.
        View root = inflater.inflate(R.layout.view_details_amenity_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewDetailsAmenityButtonBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.button;
            // The text view is searched for only among the root's descendants; the id on the root
            // itself would not match.
            AppCompatTextView button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            return new ViewDetailsAmenityButtonBinding((ConstraintLayout) rootView, button);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
