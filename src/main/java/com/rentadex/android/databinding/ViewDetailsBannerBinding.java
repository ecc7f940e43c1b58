package com.rentadex.android.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewDetailsBannerBinding implements ViewBinding {
    public final AppCompatImageView icon;
    public final ConstraintLayout rootView;
    public final AppCompatTextView text;

    /**
     * Root, then icon, then text. The three argument types differ, so a misordered call fails to
     * compile.
     */
    public ViewDetailsBannerBinding(ConstraintLayout rootView, AppCompatImageView icon, AppCompatTextView text) {
        this.rootView = rootView;
        this.icon = icon;
        this.text = text;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
