package com.rentadex.android.prod.account.fragment.adapter

import android.os.Parcelable
import android.view.View

import com.rentadex.android.prod.account.fragment.model.AccountHeader
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsViewHolder

// Shared click listener; classId selects which target and item the click goes to.
class AccountHeaderOrGenericButtonClickListener(private final val target: Any, private val item: Parcelable, private val classId: Int) : View.OnClickListener {
  /**
   * classId 0 expects an AccountAdapter and an AccountHeader. Any other value expects a
   * GenericButtonView and a GenericButtonItem, whose type is emitted. Mismatched types throw
   * ClassCastException.
   */
  override fun onClick(v: View?) {
    when(classId) {
      0 -> {
        // The listener is read at click time, and a null listener drops the click.
        val listener = (target as AccountAdapter).listener
        if (listener != null) {
          listener.onAccountItemClicked(item as AccountHeader)
        }
      }
      else -> {
        (target as HotelDetailsViewHolder.GenericButtonView).genericButtonClickSubject.onNext(
          (item as HotelDetailsItem.GenericButtonItem).type
        )
      }
    }
  }
}
