/*
 * Acts as the takeWhile predicate for the countdown timer: it ignores the tick and stays true only
 * while the selected room has a featured deal.
 */
package com.rentadex.android.prod.activity.hotels.details.presenter

internal class FeaturedDealPresenceCheck(private val presenter: HotelDetailsPresenter) : Function1<Long, Boolean> {
  override fun invoke(tick: Long): Boolean {
    return presenter.internalState.selectedRoom.featuredDeal != null
  }
}
