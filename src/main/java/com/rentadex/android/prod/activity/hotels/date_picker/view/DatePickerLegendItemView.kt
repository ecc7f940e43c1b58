/*
 * Inflates one legend row, a colored circle beside a label, and fills both from the
 * date_picker_legend_item attributes set on the view in XML, so each row is set up only through
 * its attributes.
 */
package com.rentadex.android.prod.activity.hotels.date_picker.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.use

import com.rentadex.android.databinding.ViewDatePickerLegendItemBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.util.inflater

class DatePickerLegendItemView(context: Context, attrs: AttributeSet?) :
  ConstraintLayout(context, attrs, 0) {
  init {
    val binding = ViewDatePickerLegendItemBinding.bind(inflater.inflate(R.layout.view_date_picker_legend_item, this))

    // Attribute 0 is the circle color, attribute 1 the label text
    context.theme.obtainStyledAttributes(attrs, com.rentadex.android.R.styleable.date_picker_legend_item, 0, 0).use {
      // When the color attribute is not set, the tint falls back to -1 instead of failing.
      binding.colorCircle.setBackgroundTintList(ColorStateList.valueOf(it.getColor(0, -1)))
      binding.label.setText(it.getString(1))
    }
  }
}
