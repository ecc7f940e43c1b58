package com.rentadex.android.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the root and a single text view named more, and exposes no other child.
 */
public final class ViewDetailsCustomerPhotosViewAllBinding implements ViewBinding {
    public final AppCompatTextView more;
    public final ConstraintLayout rootView;

    public ViewDetailsCustomerPhotosViewAllBinding(ConstraintLayout rootView, AppCompatTextView more) {
        this.rootView = rootView;
        this.more = more;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
