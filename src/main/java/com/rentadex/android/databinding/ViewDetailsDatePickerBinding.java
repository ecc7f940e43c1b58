package com.rentadex.android.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewDetailsDatePickerBinding implements ViewBinding {
    public final View background;
    public final AppCompatTextView checkInDate;
    public final AppCompatTextView checkOutDate;
    public final AppCompatImageView icon;
    public final ConstraintLayout rootView;

    /**
     * Root comes first. checkInDate and checkOutDate share a type and sit next to each other, so
     * passing them swapped compiles but binds check-in to the check-out view.
     */
    public ViewDetailsDatePickerBinding(ConstraintLayout rootView, View background, AppCompatTextView checkInDate, AppCompatTextView checkOutDate, AppCompatImageView icon) {
        this.rootView = rootView;
        this.background = background;
        this.checkInDate = checkInDate;
        this.checkOutDate = checkOutDate;
        this.icon = icon;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
