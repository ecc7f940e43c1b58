/*
 * Lists the states the date picker legend can show, from blank to a deal level with its dates.
 * Each state can be written to a Parcel, and DatePickerLegendView.bind turns it into visible rows.
 */
package com.rentadex.android.prod.activity.hotels.date_picker.view

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import org.joda.time.LocalDate

sealed class DatePickerLegendBinding : Parcelable {
  @Parcelize
  object Empty : DatePickerLegendBinding()

  @Parcelize
  data class SelectDates(val isLoading: Boolean) : DatePickerLegendBinding()

  @Parcelize
  data class GoodDeal(val startDay: LocalDate, val endDay: LocalDate?) : DatePickerLegendBinding()

  @Parcelize
  data class AverageDeal(val startDay: LocalDate, val endDay: LocalDate?) : DatePickerLegendBinding()

  @Parcelize
  data class GreatDeal(val startDay: LocalDate, val endDay: LocalDate?) : DatePickerLegendBinding()

  @Parcelize
  object NoDeal : DatePickerLegendBinding()
}
