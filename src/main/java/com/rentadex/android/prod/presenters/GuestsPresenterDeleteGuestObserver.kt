/*
 * Reports the result of GuestsPresenter.deleteGuest to the guests view.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.networking.observables.RentaDexClientDisposableCompletableObserver
import com.rentadex.android.prod.views.IGuestsView

/**
 * guestId is the id the delete was requested for. The completable stream carries no value, so
 * onComplete reports this one.
 */
class GuestsPresenterDeleteGuestObserver(
    private val presenter: GuestsPresenter,
    private val guestId: String
) : RentaDexClientDisposableCompletableObserver() {

    override fun onComplete() {
        (presenter.view as IGuestsView).onDeleteGuestSuccess(guestId)
    }

    override fun onError(e: RentaDexException) {
        (presenter.view as IGuestsView).onError(e)
    }
}
