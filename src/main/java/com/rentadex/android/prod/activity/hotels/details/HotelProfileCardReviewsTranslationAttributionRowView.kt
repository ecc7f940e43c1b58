/*
 * Row view that shows the translation attribution under reviews. Its init inflates the layout into
 * this view and checks that the elevated background view and the attribution image are both
 * present. If either one is absent, it throws with that view's resource name.
 */
package com.rentadex.android.prod.activity.hotels.details

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.rentadex.android.prod.R
import com.rentadex.android.prod.util.inflater

class HotelProfileCardReviewsTranslationAttributionRowView(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs, 0) {

  init {
    inflater.inflate(R.layout.hotel_profile_card_reviews_translation_attribution_row, this)
    // Fail fast if the inflated layout lacks a required view
    val missingId = when {
      ViewBindings.findChildViewById<View>(
          this, R.id.hotel_profile_card_reviews_translation_attribution_row_elevated_background_color) == null ->
        R.id.hotel_profile_card_reviews_translation_attribution_row_elevated_background_color
      ViewBindings.findChildViewById<ImageView>(
          this, R.id.hotel_profile_card_reviews_translation_attribution_row_google_attribution) == null ->
        R.id.hotel_profile_card_reviews_translation_attribution_row_google_attribution
      else -> 0
    }
    if (missingId != 0) {
      throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))
    }
  }
}
