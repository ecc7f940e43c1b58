/*
 * Declares what the perks spend-increase screen offers its presenter: a spend-up doughnut
 * animation that can be paused or cancelled, string lookup, and finishing with a doughnut
 * transition.
 */
package com.rentadex.android.prod.checkout.fragment.presentation

import com.rentadex.android.prod.views.IBaseView

interface ConfirmBookingPerksSpendIncreasePresentation : IBaseView {
    fun finishWithDoughnutTransition()
    fun getString(stringId: Int): String
    fun animateSpendUp(maxDoughnutProgressValue: Float, description: String, isoCode: String, currentSpendAmount: Int, perksEarned: Int)
    fun cancelSpendUpAnimation()
    fun pauseSpendUpAnimation()
}
