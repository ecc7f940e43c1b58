package com.rentadex.android.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Exposes only the ConstraintLayout root; anything done to the divider goes through it.
 */
public final class ViewDetailsDividerBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public ViewDetailsDividerBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
