/*
 * Pins the date row to the top of the legend and the progress bar's bottom edge to the date row's
 * top, so the bar sits above the dates. DatePickerLegendView applies it for AverageDeal.
 */
package com.rentadex.android.prod.activity.hotels.date_picker.view

import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.TOP

import com.rentadex.android.prod.R

object LegendDateAndProgressBarConstraints : (ConstraintSet) -> Unit {
  override fun invoke(set: ConstraintSet) {
    with(set) {
      connect(R.id.legendDate, TOP, PARENT_ID, TOP, 0)
      connect(R.id.progressBarContainer, BOTTOM, R.id.legendDate, TOP)
    }
  }
}
