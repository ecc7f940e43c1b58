/*
 * Wraps an inflated room card binding so the room list adapter can reach the card's views when
 * binding a row.
 */
package com.rentadex.android.prod.checkout.room_guests.fragment.adapter

import androidx.recyclerview.widget.RecyclerView

import com.rentadex.android.databinding.BookingRoomListItemLayoutBinding

class BookingRoomCardViewHolder(val viewBinding: BookingRoomListItemLayoutBinding):
        RecyclerView.ViewHolder(viewBinding.rootView) {
}
