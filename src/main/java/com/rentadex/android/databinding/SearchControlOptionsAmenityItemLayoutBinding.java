package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds one amenity row: an icon and a label inside a ConstraintLayout root.
 */
public final class SearchControlOptionsAmenityItemLayoutBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView searchControlOptionsAmenityIcon;
    public final TextView searchControlOptionsAmenityLabel;

    /**
     * Unlike most bindings here, the root comes last, so positional callers must pass it third.
     */
    public SearchControlOptionsAmenityItemLayoutBinding(ImageView searchControlOptionsAmenityIcon, TextView searchControlOptionsAmenityLabel, ConstraintLayout rootView) {
        this.rootView = rootView;
        this.searchControlOptionsAmenityIcon = searchControlOptionsAmenityIcon;
        this.searchControlOptionsAmenityLabel = searchControlOptionsAmenityLabel;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
