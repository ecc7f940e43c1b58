/*
 * Gives the guest list adapter typed access to an inflated guest row binding through its view
 * holder.
 */
package com.rentadex.android.prod.checkout.room_guests.fragment.adapter

import androidx.recyclerview.widget.RecyclerView

import com.rentadex.android.databinding.BookingRoomGuestListGuestItemLayoutBinding

class BookingRoomGuestViewHolder(val viewBinding: BookingRoomGuestListGuestItemLayoutBinding):
        RecyclerView.ViewHolder(viewBinding.rootView) {
}
