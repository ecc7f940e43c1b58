package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class AccountLabelRowLayoutBinding implements ViewBinding {
    public final TextView accountLabelDescription;
    public final ImageView accountLabelIcon;
    public final ConstraintLayout rootView;

    /**
     * Unlike most bindings here, the root comes last, after icon and description; calls written
     * for the root-first order will not compile.
     */
    public AccountLabelRowLayoutBinding(ImageView accountLabelIcon, TextView accountLabelDescription, ConstraintLayout rootView) {
        this.rootView = rootView;
        this.accountLabelDescription = accountLabelDescription;
        this.accountLabelIcon = accountLabelIcon;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
