/*
 * Shows the room guests at checkout as a list that ends or begins with an "add guest" row, lets
 * the user pick one guest by radio button, and reports picks, edits and adds to a listener. The
 * type field of each item decides both the holder built in onCreateViewHolder and the branch used
 * to bind it. A full bind fills the name, the email and the click handlers. The payload overload
 * reads a Bundle of changed keys, refreshes only the name or the email, and sets the handlers
 * again. Selection is shared through selectedGuest, which decides which radio starts checked, and
 * selectedGuestRadioButton, the one button unchecked when another row is clicked.
 */
package com.rentadex.android.prod.checkout.room_guests.fragment.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import com.rentadex.android.databinding.BookingRoomGuestListAddGuestItemLayoutBinding
import com.rentadex.android.databinding.BookingRoomGuestListGuestItemLayoutBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.checkout.room_guests.fragment.model.BookingRoomGuestItem
import com.rentadex.android.prod.model.booking.RoomGuest

class BookingRoomGuestListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list, and the item order gives the row positions. It is lateinit, so any adapter
     * call made before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var bookingRoomGuestItems: ArrayList<BookingRoomGuestItem>
    /**
     * When this is null, clicks still move the radio check but nothing is reported.
     */
    var listener: OnBookingRoomGuestClickListener? = null
    /**
     * The button now shown as checked, so a click on another row can uncheck it without rebinding
     * the list. It is set during a bind when a row matches selectedGuest, and on each click.
     */
    var selectedGuestRadioButton: RadioButton? = null
    /**
     * Clicks in this class never change this value: they only move the checked button and notify
     * the listener.
     */
    var selectedGuest: RoomGuest? = null

    override fun getItemCount(): Int = bookingRoomGuestItems.size

    /**
     * Returning the item's own type means onCreateViewHolder gets the same value, 0 or 1, for each
     * row.
     */
    override fun getItemViewType(position: Int): Int {
        return bookingRoomGuestItems[position].type
    }

    // View type 0 is the "add guest" row, view type 1 is a guest row
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = bookingRoomGuestItems[position]

        // An item whose type is neither 0 nor 1 binds nothing here.
        when (item.type) {
            0 -> {
                // The add row shows no data, so binding it only attaches the click handler.
                val bookingRoomAddGuestViewHolder = holder as BookingRoomAddGuestViewHolder
                bookingRoomAddGuestViewHolder.itemView.setOnClickListener {
                   listener?.onAddRoomGuestClicked()
                }
            }
            1 -> {
                val bookingRoomGuestViewHolder = holder as BookingRoomGuestViewHolder
                // Assumes every type-1 item is a RoomGuest, otherwise this throws
                // ClassCastException.
                val roomGuest = item as RoomGuest
                bookingRoomGuestViewHolder.viewBinding.apply {
                    // Each guest row is explicitly checked or unchecked because views are reused.
                    // The match uses ==, so RoomGuest equality decides it; for example, when
                    // selectedGuest equals this guest, this button becomes the one a later click
                    // unchecks.
                    bookingRoomGuestListGuestRadioButton.isChecked = (roomGuest == selectedGuest)
                    if (roomGuest == selectedGuest) {
                        selectedGuestRadioButton = bookingRoomGuestListGuestRadioButton
                    }
                    // Formats first name, then last name, through the full_name string resource.
                    bookingRoomGuestListGuestTitle.text = root.context.getString(R.string.full_name, roomGuest.firstName, roomGuest.lastName)
                    bookingRoomGuestListGuestDescription.apply {
                        // Text is set only for a non-blank email. A null or blank email hides the
                        // view and leaves any earlier text unseen.
                        if (!roomGuest.email.isNullOrBlank()) {
                            text = roomGuest.email
                        }
                        visibility = if (!roomGuest.email.isNullOrBlank()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }

                    // Order matters: the previous button is unchecked before this one is checked.
                    // Clicking the row that is already selected therefore unchecks and rechecks
                    // the same button, and it ends up checked.
                    bookingRoomGuestListGuestRadioButton.setOnClickListener {
                        selectedGuestRadioButton?.isChecked = false
                        bookingRoomGuestListGuestRadioButton.isChecked = true
                        selectedGuestRadioButton = bookingRoomGuestListGuestRadioButton
                        listener?.onRoomGuestClicked(roomGuest)
                    }

                    // Editing only reports the guest and leaves the selection as it is.
                    bookingRoomGuestListGuestEditIcon.setOnClickListener {
                        listener?.onEditRoomGuestClicked(roomGuest)
                    }

                    // A tap anywhere on the row selects exactly as the radio button does.
                    root.setOnClickListener {
                        selectedGuestRadioButton?.isChecked = false
                        bookingRoomGuestListGuestRadioButton.isChecked = true
                        selectedGuestRadioButton = bookingRoomGuestListGuestRadioButton
                        listener?.onRoomGuestClicked(roomGuest)
                    }
                }
            }
        }
    }

    /**
     * Any view type other than 0 or 1 throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                BookingRoomAddGuestViewHolder(
                    BookingRoomGuestListAddGuestItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
                )
            }
            1 -> {
                BookingRoomGuestListGuestItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false).let {
                    // This return leaves onCreateViewHolder directly with the guest holder.
                    return BookingRoomGuestViewHolder(it)
                }
            }
            else -> throw IllegalArgumentException("Must explicitly include this item")
        }
    }

    /**
     * Partial bind that RecyclerView uses when a change carries payloads.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // The item is read from the current list, so the list must already hold the new data when
        // the change is posted.
        val item = bookingRoomGuestItems[position]

        // With no payload, the row gets a full rebind through the two-argument overload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Only the first payload is read, and it must be a Bundle whose keys name the changed
            // fields. For example, a Bundle holding both KEY_GUEST_NAME and KEY_GUEST_EMAIL
            // updates the title and the description in two passes of this loop.
            val p = payloads[0] as Bundle
            for (key in p.keySet()) {
                // Only guest rows react to payload keys. Add rows are left unchanged.
                when (holder.itemViewType) {
                    1 -> {

                        when (key) {
                            "KEY_GUEST_NAME" -> {
                                // Used as a statement, this cast smart-casts item for the rest of
                                // the branch, so its name fields can be read.
                                item as RoomGuest
                                val bookingRoomGuestViewHolder = holder as BookingRoomGuestViewHolder
                                bookingRoomGuestViewHolder.viewBinding.apply {
                                    bookingRoomGuestListGuestTitle.text =
                                        root.context.getString(R.string.full_name, item.firstName, item.lastName)
                                    // Handlers are set again so they capture this item rather than
                                    // the one captured at the last full bind.
                                    bookingRoomGuestListGuestRadioButton.setOnClickListener {
                                        selectedGuestRadioButton?.isChecked = false
                                        bookingRoomGuestListGuestRadioButton.isChecked = true
                                        selectedGuestRadioButton = bookingRoomGuestListGuestRadioButton
                                        listener?.onRoomGuestClicked(item)
                                    }
                                    bookingRoomGuestListGuestEditIcon.setOnClickListener {
                                        listener?.onEditRoomGuestClicked(item)
                                    }
                                    root.setOnClickListener {
                                        selectedGuestRadioButton?.isChecked = false
                                        bookingRoomGuestListGuestRadioButton.isChecked = true
                                        selectedGuestRadioButton = bookingRoomGuestListGuestRadioButton
                                        listener?.onRoomGuestClicked(item)
                                    }
                                }
                            }
                            "KEY_GUEST_EMAIL" -> {
                                item as RoomGuest
                                val bookingRoomGuestViewHolder = holder as BookingRoomGuestViewHolder
                                bookingRoomGuestViewHolder.viewBinding.apply {
                                    bookingRoomGuestListGuestDescription.apply {
                                        // Uses the same rule as the full bind: a blank or null
                                        // email hides the line.
                                        if (!item.email.isNullOrBlank()) {
                                            text = item.email
                                        }
                                        visibility = if (!item.email.isNullOrBlank()) {
                                            View.VISIBLE
                                        } else {
                                            View.GONE
                                        }
                                    }
                                    // Same handlers as the name branch, so a row updated only for
                                    // its email also reports the current item.
                                    bookingRoomGuestListGuestRadioButton.setOnClickListener {
                                        selectedGuestRadioButton?.isChecked = false
                                        bookingRoomGuestListGuestRadioButton.isChecked = true
                                        selectedGuestRadioButton = bookingRoomGuestListGuestRadioButton
                                        listener?.onRoomGuestClicked(item)
                                    }
                                    bookingRoomGuestListGuestEditIcon.setOnClickListener {
                                        listener?.onEditRoomGuestClicked(item)
                                    }
                                    root.setOnClickListener {
                                        selectedGuestRadioButton?.isChecked = false
                                        bookingRoomGuestListGuestRadioButton.isChecked = true
                                        selectedGuestRadioButton = bookingRoomGuestListGuestRadioButton
                                        listener?.onRoomGuestClicked(item)
                                    }
                                }
                            }
                            else -> {
                                // Any other key falls back to a full bind, which runs once for
                                // each such key in the Bundle.
                                onBindViewHolder(holder, position)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The host implements these to learn about a pick, an edit request, or a tap on the add row.
     */
    interface OnBookingRoomGuestClickListener {
        fun onRoomGuestClicked(roomGuest: RoomGuest)
        fun onEditRoomGuestClicked(roomGuest: RoomGuest)
        fun onAddRoomGuestClicked()
    }
}
