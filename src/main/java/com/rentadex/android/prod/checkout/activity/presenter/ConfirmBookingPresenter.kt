/*
 * Drives booking confirmation as a sequence of named steps. On create it shows the stored
 * currentStep, or finishes the screen if state is already saved. goToStep records the step and
 * either pops the view back to it when it is already stacked or adds its screen. Back handling
 * depends on which step the view reports as visible, not on currentStep.
 */
package com.rentadex.android.prod.checkout.activity.presenter

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.checkout.activity.presentation.ConfirmBookingPresentation
import com.rentadex.android.prod.checkout.arguments.ConfirmBookingArguments
import com.rentadex.android.prod.model.booking.BookingConfirm

class ConfirmBookingPresenter(
    view: ConfirmBookingPresentation,
    val confirmBookingArguments: ConfirmBookingArguments,
    var bookingConfirm: BookingConfirm?,
    var currentStep: String
) : Presenter<ConfirmBookingPresentation>(view), DefaultLifecycleObserver {


    override fun onCreate(owner: LifecycleOwner) {
        when {
            view.isPastSavedState() -> {
                view.finish()
                return
            }
            else                    -> {
                goToStep(currentStep)
            }
        }
    }


    fun goToStep(step: String) {
        // Step changes after state is saved are dropped, and currentStep keeps its old value.
        if (view.isPastSavedState()) return
        // Recorded before any view work, so a tag not listed below still becomes currentStep but
        // shows nothing.
        currentStep = step

        if (view.hasExistingStepInBackStack(step)) {
            view.popToStep(step)
        } else {
            // The three perks steps require bookingConfirm to be set first; if it is null, the !!
            // throws NullPointerException.
            when (step) {
                "CONFIRM_BOOKING_PROMPT"        -> {
                    view.addConfirmBookingPrompt(confirmBookingArguments)
                }
                "CONFIRM_BOOKING_PERKS_LEVEL_UP" -> {
                    view.addConfirmBookingPerksLevelUp(bookingConfirm!!)
                }
                "CONFIRM_BOOKING_PERKS_SPEND_UP" -> {
                    view.addConfirmBookingPerksSpendUp(bookingConfirm!!)
                }
                "CONFIRM_BOOKING_LOADING"       -> {
                    view.addConfirmBookingLoading(confirmBookingArguments)
                }
                "CONFIRM_BOOKING_PERKS_PRIZE_REVEAL" -> {
                    view.addConfirmBookingPerksPrizeReveal(bookingConfirm!!.booking.unlockedAward, bookingConfirm!!.booking.lockedAward)
                }
            }
        }
    }

    /**
     * Back leaves checkout from the prompt, is ignored while the confirm call runs, and goes to
     * the bookings once the booking is made.
     */
    fun onBackPressed() {
        // A null visible step, the prompt, or any other tag finishes the screen.
        when (view.getVisibleStep()) {
            "CONFIRM_BOOKING_LOADING" -> {
            }
            "CONFIRM_BOOKING_PERKS_LEVEL_UP",
            "CONFIRM_BOOKING_PERKS_SPEND_UP",
            "CONFIRM_BOOKING_PERKS_PRIZE_REVEAL" -> view.goToBookings()
            else -> view.finish()
        }
    }
}
