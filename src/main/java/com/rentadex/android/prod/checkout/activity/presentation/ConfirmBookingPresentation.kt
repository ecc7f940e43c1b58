/*
 * View side of the multi-step booking confirmation: the presenter uses it to check saved-state
 * timing, ask which step is on screen or already stacked, and add or pop back to step screens by
 * their string tags.
 */
package com.rentadex.android.prod.checkout.activity.presentation

import com.rentadex.android.prod.checkout.arguments.ConfirmBookingArguments
import com.rentadex.android.prod.model.booking.BookingConfirm
import com.rentadex.android.prod.model.perks.reward.LockedPerksReward
import com.rentadex.android.prod.model.perks.reward.UnlockedPerksReward
import com.rentadex.android.prod.views.IBaseView

interface ConfirmBookingPresentation : IBaseView {

    fun goToBookings()
    fun finish()

    /**
     * Once this is true, the presenter stops changing steps and, on create, finishes instead.
     */
    fun isPastSavedState(): Boolean
    fun getVisibleStep(): String?
    fun hasExistingStepInBackStack(addTag: String): Boolean
    fun popToStep(toTag: String)

    fun addConfirmBookingPrompt(arguments: ConfirmBookingArguments)
    fun addConfirmBookingPerksLevelUp(booking: BookingConfirm)
    fun addConfirmBookingPerksSpendUp(booking: BookingConfirm)
    fun addConfirmBookingPerksPrizeReveal(unlockedReward: UnlockedPerksReward?, lockedReward: LockedPerksReward?)
    fun addConfirmBookingLoading(arguments: ConfirmBookingArguments)

}
