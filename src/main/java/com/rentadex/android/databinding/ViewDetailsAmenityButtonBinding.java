package com.rentadex.android.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewDetailsAmenityButtonBinding implements ViewBinding {
    public final AppCompatTextView button;
    public final ConstraintLayout rootView;

    /**
     * Root first, then button. Fields are final, so a new view tree needs a new binding.
     */
    public ViewDetailsAmenityButtonBinding(ConstraintLayout rootView, AppCompatTextView button) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
