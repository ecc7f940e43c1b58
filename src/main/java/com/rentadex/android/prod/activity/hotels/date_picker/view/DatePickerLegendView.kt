/*
 * Renders the date picker legend from a DatePickerLegendBinding state. bind first hides every row,
 * then shows the rows the state needs and fills the date row through getLegendDate. It then places
 * the shown rows by passing one of the constraint helpers to updateConstraints. The helpers that
 * stack two rows read legendPadding from this view for the gap between them.
 */
package com.rentadex.android.prod.activity.hotels.date_picker.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.rentadex.android.databinding.ViewDatePickerLegendBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.util.inflater
import com.rentadex.android.prod.util.updateConstraints

import net.danlew.android.joda.DateUtils

import org.joda.time.LocalDate

class DatePickerLegendView(context: Context, attrs: AttributeSet?) :
  ConstraintLayout(context, attrs, 0) {
  /**
   * The layout is inflated with this view as root, so the legend rows become children of this
   * ConstraintLayout.
   */
  val viewBinding = ViewDatePickerLegendBinding.bind(inflater.inflate(R.layout.view_date_picker_legend, this))
  val legendPadding = resources.getDimensionPixelSize(R.dimen.date_picker_legend_padding)

  /**
   * A null endDay passes an empty string as the second format argument, so GoodDeal(start, null)
   * fills only the first date slot.
   */
  fun getLegendDate(startDay: LocalDate?, endDay: LocalDate?): String {
    // 65552 = FORMAT_SHOW_DATE | FORMAT_ABBREV_MONTH
    return resources.getString(
      R.string.date_picker_selected_date_format,
      DateUtils.formatDateTime(null, startDay, 65552),
      endDay?.let { DateUtils.formatDateTime(null, it, 65552) } ?: ""
    )
  }

  /**
   * Shows the rows the legend state asks for and stacks them with the constraint helpers: the deal
   * key (great over good) before a selection, the selected dates with their deal row after one.
   */
  fun bind(binding: DatePickerLegendBinding) {
    // Each row is reset first so that rows shown by an earlier state do not stay visible; Empty
    // then leaves the legend blank.
    viewBinding.selectDates.visibility = View.GONE
    viewBinding.progressBarContainer.visibility = View.GONE
    viewBinding.legendGood.visibility = View.GONE
    viewBinding.legendGreat.visibility = View.GONE
    viewBinding.legendDate.visibility = View.GONE

    when (binding) {
      DatePickerLegendBinding.Empty -> Unit
      is DatePickerLegendBinding.SelectDates -> {
        viewBinding.selectDates.visibility = View.VISIBLE
        // The select-dates prompt always shows in this state, and the progress bar shows only
        // while isLoading is true.
        viewBinding.progressBarContainer.visibility = if (binding.isLoading) View.VISIBLE else View.GONE
        updateConstraints { ProgressBarContainerConstraints(this) }
      }
      DatePickerLegendBinding.NoDeal -> {
        viewBinding.legendGreat.visibility = View.VISIBLE
        viewBinding.legendGood.visibility = View.VISIBLE
        // The helper needs this@DatePickerLegendView because inside the block this is the
        // constraint set, and the helper reads legendPadding from the view.
        updateConstraints { LegendGoodBelowGreatConstraints(this@DatePickerLegendView)(this) }
      }
      is DatePickerLegendBinding.AverageDeal -> {
        // Average deals show only the date row, with no deal key row.
        viewBinding.legendDate.text = getLegendDate(binding.startDay, binding.endDay)
        viewBinding.legendDate.visibility = View.VISIBLE
        updateConstraints { LegendDateAndProgressBarConstraints(this) }
      }
      is DatePickerLegendBinding.GoodDeal -> {
        viewBinding.legendDate.text = getLegendDate(binding.startDay, binding.endDay)
        viewBinding.legendDate.visibility = View.VISIBLE
        viewBinding.legendGood.visibility = View.VISIBLE
        updateConstraints { LegendGoodConstraints(this@DatePickerLegendView)(this) }
      }
      is DatePickerLegendBinding.GreatDeal -> {
        viewBinding.legendDate.text = getLegendDate(binding.startDay, binding.endDay)
        viewBinding.legendDate.visibility = View.VISIBLE
        viewBinding.legendGreat.visibility = View.VISIBLE
        updateConstraints { LegendGreatConstraints(this@DatePickerLegendView)(this) }
      }
    }
  }
}
