package com.rentadex.android.prod.activity;

import android.view.View;

import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.activity.hotels.DatePickerUiModel;
import com.rentadex.android.prod.activity.hotels.DatePickerView;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.util.DateUtils;

/**
 * Click listener holding its target and which click it handles. 1: the date picker's done button,
 * which stores the picked check-in (at noon, as the hotel list keeps it) and nights in the session
 * and finishes the picker as checked out.
 */
public final class FTUEView$$ExternalSyntheticLambda0 implements View.OnClickListener {
    public final Object target;
    public final int which;

    public FTUEView$$ExternalSyntheticLambda0(Object target, int which) {
        this.target = target;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        if (which == 1) {
            final DatePickerView datePickerView = (DatePickerView) target;
            final DatePickerUiModel model = datePickerView.mModel;
            final Session session = ((RentaDexApplication) datePickerView.getContext().getApplicationContext()).getSession();
            session.setCheckInDate(model.getCheckIn() != null ? model.getCheckIn().toLocalDateTime(DateUtils.NOON).toDate() : null, true);
            session.setSelectedNumberOfNights(model.getNights());
            if (datePickerView.mListener != null) {
                datePickerView.mListener.doFinish(true);
            }
        }
    }
}
