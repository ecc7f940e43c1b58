/*
 * Runs the guest list, create, update and delete requests for the guests view as RxJava streams,
 * each with its own observer class. Every request is subscribed on the io scheduler and observed
 * on the main-thread scheduler, then added to compositeDisposable.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.views.IGuestsView

import io.reactivex.disposables.CompositeDisposable

class GuestsPresenter(
    view: IGuestsView,
    val apiClient: RentaDexClient,
    val schedulers: RentaDexSchedulers
) : Presenter<IGuestsView>(view) {

    /**
     * Holds every request subscription, so disposing it cancels any request that is still running.
     */
    val compositeDisposable = CompositeDisposable()

    /**
     * Loads the account's guests; the view gets them through onGetGuestsSuccess or onError.
     */
    fun getGuests() {
        compositeDisposable.add(apiClient.getGuests()
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.mainThread())
            .subscribeWith(GuestsPresenterGetGuestsObserver(this)))
    }

    /**
     * email may be null. The new guest's id comes back through onCreateGuestSuccess.
     */
    fun createGuest(firstName: String, lastName: String, email: String?) {
        compositeDisposable.add(apiClient.createGuest(firstName, lastName, email)
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.mainThread())
            .subscribeWith(GuestsPresenterCreateGuestObserver(this)))
    }

    fun updateGuest(id: String, firstName: String, lastName: String, email: String?) {
        compositeDisposable.add(apiClient.updateGuest(id, firstName, lastName, email)
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.mainThread())
            .subscribeWith(GuestsPresenterUpdateGuestObserver(this)))
    }

    /**
     * The id is passed to the observer because the delete stream completes with no value to
     * report.
     */
    fun deleteGuest(id: String) {
        compositeDisposable.add(apiClient.deleteGuest(id)
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.mainThread())
            .subscribeWith(GuestsPresenterDeleteGuestObserver(this, id)))
    }
}
