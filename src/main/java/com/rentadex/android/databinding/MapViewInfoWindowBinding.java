/*
 * Inflates and binds a map info-window view with a hotel banner, name, price, price freshness, an
 * unavailable label and a badge inside a FrameLayout. bind looks up seven children in a fixed
 * order and throws on the first one that is missing. inflate produces a detached tree and passes
 * it to bind.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class MapViewInfoWindowBinding implements ViewBinding {
    public final ImageView badge;
    public final ImageView hotelBanner;
    public final TextView hotelName;
    public final TextView price;
    public final TextView priceFreshness;
    public final FrameLayout rootView;
    public final TextView unavailable;

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public MapViewInfoWindowBinding(FrameLayout rootView, ImageView badge, RelativeLayout foreground, ImageView hotelBanner, TextView hotelName, TextView price, TextView priceFreshness, TextView unavailable) {
        this.rootView = rootView;
        this.badge = badge;
        this.hotelBanner = hotelBanner;
        this.hotelName = hotelName;
        this.price = price;
        this.priceFreshness = priceFreshness;
        this.unavailable = unavailable;
    }

    @NonNull
    public static MapViewInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflated view is not attached anywhere and its root layout
        // params are not resolved against a container. The caller decides where the window is
        // shown.
        View root = inflater.inflate(R.layout.map_view_info_window, null, false);
        return bind(root);
    }

    @NonNull
    public static MapViewInfoWindowBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block turns each failed lookup into a jump to the throw, with id holding the
        // last id tried. If the price text is missing, the badge, foreground, banner and name are
        // found first, and the error names the price id.
        missingId: {
            id = R.id.badge;
            ImageView badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            id = R.id.foreground;
            RelativeLayout foreground = ViewBindings.findChildViewById(rootView, id);
            if (foreground == null) {
                break missingId;
            }

            id = R.id.hotelBanner;
            ImageView hotelBanner = ViewBindings.findChildViewById(rootView, id);
            if (hotelBanner == null) {
                break missingId;
            }

            id = R.id.hotel_name;
            TextView hotelName = ViewBindings.findChildViewById(rootView, id);
            if (hotelName == null) {
                break missingId;
            }

            id = R.id.price;
            TextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            id = R.id.price_freshness;
            TextView priceFreshness = ViewBindings.findChildViewById(rootView, id);
            if (priceFreshness == null) {
                break missingId;
            }

            id = R.id.unavailable;
            TextView unavailable = ViewBindings.findChildViewById(rootView, id);
            if (unavailable == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only after all seven children were found.
            return new MapViewInfoWindowBinding((FrameLayout) rootView, badge, foreground, hotelBanner, hotelName, price, priceFreshness, unavailable);
        }
        // getResourceName turns the numeric id into its full resource name for the message. It
        // throws its own exception if the id is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
