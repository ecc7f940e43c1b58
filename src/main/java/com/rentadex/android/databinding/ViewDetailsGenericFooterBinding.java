package com.rentadex.android.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ViewDetailsGenericFooterBinding implements ViewBinding {
    public final View rootView;

    /**
     * The root is a plain View; nothing inside it is exposed.
     */
    public ViewDetailsGenericFooterBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
