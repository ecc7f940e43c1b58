/*
 * An RxJava Action that hides the cancellation view's loading indicator whenever it runs, for use
 * as a completion or disposal callback.
 */
package com.rentadex.android.prod.cancellation.fragment.presenter

import com.rentadex.android.prod.cancellation.fragment.presentation.BookingCancellationPresentation

import io.reactivex.functions.Action

internal class DismissLoadingIndicatorAction(private val presenter: BookingCancellationPresenter) : Action {
    override fun run() {
        (presenter.view as BookingCancellationPresentation).dismissLoadingIndicator()
    }
}
