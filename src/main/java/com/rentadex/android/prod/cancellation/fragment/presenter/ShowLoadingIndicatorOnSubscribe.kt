/*
 * A function object that shows the cancellation view's loading indicator when a subscription
 * starts. cancelBooking passes it to doOnSubscribe, and the disposable it receives is not used.
 */
package com.rentadex.android.prod.cancellation.fragment.presenter

import com.rentadex.android.prod.cancellation.fragment.presentation.BookingCancellationPresentation

import io.reactivex.disposables.Disposable

internal class ShowLoadingIndicatorOnSubscribe(private val presenter: BookingCancellationPresenter) : (Disposable) -> Unit {

    override fun invoke(disposable: Disposable) {
        (presenter.view as BookingCancellationPresentation).showLoadingIndicator()
    }
}
