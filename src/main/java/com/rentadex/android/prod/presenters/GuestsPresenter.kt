package com.rentadex.android.prod.presenters

import com.google.android.gms.measurement.internal.zzkx
import com.google.gson.internal.`ConstructorConstructor$16`
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.views.IGuestsView

import io.reactivex.disposables.CompositeDisposable

class GuestsPresenter(
    view: IGuestsView,
    val apiClient: RentaDexClient,
    val schedulers: `ConstructorConstructor$16`
) : zzkx<IGuestsView>(view) {

    /**
     * CompositeDisposable collects subscriptions so they can all be disposed with one call.
     */
    val compositeDisposable = CompositeDisposable()
}
