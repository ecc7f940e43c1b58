/*
 * Binds a view-all tile: a ConstraintLayout root with a text view named more. inflate creates and
 * optionally attaches it; bind finds that single text view or throws a NullPointerException
 * carrying its resource name.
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

public final class ViewDetailsCustomerPhotosViewAllBinding implements ViewBinding {
    public final AppCompatTextView more;
    public final ConstraintLayout rootView;

    public ViewDetailsCustomerPhotosViewAllBinding(ConstraintLayout rootView, AppCompatTextView more) {
        this.rootView = rootView;
        this.more = more;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewDetailsCustomerPhotosViewAllBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the tile root itself, which is what bind must
        // receive.
        View root = inflater.inflate(R.layout.view_details_customer_photos_view_all, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewDetailsCustomerPhotosViewAllBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Only one id is checked, so any failure message names more.
            id = R.id.more;
            AppCompatTextView more = ViewBindings.findChildViewById(rootView, id);
            if (more == null) {
                break missingId;
            }

            // The tile root must be a ConstraintLayout for this cast to succeed.
            return new ViewDetailsCustomerPhotosViewAllBinding((ConstraintLayout) rootView, more);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
