/*
 * Binds a no-connection screen whose root is a ScrollView, exposing a try-again button, a
 * view-bookings button, an explanatory text and an image. bind checks five ids in nested order,
 * and the first failed lookup drops to a single throw that names it.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class NoConnectionViewBinding implements ViewBinding {
    public final TextView btnTryAgain;
    public final TextView btnViewBookings;
    public final TextView emptyViewText;
    public final ImageView noConnectionImage;
    public final ScrollView rootView;

    public static NoConnectionViewBinding bind(View rootView) {
        // missingId is set before each lookup, so the throw reports the id whose lookup failed. If
        // the image is missing, the message names no_connection_image.
        int missingId = R.id.btn_try_again;
        TextView btnTryAgain = (TextView) ViewBindings.findChildViewById(rootView, R.id.btn_try_again);
        if (btnTryAgain != null) {
            missingId = R.id.btn_view_bookings;
            TextView btnViewBookings = (TextView) ViewBindings.findChildViewById(rootView, R.id.btn_view_bookings);
            if (btnViewBookings != null) {
                // The root is cast as soon as the two buttons are found. A root that is not a
                // ScrollView fails here with ClassCastException before the remaining ids are
                // checked.
                ScrollView scrollView = (ScrollView) rootView;
                missingId = R.id.empty_view_text;
                TextView emptyViewText = (TextView) ViewBindings.findChildViewById(rootView, R.id.empty_view_text);
                if (emptyViewText != null) {
                    missingId = R.id.no_connection_image;
                    ImageView noConnectionImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.no_connection_image);
                    if (noConnectionImage != null) {
                        // A missing no_connection_title also makes bind throw, so the layout must
                        // contain it.
                        missingId = R.id.no_connection_title;
                        if ((TextView) ViewBindings.findChildViewById(rootView, R.id.no_connection_title) != null) {
                            return new NoConnectionViewBinding(scrollView, btnTryAgain, btnViewBookings, emptyViewText, noConnectionImage);
                        }
                    }
                }
            }
        }
        // One throw serves all five lookups. Which view is reported depends only on the last value
        // written to missingId.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public NoConnectionViewBinding(ScrollView rootView, TextView btnTryAgain, TextView btnViewBookings, TextView emptyViewText, ImageView noConnectionImage) {
        this.rootView = rootView;
        this.btnTryAgain = btnTryAgain;
        this.btnViewBookings = btnViewBookings;
        this.emptyViewText = emptyViewText;
        this.noConnectionImage = noConnectionImage;
    }
}
