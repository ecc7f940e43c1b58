/*
 * Binds a generic header: a ConstraintLayout root with a single title text view. inflate builds
 * and optionally attaches it, and bind finds title by id or throws a NullPointerException naming
 * it.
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

public final class ViewDetailsGenericHeaderBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * Found by the shared id title, searched for only under this root, so other layouts using the
     * same id do not affect it.
     */
    public final AppCompatTextView title;

    public ViewDetailsGenericHeaderBinding(ConstraintLayout rootView, AppCompatTextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewDetailsGenericHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root LayoutParams of the parent's type
        // without adding it yet.
        View root = inflater.inflate(R.layout.view_details_generic_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewDetailsGenericHeaderBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The only checked view exists here; the cast requires a ConstraintLayout root.
            return new ViewDetailsGenericHeaderBinding((ConstraintLayout) rootView, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
