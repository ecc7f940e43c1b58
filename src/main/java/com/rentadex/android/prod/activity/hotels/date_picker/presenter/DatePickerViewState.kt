/*
 * Bundles what the date picker screen shows: the calendar items, display and legend states,
 * whether Continue is enabled, and the first day of the week.
 */
package com.rentadex.android.prod.activity.hotels.date_picker.presenter

import com.rentadex.android.prod.activity.hotels.date_picker.adapter.DatePickerItem

import org.joda.time.LocalDate

data class DatePickerViewState(
    val calendarItems: List<DatePickerItem>,
    val displayState: DisplayState,
    val isContinueEnabled: Boolean,
    val legendState: LegendState,
    val startOfWeek: LocalDate
)
