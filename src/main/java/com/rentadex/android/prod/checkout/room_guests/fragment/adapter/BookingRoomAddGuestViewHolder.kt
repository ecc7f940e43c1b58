/*
 * Holds a row view for RecyclerView with no binding or state of its own.
 */
package com.rentadex.android.prod.checkout.room_guests.fragment.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class BookingRoomAddGuestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

}
