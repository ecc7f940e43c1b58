/*
 * Lets the user pick a date in a dialog with a DatePicker and stores it as a year-month-day string
 * with a 1-based month and no zero padding. When the dialog closes with OK, the string is
 * persisted and passed straight to the listener registered through setOnPreferenceChangeListener.
 * When the preference is not persistent, the picked date is carried through a SavedState parcel
 * and put back into the picker on restore.
 */
package com.rentadex.android.prod.activity.preferences;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.DatePicker;

import com.rentadex.android.prod.R;

import org.joda.time.LocalDate;

public class DatePickerPreference extends DialogPreference {
    /**
     * Plain %d fields mean single-digit months and days are written without a leading zero.
     */
    static final String DATE_FORMAT = "%d-%d-%d";
    private DatePicker mDatePicker;
    private OnPreferenceChangeListener mListener;

    public DatePickerPreference(Context context) {
        super(context, null);

        setDialogLayoutResource(R.layout.dialog_date_picker);
        setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText(android.R.string.cancel);

        setDialogIcon(null);
    }

    @Override
    protected View onCreateDialogView() {
        View view = super.onCreateDialogView();

        // The picker reference is refreshed each time the dialog view is created, and getDate
        // reads from it.
        mDatePicker = view.findViewById(R.id.date_picker);
        return view;
    }


    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // When the user selects "OK", persist the new value
        if (positiveResult) {
            // getDate is called twice, but both calls read the same picker state, so the persisted
            // value and the value sent to the listener match.
            persistString(getDate());
            mListener.onPreferenceChange(this, getDate());
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State not produced by this class goes straight to the superclass.
        if (state == null || !(state instanceof SavedState)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());

        LocalDate date = LocalDate.parse(myState.date);
        // The stored month is 1-based but DatePicker months are 0-based, so a stored month of 3
        // becomes 2 here.
        mDatePicker.updateDate(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // No need to save instance state since it's persistent
        if (isPersistent()) {
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        myState.date = getDate();
        return myState;
    }

    @Override
    public void setOnPreferenceChangeListener(OnPreferenceChangeListener onPreferenceChangeListener) {
        // Kept locally so onDialogClosed can call the listener directly, and also registered with
        // the superclass.
        mListener = onPreferenceChangeListener;
        super.setOnPreferenceChangeListener(mListener);
    }

    @NonNull
    private String getDate() {
        // DatePicker months are 0-based, so 1 is added; a picked month index of 0 is written as 1.
        return String.format(DATE_FORMAT, mDatePicker.getYear(), mDatePicker.getMonth() + 1, mDatePicker.getDayOfMonth());
    }

    /**
     * Carries the date string after the superclass state, and it is written and read back in that
     * order.
     */
    static class SavedState extends BaseSavedState {
        // Standard creator object using an instance of this class
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
        String date;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel source) {
            super(source);
            // Must read fields in the same order writeToParcel writes them: superclass state
            // first, then the date.
            date = source.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(date);
        }
    }
}
