package com.rentadex.android.prod.activity.hotels;

/**
 * Holds a DatePickerView and the name its date taps are tracked under, for a DatesRow selection
 * callback. It declares no methods of its own.
 */
public final class DatePickerViewListener implements DatesRow.DateSelectionListener {
    public final DatePickerView datePickerView;
    public final String trackingName;

    public DatePickerViewListener(DatePickerView datePickerView, String trackingName) {
        this.datePickerView = datePickerView;
        this.trackingName = trackingName;
    }
}
