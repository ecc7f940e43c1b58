/*
 * Sets up the base card decoration for the hotel details list with a fill color, a translucent
 * shadow color, a 2dp shadow drop, a 4dp blur radius and 8dp left and right insets, all converted
 * from dp to pixels with the current display metrics. It also names which adapter item types open,
 * close and sit inside a card.
 */
package com.rentadex.android.prod.activity.hotels.details.adapter.decoration

import android.content.Context
import android.graphics.RectF
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsAdapter
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsAdapter.ItemType.*

internal class HotelDetailsCardDecoration(context: Context) : CardDecoration<HotelDetailsAdapter.ItemType>(
  ContextCompat.getColor(context, R.color.elevated_material),
  ContextCompat.getColor(context, R.color.black_transparent_16percent),
  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.resources.displayMetrics),
  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics),
  RectF(
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics),
    0f,
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics),
    0f
  ),
) {
  
  // A child of this type opens a card.
  override val headerItemType: HotelDetailsAdapter.ItemType = HotelDetailsAdapter.ItemType.CARD_HEADER
  // A child of this type closes the card opened by the nearest header before it.
  override val footerItemType: HotelDetailsAdapter.ItemType = HotelDetailsAdapter.ItemType.CARD_FOOTER
  
  override fun getItemViewType(parent: RecyclerView, child: View): HotelDetailsAdapter.ItemType {
    // The view holder's int type is used as an index into values(), so adapter view types must
    // equal enum ordinals; any other number throws ArrayIndexOutOfBoundsException.
    return HotelDetailsAdapter.ItemType.values()[parent.getChildViewHolder(child).itemViewType]
  }
  
  // Children of any type not listed here, other than the header and footer, are skipped when card
  // edges are found.
  override val cardItemTypes: List<HotelDetailsAdapter.ItemType> = listOf(
    AMENITY_BUTTON,
    AMENITY_HEADER,
    BANNER,
    CANCELLATION,
    COMPARISON,
    CUSTOMER_PHOTOS,
    CUSTOMER_PHOTOS_VIEW_ALL,
    DATE_PICKER,
    DIVIDER,
    FEES_OPTIONAL,
    FINE_PRINT_ADDITIONAL_INFO,
    GENERIC_BUTTON,
    GENERIC_FOOTER,
    GENERIC_HEADER,
    GENERIC_ICON_LINE,
    GENERIC_LINE,
    GENERIC_SUB_HEADER,
    HOTEL_BOOKED,
    HOTEL_NAME,
    REVIEW,
    REVIEW_FOOTER,
    REVIEW_HEADER,
    WHAT_TO_KNOW_NOW,
  )
}
