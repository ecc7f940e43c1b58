package com.rentadex.android.prod.account.fragment.adapter

import android.os.Parcelable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.rentadex.android.prod.account.fragment.model.AccountLabelItem
import com.rentadex.android.prod.checkout.room_guests.fragment.adapter.BookingRoomGuestListAdapter
import com.rentadex.android.prod.model.booking.RoomGuest

// Shared click listener; getImageClickSubject selects which adapter and item the click goes to.
class AccountAdapterClickListener5(private val getOnItemClickListener: RecyclerView.Adapter<*>, private val getImage: Parcelable, private val getImageClickSubject: Int) : View.OnClickListener {
  /**
   * Subject 0 expects an AccountAdapter with an AccountLabelItem, and any other value a
   * BookingRoomGuestListAdapter with a RoomGuest. Each reads its adapter's listener at click time
   * and ignores the click when it is null.
   */
  override fun onClick(v: View?) {
    when(getImageClickSubject) {
      0 -> {
        val listener = (getOnItemClickListener as AccountAdapter).listener
        if (listener != null) {
          listener.onAccountItemClicked(getImage as AccountLabelItem)
        }
      }
      else -> {
        val listener = (getOnItemClickListener as BookingRoomGuestListAdapter).listener
        if (listener != null) {
          listener.onEditRoomGuestClicked(getImage as RoomGuest)
        }
      }
    }
  }
}
