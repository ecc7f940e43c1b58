/*
 * Reports a guest edited by GuestsPresenter.updateGuest to the guests view.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.Guest
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver
import com.rentadex.android.prod.views.IGuestsView

class GuestsPresenterUpdateGuestObserver(
    private val presenter: GuestsPresenter
) : HtRecaptchaDisposableSingleObserver<Guest>(1) {

    override fun onError(e: RentaDexException) {
        (presenter.view as IGuestsView).onError(e)
    }

    /**
     * Success sends only the returned guest's id, through onEditGuestSuccess. Errors go to onError
     * without being logged.
     */
    override fun onSuccess(guest: Guest) {
        (presenter.view as IGuestsView).onEditGuestSuccess(guest.id)
    }
}
