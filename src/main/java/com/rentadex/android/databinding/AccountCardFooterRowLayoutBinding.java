package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the card footer row: the root layout and its single disclaimer text view, each set
 * once.
 */
public final class AccountCardFooterRowLayoutBinding implements ViewBinding {
    public final TextView accountDisclaimerMessage;
    public final ConstraintLayout rootView;

    public AccountCardFooterRowLayoutBinding(ConstraintLayout rootView, TextView accountDisclaimerMessage) {
        this.rootView = rootView;
        this.accountDisclaimerMessage = accountDisclaimerMessage;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
