/*
 * Binds a date picker legend: two text views, two legend item views of type
 * DatePickerLegendItemView and a ConstraintLayout holding a progress bar area. bind takes a root
 * inflated elsewhere, keeps it as a plain View, and resolves five ids in order, throwing a
 * NullPointerException for the first one not present.
 */
package com.rentadex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.hotels.date_picker.view.DatePickerLegendItemView;

public final class ViewDatePickerLegendBinding implements ViewBinding {
    /**
     * Stored without a cast, so bind accepts any root view that contains the five ids.
     */
    public final View rootView;
    public final AppCompatTextView legendDate;
    public final DatePickerLegendItemView legendGood;
    public final DatePickerLegendItemView legendGreat;
    public final ConstraintLayout progressBarContainer;
    public final AppCompatTextView selectDates;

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

    @NonNull
    public static ViewDatePickerLegendBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.legendDate;
            AppCompatTextView legendDate = ViewBindings.findChildViewById(rootView, id);
            if (legendDate == null) {
                break missingId;
            }

            id = R.id.legendGood;
            // The generic return of findChildViewById is checked against DatePickerLegendItemView
            // at this assignment, so a view of another type under this id throws
            // ClassCastException here.
            DatePickerLegendItemView legendGood = ViewBindings.findChildViewById(rootView, id);
            if (legendGood == null) {
                break missingId;
            }

            id = R.id.legendGreat;
            DatePickerLegendItemView legendGreat = ViewBindings.findChildViewById(rootView, id);
            if (legendGreat == null) {
                break missingId;
            }

            // The ids mix forms (progressBarContainer, select_dates); each must match the layout's
            // id exactly.
            id = R.id.progressBarContainer;
            ConstraintLayout progressBarContainer = ViewBindings.findChildViewById(rootView, id);
            if (progressBarContainer == null) {
                break missingId;
            }

            id = R.id.select_dates;
            AppCompatTextView selectDates = ViewBindings.findChildViewById(rootView, id);
            if (selectDates == null) {
                break missingId;
            }

            // rootView is passed as is, so getRoot returns the very view the caller supplied.
            return new ViewDatePickerLegendBinding(rootView, legendDate, legendGood, legendGreat, progressBarContainer, selectDates);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
