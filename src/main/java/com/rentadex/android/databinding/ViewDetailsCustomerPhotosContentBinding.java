/*
 * Wraps a customer photos block holding three image views; no inflate is offered, so bind takes a
 * root inflated elsewhere, keeps it uncast, and resolves image1 to image3 in order, throwing for
 * the first one missing.
 */
package com.rentadex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class ViewDetailsCustomerPhotosContentBinding implements ViewBinding {
    public final AppCompatImageView image1;
    public final AppCompatImageView image2;
    public final AppCompatImageView image3;
    /**
     * A plain View because bind applies no cast, so any root containing the three ids is accepted.
     */
    public final View rootView;

    public ViewDetailsCustomerPhotosContentBinding(View rootView, AppCompatImageView image1, AppCompatImageView image2, AppCompatImageView image3) {
        this.rootView = rootView;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewDetailsCustomerPhotosContentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.image1;
            AppCompatImageView image1 = ViewBindings.findChildViewById(rootView, id);
            if (image1 == null) {
                break missingId;
            }

            id = R.id.image2;
            AppCompatImageView image2 = ViewBindings.findChildViewById(rootView, id);
            if (image2 == null) {
                break missingId;
            }

            // With only image3 absent, the first two lookups pass and the message names image3.
            id = R.id.image3;
            AppCompatImageView image3 = ViewBindings.findChildViewById(rootView, id);
            if (image3 == null) {
                break missingId;
            }

            // All three images exist here, and the holder keeps them in the same order as their
            // ids.
            return new ViewDetailsCustomerPhotosContentBinding(rootView, image1, image2, image3);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
