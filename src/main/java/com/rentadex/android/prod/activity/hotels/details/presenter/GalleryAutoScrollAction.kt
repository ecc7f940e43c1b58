/*
 * Advances the gallery by one page on each timer tick while auto-scroll is on; after
 * disableGalleryScroll the ticks still arrive but do nothing.
 */
package com.rentadex.android.prod.activity.hotels.details.presenter

internal class GalleryAutoScrollAction(private val presenter: HotelDetailsPresenter) : Function1<Long, Unit> {
  override fun invoke(tick: Long) {
    if (presenter.internalState.isGalleryAutoScroll) {
      presenter.run {
        view.autoScrollGallery()
      }
    }
  }
}
