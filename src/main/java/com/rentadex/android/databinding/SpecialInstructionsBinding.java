package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class SpecialInstructionsBinding implements ViewBinding {
    public final View rootView;
    public final TextView specialInstructionsDescription;
    public final TextView specialInstructionsHeader;

    /**
     * Description and header are both TextViews, so argument order is the only guard: description
     * second, header third.
     */
    public SpecialInstructionsBinding(View rootView, TextView specialInstructionsDescription, TextView specialInstructionsHeader) {
        this.rootView = rootView;
        this.specialInstructionsDescription = specialInstructionsDescription;
        this.specialInstructionsHeader = specialInstructionsHeader;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
