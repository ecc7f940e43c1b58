package com.rentadex.android.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewDetailsAmenityHeaderBinding implements ViewBinding {
    public final AppCompatTextView allAmenitiesTitle;
    public final AppCompatTextView popularAmenitiesTitle;
    public final ConstraintLayout rootView;

    /**
     * allAmenitiesTitle and popularAmenitiesTitle share a type; passing them swapped compiles but
     * binds each name to the other view.
     */
    public ViewDetailsAmenityHeaderBinding(ConstraintLayout rootView, AppCompatTextView allAmenitiesTitle, AppCompatTextView popularAmenitiesTitle) {
        this.rootView = rootView;
        this.allAmenitiesTitle = allAmenitiesTitle;
        this.popularAmenitiesTitle = popularAmenitiesTitle;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
