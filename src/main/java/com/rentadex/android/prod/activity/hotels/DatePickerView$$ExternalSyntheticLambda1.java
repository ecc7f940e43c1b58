package com.rentadex.android.prod.activity.hotels;

/**
 * Holds a DatePickerView and a string for a DatesRow selection callback. It declares no methods of
 * its own.
 */
public final class DatePickerView$$ExternalSyntheticLambda1 implements DatesRow.DateSelectionListener {
    public final DatePickerView datePickerView;
    public final String text;

    public DatePickerView$$ExternalSyntheticLambda1(DatePickerView datePickerView, String text) {
        this.datePickerView = datePickerView;
        this.text = text;
    }
}
