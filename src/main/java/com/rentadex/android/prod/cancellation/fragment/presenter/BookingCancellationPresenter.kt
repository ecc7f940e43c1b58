package com.rentadex.android.prod.cancellation.fragment.presenter

import androidx.lifecycle.LifecycleObserver

import com.google.android.gms.measurement.internal.zzkx
import com.google.gson.internal.`ConstructorConstructor$16`
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.cancellation.fragment.presentation.BookingCancellationPresentation
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.CancellationPolicy
import com.rentadex.android.prod.model.CancellationResponse

import io.reactivex.disposables.CompositeDisposable

/**
 * Every tracking call reports cancellationPolicy.type.
 */
class BookingCancellationPresenter(view: BookingCancellationPresentation, val rentaDexClient: RentaDexClient, val rentaDexSchedulers: `ConstructorConstructor$16`, val booking: Booking, val cancellationPolicy: CancellationPolicy) : zzkx(view), LifecycleObserver {
    /**
     * Collects subscriptions so they can be disposed of together.
     */
    val disposableManager = CompositeDisposable()

    // A null exception means the backend itself reported the cancellation as failed
    internal fun onBookingCancellationFailure(result: CancellationResponse.Result, exception: RentaDexException?) {
        // This cast holds only if the presenter was built with a BookingCancellationPresentation
        // view.
        val presentation = view as BookingCancellationPresentation
        val type = cancellationPolicy.type
        presentation.trackCancellationFailed(exception ?: RentaDexException("Backend responded that booking cancellation request failed"), type)
        // The result is shown only after the loading indicator is dismissed.
        presentation.dismissLoadingIndicator()
        presentation.showCancellationResponse(result)
    }
}
