/*
 * Routes a click to one of three unrelated handlers chosen by classId. classObj must be the type
 * that branch expects, or the cast throws ClassCastException. Id 0 repeats the confirmation
 * screen's retry. Id 1 forwards a hotel list message holder's item view and position to its
 * listener. Any other id sends a cancellation result dialog to the bookings list or to support.
 */
package com.rentadex.android.prod.activity.profiles.confirmation

import android.view.View

import com.rentadex.android.prod.activity.hotels.hotel_list.HotelListAdapter
import com.rentadex.android.prod.cancellation.result.fragment.BookingCancellationResultDialogFragment
import com.rentadex.android.prod.cancellation.result.fragment.presentation.BookingCancellationResultPresentation
import com.rentadex.android.prod.cancellation.result.fragment.presenter.BookingCancellationResultPresenter

class ProfileConfirmationFragmentClickListener(
    private val classId: Int,
    private val classObj: Any
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (classId) {
            0 -> {
                val presenter = (classObj as ProfileConfirmationFragment).presenter
                // Incremented before the request, matching the fragment's own try-again listener,
                // so the count includes the attempt being made.
                presenter.retryAttemptsCount++
                presenter.createTeamProfile()
            }
            1 -> {
                val vh = classObj as HotelListAdapter.MessageViewHolder
                val itemView = vh.itemView
                val position = vh.position
                vh.listener.onUpdateWatchedSearch(itemView, position)
            }
            else -> {
                val bookingResultDialog = classObj as BookingCancellationResultDialogFragment
                val presenter: BookingCancellationResultPresenter = bookingResultDialog.presenter
                // Only the exact status "success" leads to the bookings list; any other status, or
                // a null result, goes to support.
                if (presenter.result?.status == "success") {
                    (presenter.view as BookingCancellationResultPresentation).navigateToBookingsList()
                } else {
                    (presenter.view as BookingCancellationResultPresentation).navigateToSupport()
                }
            }
        }
    }
}
