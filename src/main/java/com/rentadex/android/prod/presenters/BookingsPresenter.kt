/*
 * Loads bookings, single bookings, guest folios and perks status for the bookings view, choosing
 * between live requests and session data by connectivity. Each result arrives through a
 * ViewSafeOperationCallback and is cast to its model type before the view is told. Page one of the
 * bookings list is stored in the view's session, and offline calls fall back to that stored copy.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.DefaultCallback
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.ViewSafeOperationCallback
import com.rentadex.android.prod.application.Session
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.GuestFolio
import com.rentadex.android.prod.model.perks.PerksStatus
import com.rentadex.android.prod.model.v2.BookingsList
import com.rentadex.android.prod.util.BugsnagUtils
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.util.NetworkConnectivityManager
import com.rentadex.android.prod.views.IBookingsView

class BookingsPresenter(
        view: IBookingsView,
        val apiClient: RentaDexClient,
        val networkConnectivityManager: NetworkConnectivityManager,
        val session: Session
) : Presenter<IBookingsView>(view), IBookingsPresenter {

    override fun getBookings(page: Int) {
        // Only page 1 can use the cache. For page 1, session.mBookings must be non-null, since the
        // !! runs before the connectivity check. Example: a page 2 request made offline goes
        // straight to the no-internet error, even when bookings are stored.
        val hasCachedBookings = (page == 1 && !(view as IBookingsView).session.mBookings!!.isEmpty())

        if(networkConnectivityManager.isConnectedToInternet) {
            val callback = object : ViewSafeOperationCallback<Any>(view) {
                override fun onCompleted(o: Any?) {
                    // The result is cast unchecked, and a null list leaves the view without any
                    // callback.
                    val bookings = o as MutableList<Booking>?
                    if (bookings != null) {
                        val bookingsList = BookingsList(bookings)
                        // Storing page 1 in the session is what lets a later offline call for page
                        // 1 show these bookings.
                        if (page == 1) (this@BookingsPresenter.view as IBookingsView).session.setBookings(bookings)
                        BugsnagUtils.breadcrumb("BookingsPresenter -- onCompleted -- bookings: ${bookingsList.size()}")
                        (this@BookingsPresenter.view as IBookingsView).onBookingsReceived(bookingsList)
                        if (page == 1) {
                            (this@BookingsPresenter.view as IBookingsView).session.setBookings(bookings)
                        }
                    }
                }

                override fun onError(e: RentaDexException) {
                    (this@BookingsPresenter.view as IBookingsView).onError(e)
                }
            }
            apiClient.getBookings(page, callback)
        } else if (hasCachedBookings) {
            // Offline with stored bookings, the cached page goes to the view and no request is
            // made.
            val bookings = (view as IBookingsView).session.mBookings!!
            BugsnagUtils.breadcrumb("BookingsPresenter -- hasCachedBookings -- bookings: ${bookings.size()}")
            (view as IBookingsView).onBookingsReceived(bookings)
        } else {
            (view as IBookingsView).onError(RentaDexException((view as IBookingsView).context.resources.getString(R.string.no_internet_title)))
        }
    }

    /** Loads one booking for its details; BookingsPresenterBookingCallback hands it to the view. */
    fun getBooking(id: String?) {
        // Loading failures reach the view through onBookingDetailsError in
        // BookingsPresenterBookingCallback, not through onError.
        apiClient.getBooking(id ?: "", BookingsPresenterBookingCallback(this, view))
    }

    /** Loads the guest folio of a booking; the view gets it, or the error through its own onError. */
    fun getBookingIncidentals(bookingId: String) {
        apiClient.getGuestFolio(bookingId, object : ViewSafeOperationCallback<GuestFolio>(view) {
            override fun onCompleted(result: GuestFolio?) = (this@BookingsPresenter.view as IBookingsView).onIncidentalsReceived(result)
        })
    }

    /**
     * Online, the fetched status is saved to the session before onPerksStatusUpdated is called, so
     * the view can read it from there. Offline, the view gets the no-internet error.
     */
    override fun updatePerksStatus() {
        if(networkConnectivityManager.isConnectedToInternet) {
            val callback = object : ViewSafeOperationCallback<Any>(view) {
                override fun onCompleted(o: Any?) {
                    // A null status is passed to setPerksStatus as it is.
                    val perksStatus = o as PerksStatus?
                    (this@BookingsPresenter.view as IBookingsView).session.setPerksStatus(perksStatus)
                    (this@BookingsPresenter.view as IBookingsView).onPerksStatusUpdated()
                }

                // Failures go only to ErrorLogger.error, and the view is not told.
                override fun onError(e: RentaDexException) {
                    ErrorLogger.error(e)
                }
            }
            // The call goes through the client's v4Api and is enqueued, so the callback runs when
            // the response returns.
            apiClient.v4Api.getPerksStatus().enqueue(DefaultCallback(apiClient, callback))
        } else {
            (view as IBookingsView).onError(RentaDexException((view as IBookingsView).context.resources.getString(R.string.no_internet_title)))
        }
    }
}
