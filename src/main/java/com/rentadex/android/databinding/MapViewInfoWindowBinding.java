package com.rentadex.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Views of a map marker info window: banner, badge, hotel name, price, price freshness and an
 * unavailable label, all under a FrameLayout root.
 */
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

    /**
     * Arguments follow alphabetical order, and four are TextViews, so a swap between them still
     * compiles.
     */
    public MapViewInfoWindowBinding(FrameLayout rootView, ImageView badge, RelativeLayout foreground, ImageView hotelBanner, TextView hotelName, TextView price, TextView priceFreshness, TextView unavailable) {
        this.rootView = rootView;
        this.badge = badge;
        this.hotelBanner = hotelBanner;
        this.hotelName = hotelName;
        this.price = price;
        this.priceFreshness = priceFreshness;
        this.unavailable = unavailable;
    }
}
