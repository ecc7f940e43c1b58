/*
 * Builds the collapsible subtitle row of a hotel profile card: a text line plus a toggle image
 * that rotates when clicked. Construction inflates the layout and checks the required children,
 * throwing a NullPointerException that names any missing one. It then links the image's rotate
 * event to onCollapseExpandListener.
 */
package com.rentadex.android.prod.activity.hotels.details

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import com.rentadex.android.databinding.HotelProfileCardSubtitleCollapsableRowBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.util.inflater

class HotelProfileCardCollapseSubtitleRowView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs, 0) {
  /**
   * This is read at each rotate event, so it can be set or replaced after construction. While it
   * is null, rotations trigger nothing further.
   */
  var onCollapseExpandListener: (() -> Unit)? = null

  val viewBinding: HotelProfileCardSubtitleCollapsableRowBinding

  init {
    inflater.inflate(R.layout.hotel_profile_card_subtitle_collapsable_row, this)
    val collapseToggleImage = ViewBindings.findChildViewById<OnClickRotatableImageView>(this, R.id.collapse_toggle_image)
      ?: throw missingRequiredView(R.id.collapse_toggle_image)
    // This view is checked for presence only and is not kept in the binding.
    ViewBindings.findChildViewById<View>(this, R.id.hotel_profile_card_subtitle_text_row_elevated_background_color)
      ?: throw missingRequiredView(R.id.hotel_profile_card_subtitle_text_row_elevated_background_color)
    val text = ViewBindings.findChildViewById<TextView>(this, R.id.hotel_profile_card_subtitle_text_row_text)
      ?: throw missingRequiredView(R.id.hotel_profile_card_subtitle_text_row_text)
    viewBinding = HotelProfileCardSubtitleCollapsableRowBinding(this, collapseToggleImage, text)
    viewBinding.collapseToggleImage.onRotateListener = { onCollapseExpandListener?.invoke() }
  }

  private fun missingRequiredView(id: Int) =
    NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
}
