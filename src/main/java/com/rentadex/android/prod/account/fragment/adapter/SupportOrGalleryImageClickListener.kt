package com.rentadex.android.prod.account.fragment.adapter

import android.os.Parcelable
import android.view.View

import com.rentadex.android.prod.account.fragment.model.AccountSupport
import com.rentadex.android.prod.activity.hotels.details.adapter.GalleryItem
import com.rentadex.android.prod.activity.hotels.details.adapter.GalleryViewHolder

// Shared click listener; classId selects which target and item the click goes to.
class SupportOrGalleryImageClickListener(private val target: Any, private val item: Parcelable, private val classId: Int) : View.OnClickListener {
  /**
   * Target and item are cast at click time. classId 0 expects an AccountAdapter and an
   * AccountSupport; any other value expects a GalleryImage and a GalleryItem.Image. A mismatch
   * throws ClassCastException.
   */
  override fun onClick(v: View?) {
    when(classId) {
      0 -> {
        // The listener is read on each click, so a later replacement takes effect, and a null
        // listener drops the click.
        val listener = (target as AccountAdapter).listener
        if (listener != null) {
          listener.onAccountItemClicked(item as AccountSupport)
        }
      }
      else -> {
        (target as GalleryViewHolder.GalleryImage).imageClickSubject.onNext(item as GalleryItem.Image)
      }
    }
  }
}
