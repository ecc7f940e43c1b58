/*
 * Holds a month header, a ConstraintLayout root and its month text view, filled only through the
 * constructor since no inflate or bind is offered.
 */
package com.rentadex.android.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewDatePickerMonthBinding implements ViewBinding {
    public final AppCompatTextView month;
    public final ConstraintLayout rootView;

    public ViewDatePickerMonthBinding(ConstraintLayout rootView, AppCompatTextView month) {
        this.rootView = rootView;
        this.month = month;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
