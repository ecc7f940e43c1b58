/*
 * Re-renders the screen on each countdown tick so the deal's remaining minutes and seconds
 * refresh; the tick value is unused.
 */
package com.rentadex.android.prod.activity.hotels.details.presenter

internal class FeaturedDealTickUpdate(private val presenter: HotelDetailsPresenter) : Function1<Long, Unit> {
  override fun invoke(tick: Long) {
    presenter.run {
      updateUi()
    }
  }
}
