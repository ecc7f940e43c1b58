/*
 * Wraps a layout whose root is itself a DatePickerWeekView, so bind does no child lookups and only
 * checks the root for null and casts it.
 */
package com.rentadex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.hotels.date_picker.view.DatePickerWeekView;

public final class ViewDatePickerWeekInflatableBinding implements ViewBinding {
    public final DatePickerWeekView rootView;

    public ViewDatePickerWeekInflatableBinding(DatePickerWeekView rootView) {
        this.rootView = rootView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewDatePickerWeekInflatableBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            // A null root fails here with a NullPointerException whose message is "rootView",
            // before the cast is reached.
            throw new NullPointerException("rootView");
        }
        return new ViewDatePickerWeekInflatableBinding((DatePickerWeekView) rootView);
    }
}
