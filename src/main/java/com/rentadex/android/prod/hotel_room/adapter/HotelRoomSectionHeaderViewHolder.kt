/*
 * Holds a section header binding so a RecyclerView adapter can bind header rows through its root
 * view.
 */
package com.rentadex.android.prod.hotel_room.adapter

import androidx.recyclerview.widget.RecyclerView

import com.rentadex.android.databinding.HotelRoomSectionHeaderItemBinding

class HotelRoomSectionHeaderViewHolder(
    val viewBinding: HotelRoomSectionHeaderItemBinding
): RecyclerView.ViewHolder(viewBinding.root)
