package com.rentadex.android.prod.account.fragment.adapter

import android.os.Parcelable
import android.view.View

import com.rentadex.android.prod.account.fragment.model.AccountPromotions
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsViewHolder

// Shared click listener; classId selects which target and item the click goes to.
class PromotionsOrOptionalFeesClickListener(private final val target: Any, private val item: Parcelable, private val classId: Int) : View.OnClickListener {
  /**
   * classId 0 expects an AccountAdapter and an AccountPromotions. Any other value expects a
   * FeesOptionalView and a FeesOptional item, whose clickArgument is emitted. Wrong types throw
   * ClassCastException.
   */
  override fun onClick(v: View?) {
    when(classId) {
      0 -> {
        // The listener is read at click time, and a null listener drops the click.
        val listener = (target as AccountAdapter).listener
        if (listener != null) {
          listener.onAccountItemClicked(item as AccountPromotions)
        }
      }
      else -> {
        (target as HotelDetailsViewHolder.FeesOptionalView).feesOptionalClickSubject.onNext(
          (item as HotelDetailsItem.FeesOptional).arguments
        )
      }
    }
  }
}
