package com.rentadex.android.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewDetailsCancellationBinding implements ViewBinding {
    public final AppCompatTextView button;
    public final AppCompatTextView description;
    public final ConstraintLayout rootView;
    public final AppCompatTextView title;

    /**
     * button, description and title are all AppCompatTextViews, so an order mistake among them
     * compiles; pass them in that order after the root.
     */
    public ViewDetailsCancellationBinding(ConstraintLayout rootView, AppCompatTextView button, AppCompatTextView description, AppCompatTextView title) {
        this.rootView = rootView;
        this.button = button;
        this.description = description;
        this.title = title;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
