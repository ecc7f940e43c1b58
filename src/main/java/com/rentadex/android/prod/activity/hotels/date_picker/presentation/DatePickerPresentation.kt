/*
 * Declares what the date picker screen offers its presenter: accessibility announcements, drawing
 * a view state, toasts, and closing with an optional result.
 */
package com.rentadex.android.prod.activity.hotels.date_picker.presentation

import com.rentadex.android.prod.activity.hotels.date_picker.model.DatePickerResult
import com.rentadex.android.prod.activity.hotels.date_picker.presenter.DatePickerViewState
import com.rentadex.android.prod.util.Label
import com.rentadex.android.prod.views.IBaseView

interface DatePickerPresentation : IBaseView {

    fun announceForAccessibility(label: Label)

    fun displayViewState(viewState: DatePickerViewState)

    /**
     * result defaults to null, so callers can close without handing anything back.
     */
    fun doFinish(shouldAnimateOut: Boolean, result: DatePickerResult? = null)

    fun showToast(label: Label)
}
