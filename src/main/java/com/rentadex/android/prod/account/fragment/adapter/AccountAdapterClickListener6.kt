package com.rentadex.android.prod.account.fragment.adapter

import android.os.Parcelable
import android.view.View

import com.rentadex.android.prod.account.fragment.model.AccountHeader
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsViewHolder

// Shared click listener; getImageClickSubject selects which target and item the click goes to.
class AccountAdapterClickListener6(private final val getOnItemClickListener: Any, private val getImage: Parcelable, private val getImageClickSubject: Int) : View.OnClickListener {
  /**
   * Subject 0 expects an AccountAdapter and an AccountHeader. Any other value expects a
   * GenericButtonView and a GenericButtonItem, whose type is emitted. Mismatched types throw
   * ClassCastException.
   */
  override fun onClick(v: View?) {
    when(getImageClickSubject) {
      0 -> {
        // The listener is read at click time, and a null listener drops the click.
        val listener = (getOnItemClickListener as AccountAdapter).listener
        if (listener != null) {
          listener.onAccountItemClicked(getImage as AccountHeader)
        }
      }
      else -> {
        (getOnItemClickListener as HotelDetailsViewHolder.GenericButtonView).genericButtonClickSubject.onNext(
          (getImage as HotelDetailsItem.GenericButtonItem).type
        )
      }
    }
  }
}
