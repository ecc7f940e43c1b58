/*
 * Anchors the progress bar container to the bottom edge of the legend. DatePickerLegendView
 * applies it for SelectDates, whether or not the bar is visible.
 */
package com.rentadex.android.prod.activity.hotels.date_picker.view

import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID

import com.rentadex.android.prod.R

object ProgressBarContainerConstraints : (ConstraintSet) -> Unit {
  override fun invoke(set: ConstraintSet) {
    with(set) {
      connect(R.id.progressBarContainer, BOTTOM, PARENT_ID, BOTTOM)
    }
  }
}
