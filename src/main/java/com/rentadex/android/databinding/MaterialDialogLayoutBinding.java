package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of a custom dialog layout: title, message and positive and negative buttons. The message
 * is an AppCompatTextView, but the title and both buttons are plain TextViews, so those three can
 * be swapped without a compile error.
 */
public final class MaterialDialogLayoutBinding implements ViewBinding {
    public final AppCompatTextView materialDialogMessage;
    public final TextView materialDialogNegativeButton;
    public final TextView materialDialogPositiveButton;
    public final TextView materialDialogTitle;
    public final ConstraintLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public MaterialDialogLayoutBinding(ConstraintLayout rootView, AppCompatTextView materialDialogMessage, TextView materialDialogNegativeButton, TextView materialDialogPositiveButton, TextView materialDialogTitle) {
        this.rootView = rootView;
        this.materialDialogMessage = materialDialogMessage;
        this.materialDialogNegativeButton = materialDialogNegativeButton;
        this.materialDialogPositiveButton = materialDialogPositiveButton;
        this.materialDialogTitle = materialDialogTitle;
    }
}
