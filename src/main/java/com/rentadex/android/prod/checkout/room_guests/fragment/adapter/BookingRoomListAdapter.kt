/*
 * Shows one card per GuestRoom in a RecyclerView, with a room number label and the guest's full
 * name, and passes card taps to an optional listener. Rows are read from a mutable list by
 * position. Partial binds read a Bundle payload, such as the one built by the room list diff
 * callback, and redraw only the name when the Bundle has a KEY_GUEST entry.
 */
package com.rentadex.android.prod.checkout.room_guests.fragment.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.rentadex.android.databinding.BookingRoomListItemLayoutBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.model.booking.GuestRoom

class BookingRoomListAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read by position on every bind, so its contents must match what the adapter has last been
     * notified of.
     */
    var guestRooms: ArrayList<GuestRoom>
    /**
     * Taps are ignored while this is null.
     */
    var listener: OnRoomGuestClickListener? = null

    init {
        guestRooms = arrayListOf<GuestRoom>()
    }

    override fun getItemCount(): Int {
        return guestRooms.count()
    }

    /**
     * Every row uses the same card layout, and viewType is not read.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.booking_room_list_item_layout, parent, false)
        return BookingRoomCardViewHolder(BookingRoomListItemLayoutBinding.bind(itemView))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val room = guestRooms[position]
        val guest = room.guest

        val viewBinding = (holder as BookingRoomCardViewHolder).viewBinding
        // Despite its name, this holds Resources and is used only to format strings.
        val context = viewBinding.rootView.resources

        viewBinding.bookingRoomListRoomLabel.text = context.getString(R
                .string
                .booking_room_list_item_room_label_format, room
                .roomNumber.toString())
        viewBinding.bookingRoomListNameValue.text = context
                .getString(R.string.full_name, guest.firstName, guest.lastName)

        // The click handler is set again on each bind, so a recycled card reports the room that is
        // now at its position.
        viewBinding.rootView.setOnClickListener {
            listener?.onRoomGuestClicked(room)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val room = guestRooms[position]

        // An empty payload list means a full rebind.
        if(payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Only the first payload is read, and any later queued payloads are not looked at.
            val b = payloads[0] as Bundle

            for(key in b.keySet()) {
                when(key) {
                    "KEY_GUEST" -> {
                        (holder as BookingRoomCardViewHolder).viewBinding.bookingRoomListNameValue
                                .text = holder
                                .viewBinding
                                .rootView
                                .resources
                                .getString(R.string
                                        .full_name, room.guest.firstName, room.guest.lastName)

                        holder.viewBinding.rootView.setOnClickListener {
                            listener?.onRoomGuestClicked(room)
                        }
                    }
                    else -> {
                        // Any other key falls back to a full rebind, once for each such key.
                        onBindViewHolder(holder, position)
                    }
                }
            }
        }

    }

    interface OnRoomGuestClickListener {
        fun onRoomGuestClicked(guestRoom: GuestRoom)
    }
}
