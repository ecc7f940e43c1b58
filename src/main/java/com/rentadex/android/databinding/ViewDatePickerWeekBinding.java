/*
 * Holds one week row of the date picker with its root, two day views and three selection
 * background views; it has no inflate or bind, so the constructor is the only way to fill it.
 */
package com.rentadex.android.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.activity.hotels.date_picker.view.DatePickerDayView;

public final class ViewDatePickerWeekBinding implements ViewBinding {
    public final DatePickerDayView date01;
    public final DatePickerDayView date07;
    public final View rootView;
    /**
     * The selection backgrounds are plain Views, so any view type can be passed for them.
     */
    public final View selectedBackground;
    public final View selectedBackgroundEnd;
    public final View selectedBackgroundStart;

    public ViewDatePickerWeekBinding(View rootView, DatePickerDayView date01, DatePickerDayView date02, DatePickerDayView date03, DatePickerDayView date04, DatePickerDayView date05, DatePickerDayView date06, DatePickerDayView date07, View selectedBackground, View selectedBackgroundEnd, View selectedBackgroundStart) {
        this.rootView = rootView;
        this.date01 = date01;
        this.date07 = date07;
        this.selectedBackground = selectedBackground;
        this.selectedBackgroundEnd = selectedBackgroundEnd;
        this.selectedBackgroundStart = selectedBackgroundStart;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
