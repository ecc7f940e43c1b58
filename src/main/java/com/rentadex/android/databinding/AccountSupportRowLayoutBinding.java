package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class AccountSupportRowLayoutBinding implements ViewBinding {
    public final ImageView accountSupportRowIcon;
    public final TextView accountSupportRowLabel;
    public final ConstraintLayout rootView;

    /**
     * Root is the last argument here, as in AccountLabelRowLayoutBinding; passing it first fails
     * to compile since ConstraintLayout is not an ImageView.
     */
    public AccountSupportRowLayoutBinding(ImageView accountSupportRowIcon, TextView accountSupportRowLabel, ConstraintLayout rootView) {
        this.rootView = rootView;
        this.accountSupportRowIcon = accountSupportRowIcon;
        this.accountSupportRowLabel = accountSupportRowLabel;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
