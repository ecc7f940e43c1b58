package com.rentadex.android.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class ViewDetailsCustomerPhotosContentBinding implements ViewBinding {
    public final AppCompatImageView image1;
    public final AppCompatImageView image2;
    public final AppCompatImageView image3;
    public final View rootView;

    /**
     * image1 to image3 share one type and must be passed in that order; a swap compiles but remaps
     * the fields.
     */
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
}
