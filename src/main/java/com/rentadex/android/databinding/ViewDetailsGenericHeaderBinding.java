package com.rentadex.android.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewDetailsGenericHeaderBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AppCompatTextView title;

    /**
     * Root first, then title. getRoot returns that root as a View, unchanged and unchecked for
     * null.
     */
    public ViewDetailsGenericHeaderBinding(ConstraintLayout rootView, AppCompatTextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
