package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewDetailsFeesOptionalBinding implements ViewBinding {
    public final TextView link;
    public final ConstraintLayout rootView;

    /**
     * Root first, then link. link is a TextView, not an AppCompatTextView like most detail
     * bindings here.
     */
    public ViewDetailsFeesOptionalBinding(ConstraintLayout rootView, TextView link) {
        this.rootView = rootView;
        this.link = link;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
