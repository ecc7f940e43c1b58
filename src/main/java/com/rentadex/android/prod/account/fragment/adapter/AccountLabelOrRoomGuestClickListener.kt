package com.rentadex.android.prod.account.fragment.adapter

import android.os.Parcelable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.rentadex.android.prod.account.fragment.model.AccountLabelItem
import com.rentadex.android.prod.checkout.room_guests.fragment.adapter.BookingRoomGuestListAdapter
import com.rentadex.android.prod.model.booking.RoomGuest

// Shared click listener; classId selects which adapter and item the click goes to.
class AccountLabelOrRoomGuestClickListener(private val target: RecyclerView.Adapter<*>, private val item: Parcelable, private val classId: Int) : View.OnClickListener {
  /**
   * classId 0 expects an AccountAdapter with an AccountLabelItem, and any other value a
   * BookingRoomGuestListAdapter with a RoomGuest. Each reads its adapter's listener at click time
   * and ignores the click when it is null.
   */
  override fun onClick(v: View?) {
    when(classId) {
      0 -> {
        val listener = (target as AccountAdapter).listener
        if (listener != null) {
          listener.onAccountItemClicked(item as AccountLabelItem)
        }
      }
      else -> {
        val listener = (target as BookingRoomGuestListAdapter).listener
        if (listener != null) {
          listener.onEditRoomGuestClicked(item as RoomGuest)
        }
      }
    }
  }
}
