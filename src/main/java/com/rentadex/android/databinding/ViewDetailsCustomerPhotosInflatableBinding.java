package com.rentadex.android.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.activity.hotels.details.adapter.view.DetailsCustomerPhotosView;

public final class ViewDetailsCustomerPhotosInflatableBinding implements ViewBinding {
    public final DetailsCustomerPhotosView rootView;

    public ViewDetailsCustomerPhotosInflatableBinding(DetailsCustomerPhotosView rootView) {
        this.rootView = rootView;
    }

    /**
     * Returns the DetailsCustomerPhotosView root typed as View; read rootView directly to keep its
     * own type.
     */
    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
