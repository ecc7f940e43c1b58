/*
 * Binds a footer layout with no child views; bind wraps the given root as it is, and inflate
 * builds the layout and optionally attaches it first.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.rentadex.android.prod.R;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ViewDetailsGenericFooterBinding implements ViewBinding {
    /**
     * A plain View, since the footer root is not required to be any particular class.
     */
    public final View rootView;

    public ViewDetailsGenericFooterBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewDetailsGenericFooterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_details_generic_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewDetailsGenericFooterBinding bind(@NonNull View rootView) {
        // No lookups or type checks run here, so any View passed in is wrapped unchanged.
        return new ViewDetailsGenericFooterBinding((View) rootView);
    }
}
