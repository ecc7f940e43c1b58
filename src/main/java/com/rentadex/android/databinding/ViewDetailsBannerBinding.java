/*
 * Binds a banner made of an icon and a text inside a ConstraintLayout; inflate builds and
 * optionally attaches the layout, then bind finds both views by id and builds the holder or
 * throws.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.rentadex.android.prod.R;
import androidx.viewbinding.ViewBindings;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewDetailsBannerBinding implements ViewBinding {
    public final AppCompatImageView icon;
    public final ConstraintLayout rootView;
    public final AppCompatTextView text;

    public ViewDetailsBannerBinding(ConstraintLayout rootView, AppCompatImageView icon, AppCompatTextView text) {
        this.rootView = rootView;
        this.icon = icon;
        this.text = text;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewDetailsBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflated view comes back unattached, so the attachToParent flag alone decides
        // whether parent receives it.
        View root = inflater.inflate(R.layout.view_details_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewDetailsBannerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The short ids icon and text are searched for only under this root, so the same names
            // in other layouts do not interfere.
            id = R.id.icon;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.text;
            AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            // Reached only after both lookups succeed; a root that is not a ConstraintLayout fails
            // the cast.
            return new ViewDetailsBannerBinding((ConstraintLayout) rootView, icon, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
