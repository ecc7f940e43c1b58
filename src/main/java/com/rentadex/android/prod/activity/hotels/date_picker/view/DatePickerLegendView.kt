package com.rentadex.android.prod.activity.hotels.date_picker.view

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.rentadex.android.databinding.ViewDatePickerLegendBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.util.inflater

import net.danlew.android.joda.DateUtils

import org.joda.time.LocalDate

class DatePickerLegendView(context: Context, attrs: AttributeSet?) :
  ConstraintLayout(context, attrs, 0) {
  val viewBinding = ViewDatePickerLegendBinding.bind(inflater.inflate(R.layout.view_date_picker_legend, this))
  /**
   * Pixel gap that the constraint helpers put between a legend row and the view stacked below it.
   */
  val legendPadding = resources.getDimensionPixelSize(R.dimen.date_picker_legend_padding)

  fun getLegendDate(startDay: LocalDate?, endDay: LocalDate?): String {
    // 65552 = FORMAT_SHOW_DATE | FORMAT_ABBREV_MONTH
    return resources.getString(
      R.string.date_picker_selected_date_format,
      DateUtils.formatDateTime(null, startDay, 65552),
      endDay?.let { DateUtils.formatDateTime(null, it, 65552) } ?: ""
    )
  }
}
