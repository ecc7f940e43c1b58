/*
 * Builds the header of a hotel profile card, which holds a single title text. Construction
 * inflates the header layout into this view and requires both the background view and the title to
 * exist. A missing one throws a NullPointerException naming it. Only the title is kept in the
 * binding, and the header Epoxy model writes to it.
 */
package com.rentadex.android.prod.activity.hotels.details

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import com.rentadex.android.databinding.HotelProfileCardHeaderBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.util.inflater

class HotelProfileCardHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs, 0) {
  val viewBinding: HotelProfileCardHeaderBinding

  init {
    inflater.inflate(R.layout.hotel_profile_card_header, this)
    ViewBindings.findChildViewById<View>(this, R.id.hotel_profile_card_header_elevated_background_color)
      ?: throw missingRequiredView(R.id.hotel_profile_card_header_elevated_background_color)
    val title = ViewBindings.findChildViewById<TextView>(this, R.id.hotel_profile_card_header_title)
      ?: throw missingRequiredView(R.id.hotel_profile_card_header_title)
    viewBinding = HotelProfileCardHeaderBinding(this, title)
  }

  private fun missingRequiredView(id: Int) =
    NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
}
