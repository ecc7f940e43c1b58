package com.rentadex.android.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewDetailsGenericButtonBinding implements ViewBinding {
    public final AppCompatImageView icon;
    public final ConstraintLayout rootView;
    public final AppCompatTextView text;

    /**
     * Same shape as the banner binding: root, icon, text. Their distinct types make a misordered
     * call fail to compile.
     */
    public ViewDetailsGenericButtonBinding(ConstraintLayout rootView, AppCompatImageView icon, AppCompatTextView text) {
        this.rootView = rootView;
        this.icon = icon;
        this.text = text;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
