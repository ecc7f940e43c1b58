package com.rentadex.android.prod.checkout.fragment.presentation

import com.rentadex.android.prod.views.IBaseView

/**
 * View side of the perks spend-increase animation.
 */
interface ConfirmBookingPerksSpendIncreasePresentation : IBaseView {
    fun finishWithDoughnutTransition()
    fun getString(stringId: Int): String
    /**
     * startDelay is a Float here, unlike the Long delays in the reward view.
     */
    fun animateSpendUp(startDelay: Float, previousSpendText: String, currentSpendText: String, startPadding: Int, endPadding: Int)
    fun cancelSpendUpAnimation()
    fun pauseSpendUpAnimation()
}
