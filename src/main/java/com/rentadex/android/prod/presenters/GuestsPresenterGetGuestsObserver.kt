/*
 * Passes the guest list loaded by GuestsPresenter.getGuests to the guests view, and any error to
 * the view's onError.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.Guest
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver
import com.rentadex.android.prod.views.IGuestsView

class GuestsPresenterGetGuestsObserver(
    private val presenter: GuestsPresenter
) : HtRecaptchaDisposableSingleObserver<List<Guest>>(1) {

    override fun onError(e: RentaDexException) {
        (presenter.view as IGuestsView).onError(e)
    }

    /**
     * The list goes to onGetGuestsSuccess as received, including when it is empty.
     */
    override fun onSuccess(guests: List<Guest>) {
        (presenter.view as IGuestsView).onGetGuestsSuccess(guests)
    }
}
