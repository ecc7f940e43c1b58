/*
 * Builds one amenity row of a hotel profile card, made of an icon and a line of text. Construction
 * inflates the row layout into this view and checks that its required children exist. A missing
 * child throws a NullPointerException that names the resource. The icon and text are kept in a
 * binding, and prepare fills them from a line item.
 */
package com.rentadex.android.prod.activity.hotels.details

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import com.rentadex.android.databinding.HotelProfileCardAmenityRowBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.model.HotelProfile
import com.rentadex.android.prod.util.ImageUtils
import com.rentadex.android.prod.util.inflater

class HotelProfileCardAmenityRowView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs, 0) {
  val viewBinding: HotelProfileCardAmenityRowBinding

  init {
    inflater.inflate(R.layout.hotel_profile_card_amenity_row, this)
    // The background view is only checked for presence and is not kept in the binding.
    ViewBindings.findChildViewById<View>(this, R.id.hotel_profile_card_amenity_row_elevated_background_color)
      ?: throw missingRequiredView(R.id.hotel_profile_card_amenity_row_elevated_background_color)
    val icon = ViewBindings.findChildViewById<ImageView>(this, R.id.hotel_profile_card_amenity_row_icon)
      ?: throw missingRequiredView(R.id.hotel_profile_card_amenity_row_icon)
    val text = ViewBindings.findChildViewById<TextView>(this, R.id.hotel_profile_card_amenity_row_text)
      ?: throw missingRequiredView(R.id.hotel_profile_card_amenity_row_text)
    viewBinding = HotelProfileCardAmenityRowBinding(this, icon, text)
  }

  private fun missingRequiredView(id: Int) =
    NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

  fun prepare(amenity: HotelProfile.LineItem) {
    if (!amenity.iconUrl.isNullOrEmpty()) {
      // This is 24dp converted to device pixels. At density 2.0 it is 48, so the URL asks for a
      // 48x48 crop of the icon.
      val iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt()
      val iconUrl = ImageUtils.formatImageryUrl(amenity.iconUrl, iconSize, iconSize, "crop")
      ImageUtils.downloadEfficientBitmap(context, iconUrl).tag(context.javaClass)
        .into(viewBinding.hotelProfileCardAmenityRowIcon)
    } else {
      // Clearing the drawable keeps a reused row from showing an earlier amenity's icon.
      viewBinding.hotelProfileCardAmenityRowIcon.setImageDrawable(null)
    }
    viewBinding.hotelProfileCardAmenityRowText.text = amenity.description
  }
}
