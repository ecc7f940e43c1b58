/*
 * Binds a photo item made of a FrameLayout root and one ImageView. The static bind looks up the
 * image by id under the given root. It returns a binding holding both views, or throws naming the
 * image id when the image cannot be found.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class ListItemHotelBookerPhotoBinding implements ViewBinding {
    public final ImageView image;
    public final FrameLayout rootView;

    public static ListItemHotelBookerPhotoBinding bind(View rootView) {
        int missingId = R.id.image;
        ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image);
        if (image != null) {
            // The root is cast without a check, so a root that is not a FrameLayout fails with
            // ClassCastException.
            return new ListItemHotelBookerPhotoBinding((FrameLayout) rootView, image);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public ListItemHotelBookerPhotoBinding(FrameLayout rootView, ImageView image) {
        this.rootView = rootView;
        this.image = image;
    }
}
