/*
 * Binds a divider layout that has no child views; inflate builds and optionally attaches it, and
 * bind just casts the root to ConstraintLayout.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.rentadex.android.prod.R;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewDetailsDividerBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public ViewDetailsDividerBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewDetailsDividerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies LayoutParams only; attachment depends on the flag below.
        View root = inflater.inflate(R.layout.view_details_divider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewDetailsDividerBinding bind(@NonNull View rootView) {
        // No lookups run, so the only failure here is a ClassCastException when the root is not a
        // ConstraintLayout.
        return new ViewDetailsDividerBinding((ConstraintLayout) rootView);
    }
}
