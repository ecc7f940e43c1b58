/*
 * Wraps a layout whose root is itself a DetailsCustomerPhotosView; inflate creates it and bind
 * only null-checks and casts the root, since there are no child ids to resolve.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.hotels.details.adapter.view.DetailsCustomerPhotosView;

public final class ViewDetailsCustomerPhotosInflatableBinding implements ViewBinding {
    public final DetailsCustomerPhotosView rootView;

    public ViewDetailsCustomerPhotosInflatableBinding(DetailsCustomerPhotosView rootView) {
        this.rootView = rootView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewDetailsCustomerPhotosInflatableBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Any parent given here only shapes the root's LayoutParams; attachment follows the flag
        // below.
        View root = inflater.inflate(R.layout.view_details_customer_photos_inflatable, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewDetailsCustomerPhotosInflatableBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            // The explicit check gives a NullPointerException with message "rootView" instead of
            // letting a null reach the cast.
            throw new NullPointerException("rootView");
        }
        return new ViewDetailsCustomerPhotosInflatableBinding((DetailsCustomerPhotosView) rootView);
    }
}
