package com.rentadex.android.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.activity.hotels.date_picker.view.DatePickerLegendItemView;

/**
 * Date picker legend: two legend item views, two text views and a progressBarContainer layout.
 */
public final class ViewDatePickerLegendBinding implements ViewBinding {
    public final View rootView;
    public final AppCompatTextView legendDate;
    public final DatePickerLegendItemView legendGood;
    public final DatePickerLegendItemView legendGreat;
    public final ConstraintLayout progressBarContainer;
    public final AppCompatTextView selectDates;

    /**
     * legendGood and legendGreat share a type, as do legendDate and selectDates. Swapped arguments
     * compile without error, so follow the declared order.
     */
    public ViewDatePickerLegendBinding(View rootView, AppCompatTextView legendDate, DatePickerLegendItemView legendGood, DatePickerLegendItemView legendGreat, ConstraintLayout progressBarContainer, AppCompatTextView selectDates) {
        this.rootView = rootView;
        this.legendDate = legendDate;
        this.legendGood = legendGood;
        this.legendGreat = legendGreat;
        this.progressBarContainer = progressBarContainer;
        this.selectDates = selectDates;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
