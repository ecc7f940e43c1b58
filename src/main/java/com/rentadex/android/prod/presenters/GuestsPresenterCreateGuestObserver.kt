/*
 * Reports a guest created by GuestsPresenter.createGuest to the guests view.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.Guest
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver
import com.rentadex.android.prod.views.IGuestsView

class GuestsPresenterCreateGuestObserver(
    private val presenter: GuestsPresenter
) : HtRecaptchaDisposableSingleObserver<Guest>(1) {

    /**
     * Errors go straight to the view; ErrorLogger.error is not called here.
     */
    override fun onError(e: RentaDexException) {
        (presenter.view as IGuestsView).onError(e)
    }

    /**
     * Only the new guest's id is passed on, through onCreateGuestSuccess.
     */
    override fun onSuccess(guest: Guest) {
        (presenter.view as IGuestsView).onCreateGuestSuccess(guest.id)
    }
}
