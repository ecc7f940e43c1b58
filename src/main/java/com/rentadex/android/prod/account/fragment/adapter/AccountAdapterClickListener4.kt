package com.rentadex.android.prod.account.fragment.adapter

import android.os.Parcelable
import android.view.View

import com.rentadex.android.prod.account.fragment.model.AccountPromotions
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsViewHolder

// Shared click listener; getImageClickSubject selects which target and item the click goes to.
class AccountAdapterClickListener4(private final val getOnItemClickListener: Any, private val getImage: Parcelable, private val getImageClickSubject: Int) : View.OnClickListener {
  /**
   * Subject 0 expects an AccountAdapter and an AccountPromotions. Any other value expects a
   * FeesOptionalView and a FeesOptional item, whose clickArgument is emitted. Wrong types throw
   * ClassCastException.
   */
  override fun onClick(v: View?) {
    when(getImageClickSubject) {
      0 -> {
        // The listener is read at click time, and a null listener drops the click.
        val listener = (getOnItemClickListener as AccountAdapter).listener
        if (listener != null) {
          listener.onAccountItemClicked(getImage as AccountPromotions)
        }
      }
      else -> {
        (getOnItemClickListener as HotelDetailsViewHolder.FeesOptionalView).feesOptionalClickSubject.onNext(
          (getImage as HotelDetailsItem.FeesOptional).arguments
        )
      }
    }
  }
}
