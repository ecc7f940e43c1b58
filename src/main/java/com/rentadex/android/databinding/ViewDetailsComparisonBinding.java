package com.rentadex.android.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

public final class ViewDetailsComparisonBinding implements ViewBinding {
    public final AppCompatTextView discountDescription;
    public final AppCompatTextView footer;
    public final AppCompatTextView htPrice;
    public final Guideline htPriceBarGuideline;
    public final AppCompatTextView otaLabel;
    public final AppCompatTextView otaPrice;
    public final ConstraintLayout rootView;

    /**
     * Five AppCompatTextView arguments surround one Guideline, in the order discountDescription,
     * footer, htPrice, guideline, otaLabel, otaPrice. Swapping htPrice and otaPrice compiles but
     * binds each field to the other view.
     */
    public ViewDetailsComparisonBinding(ConstraintLayout rootView, AppCompatTextView discountDescription, AppCompatTextView footer, AppCompatTextView htPrice, Guideline htPriceBarGuideline, AppCompatTextView otaLabel, AppCompatTextView otaPrice) {
        this.rootView = rootView;
        this.discountDescription = discountDescription;
        this.footer = footer;
        this.htPrice = htPrice;
        this.htPriceBarGuideline = htPriceBarGuideline;
        this.otaLabel = otaLabel;
        this.otaPrice = otaPrice;
    }

    /**
     * Returns rootView unchanged.
     */
    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
