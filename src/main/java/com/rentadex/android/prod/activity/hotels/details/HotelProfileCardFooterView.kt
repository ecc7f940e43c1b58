/*
 * Inflates the footer layout of a hotel profile card into this view and checks that its background
 * view exists, throwing a NullPointerException with the resource name if it is missing.
 */
package com.rentadex.android.prod.activity.hotels.details

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import com.rentadex.android.prod.R
import com.rentadex.android.prod.util.inflater

class HotelProfileCardFooterView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs, 0) {
  init {
    inflater.inflate(R.layout.hotel_profile_card_footer, this)
    ViewBindings.findChildViewById<View>(this, R.id.hotel_profile_card_footer_background_color)
      ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.hotel_profile_card_footer_background_color))
  }
}
