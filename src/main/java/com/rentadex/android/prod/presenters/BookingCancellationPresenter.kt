/*
 * Keeps the data a booking-cancellation screen needs and ties its Rx subscriptions to a lifecycle
 * it observes. The constructor copies its arguments into fields and rejects a null cancellation
 * policy or cancel flag. onCreate starts a fresh CompositeDisposable and onDestroy disposes it, so
 * onCreate must run first.
 */
package com.rentadex.android.prod.presenters

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.CancellationPolicy
import com.rentadex.android.prod.views.IBookingCancellationView
import io.reactivex.disposables.CompositeDisposable

/**
 * Handles cancellation of bookings
 */

open class BookingCancellationPresenter(view: IBookingCancellationView,
                                   rentaDexClient: RentaDexClient?,
                                   booking: Booking?,
                                   cancellationPolicy: CancellationPolicy?,
                                   isCancelable: Boolean?,
                                   bookingId: String?,
                                   hotelName: String?,
                                   location: String?) : BasePresenter<IBookingCancellationView>(view), LifecycleObserver {

    var booking: Booking? = null

    val cancellationPolicy: CancellationPolicy

    val isCancelable: Boolean?

    var bookingId: String? = null

    var rentaDexClient: RentaDexClient? = null

    var disposableManager: CompositeDisposable? = null

    var hotelName: String? = null

    var location: String? = null

    init {
        this.rentaDexClient = rentaDexClient
        this.booking = booking
        // Only the policy and the cancel flag are checked; the client, booking, id, hotel name and
        // location are stored as given, null included.
        if (cancellationPolicy == null || isCancelable == null) {
            throw IllegalArgumentException("Asset must be non-null")
        } else {
            this.cancellationPolicy = cancellationPolicy
            this.isCancelable = isCancelable
            this.bookingId = bookingId
            this.hotelName = hotelName
            this.location = location
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onCreate() {
        // Disposes any composite left from an earlier create before replacing it, so a repeated
        // ON_CREATE does not leave old subscriptions running.
        disposableManager?.dispose()
        disposableManager = CompositeDisposable()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        // Asserts that the composite exists, so ON_DESTROY without a prior onCreate throws.
        disposableManager!!.dispose()
    }
}
