/*
 * Drives the perks spend-progress screen after booking confirmation. onStart first subscribes to
 * finishBehaviorSubject so that any emitted value triggers the finish transition 2000 ms later.
 * Then, unless animationPlayed is set, it computes the fraction of the way from the current level
 * to the next and the spend still needed, and starts the animation. onStop pauses the animation
 * and drops the subscription, and onDestroy cancels it. Requires perksStatus.currentLevel and
 * nextLevel to be non-null and a currency code to be available.
 */
package com.rentadex.android.prod.checkout.fragment.presenter

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexSchedulersTransformer
import com.rentadex.android.prod.application.Session
import com.rentadex.android.prod.checkout.fragment.presentation.ConfirmBookingPerksSpendIncreasePresentation
import com.rentadex.android.prod.model.booking.BookingConfirm

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

class ConfirmBookingPerksSpendIncreasePresenter(
    view: ConfirmBookingPerksSpendIncreasePresentation,
    private val bookingConfirm: BookingConfirm,
    private val rentaDexSchedulers: RentaDexSchedulers,
    private val session: Session
) : Presenter<ConfirmBookingPerksSpendIncreasePresentation>(view), DefaultLifecycleObserver {

    var animationPlayed = false
    val finishBehaviorSubject = BehaviorSubject.create<Boolean>()
    private val disposableManager: CompositeDisposable = CompositeDisposable()

    override fun onDestroy(owner: LifecycleOwner) {
        (view as ConfirmBookingPerksSpendIncreasePresentation).cancelSpendUpAnimation()
    }

    override fun onStart(owner: LifecycleOwner) {
        // The subscription is made again on every onStart because onStop clears it. A
        // BehaviorSubject replays its latest value, so a finish emitted while stopped still fires
        // after the next start. Errors are swallowed by the empty handler.
        disposableManager.add(
            finishBehaviorSubject
                .delay(FINISH_DELAY, TimeUnit.MILLISECONDS, Schedulers.computation())
                .compose(RentaDexSchedulersTransformer(rentaDexSchedulers))
                .subscribe({ (view as ConfirmBookingPerksSpendIncreasePresentation).finishWithDoughnutTransition() }, { })
        )
        if (animationPlayed) {
            return
        }

        val currentSpend = bookingConfirm.perksStatus.currentSpend
        val minimumSpend = bookingConfirm.perksStatus.currentLevel!!.minimumSpend
        val nextMinimumSpend = bookingConfirm.perksStatus.nextLevel!!.minimumSpend

        // Worked example: with a current minimum of 100, a next minimum of 500 and a current spend
        // of 300, progress is 200 / 400 = 0.5. A next minimum of 0 gives full progress, and a
        // spend of zero or less gives 0.
        val progress = if (nextMinimumSpend == 0) {
            1f
        } else if (currentSpend > 0) {
            (currentSpend - minimumSpend).toFloat() / (nextMinimumSpend - minimumSpend)
        } else 0f
        // With the same numbers, the remaining spend is 500 - 300 = 200.
        val remainingSpend = bookingConfirm.perksStatus.nextLevel!!.minimumSpend - currentSpend

        (view as ConfirmBookingPerksSpendIncreasePresentation).animateSpendUp(
            progress,
            (view as ConfirmBookingPerksSpendIncreasePresentation).getString(R.string.confirm_booking_perks_description),
            (session.account?.accountCurrency?.isoCode ?: session.currencyIsoCode)!!,
            remainingSpend,
            bookingConfirm.perksStatus.nextLevel!!.level
        )
    }

    override fun onStop(owner: LifecycleOwner) {
        (view as ConfirmBookingPerksSpendIncreasePresentation).pauseSpendUpAnimation()
        // clear rather than dispose lets the next onStart add a new subscription.
        disposableManager.clear()
    }

    companion object {
        private const val FINISH_DELAY = 2000L
    }
}
