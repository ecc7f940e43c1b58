/*
 * Stacks the great-deal row at the top of the legend and the good-deal row below it, spaced by the
 * legend view's padding. DatePickerLegendView applies it for the NoDeal state.
 */
package com.rentadex.android.prod.activity.hotels.date_picker.view

import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.TOP

import com.rentadex.android.prod.R

class LegendGoodBelowGreatConstraints(private val legendView: DatePickerLegendView) : (ConstraintSet) -> Unit {
  override fun invoke(set: ConstraintSet) {
    with(set) {
      connect(R.id.legendGreat, TOP, PARENT_ID, TOP, 0)
      connect(R.id.legendGood, TOP, R.id.legendGreat, BOTTOM, legendView.legendPadding)
    }
  }
}
