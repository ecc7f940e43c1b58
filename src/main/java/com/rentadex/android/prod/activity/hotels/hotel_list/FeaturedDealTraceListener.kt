package com.rentadex.android.prod.activity.hotels.hotel_list

import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.views.trace.FeaturedDealTraceView

/**
 * Receives trace events for one room's pre-reveal card and its holder.
 */
class FeaturedDealTraceListener(
        val adapter: HotelListAdapter,
        val holder: FeaturedDealViewHolder,
        val room: Room)
    : FeaturedDealTraceView.HotelTraceViewListener
