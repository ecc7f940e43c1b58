package com.rentadex.android.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * additionalInfoButton is an AppCompatTextView rather than a Button, so it offers only text view
 * methods.
 */
public final class ViewDetailsFinePrintAdditionalInfoBinding implements ViewBinding {
    public final AppCompatTextView additionalInfoButton;
    public final ConstraintLayout rootView;

    public ViewDetailsFinePrintAdditionalInfoBinding(ConstraintLayout rootView, AppCompatTextView additionalInfoButton) {
        this.rootView = rootView;
        this.additionalInfoButton = additionalInfoButton;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
