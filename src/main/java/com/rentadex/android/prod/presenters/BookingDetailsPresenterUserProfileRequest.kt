/*
 * Wraps the current-customer fetch as a function of a timer tick; the tick value is ignored.
 */
package com.rentadex.android.prod.presenters

class BookingDetailsPresenterUserProfileRequest(
    private val presenter: BookingDetailsPresenter
) : (Long) -> Any {

    private val customerId = "me"

    override fun invoke(interval: Long) =
        presenter.apiClient.getCustomer(customerId)
}
