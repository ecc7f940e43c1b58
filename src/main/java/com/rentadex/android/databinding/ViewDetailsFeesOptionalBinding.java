/*
 * Binds an optional-fees row: a ConstraintLayout root with one text view named link. inflate
 * builds the row and bind finds link by id, throwing a NullPointerException that names it if
 * absent.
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

public final class ViewDetailsFeesOptionalBinding implements ViewBinding {
    /**
     * Declared as TextView rather than AppCompatTextView, so the layout may use either class for
     * link.
     */
    public final TextView link;
    public final ConstraintLayout rootView;

    public ViewDetailsFeesOptionalBinding(ConstraintLayout rootView, TextView link) {
        this.rootView = rootView;
        this.link = link;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewDetailsFeesOptionalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_details_fees_optional, parent, false);
        // When true, parent must not be null, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewDetailsFeesOptionalBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.link;
            TextView link = ViewBindings.findChildViewById(rootView, id);
            if (link == null) {
                break missingId;
            }

            // Reached only with link present; the root must also be a ConstraintLayout.
            return new ViewDetailsFeesOptionalBinding((ConstraintLayout) rootView, link);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
