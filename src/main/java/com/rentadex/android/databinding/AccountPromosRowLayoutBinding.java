package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the promos row: the count icon, an AppCompatTextView, and its label under a
 * ConstraintLayout root.
 */
public final class AccountPromosRowLayoutBinding implements ViewBinding {
    public final AppCompatTextView accountPromosCountIcon;
    public final TextView accountPromosLabel;
    public final ConstraintLayout rootView;

    public AccountPromosRowLayoutBinding(ConstraintLayout rootView, AppCompatTextView accountPromosCountIcon, TextView accountPromosLabel) {
        this.rootView = rootView;
        this.accountPromosCountIcon = accountPromosCountIcon;
        this.accountPromosLabel = accountPromosLabel;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
