/*
 * Declares what the perks reward screen offers its presenter. This covers subtitle, amount and
 * disclaimer text, the reward outline, and the badge, pulse, pop and reveal animations, plus
 * finishing or going to bookings. The pulse and reveal animations each come with running-state
 * queries, so the presenter can check them before pausing or cancelling.
 */
package com.rentadex.android.prod.checkout.fragment.presentation

import com.rentadex.android.prod.model.perks.reward.PerksRewardBadgeStep
import com.rentadex.android.prod.model.perks.reward.TermsOfService
import com.rentadex.android.prod.views.IBaseView

interface ConfirmBookingPerksRewardPresentation : IBaseView {
    fun setRewardSubtitle(subtitle: String)

    fun setRewardAmount(amount: String?)

    /**
     * The terms of service object travels with the message, so one call supplies both the
     * disclaimer text and its terms.
     */
    fun setDisclaimerMessage(message: String, tos: TermsOfService)

    fun launchWebTab(termsOfServiceUrl: String?)

    fun shouldShowRewardOutline()

    fun getFormattedReward(amount: Double, isoCode: String): String?

    fun setRewardOutlineScale()

    fun setRewardOutlineAmount(amount: String?)

    fun setRewardOutlineAlpha()

    fun setBadgeText(text: String)

    /**
     * amountFrom and amountTo are Ints, while getFormattedReward takes a Double amount. Callers
     * therefore pass whole amounts here, together with the scales, the delay and the duration of
     * the badge step.
     */
    fun addBadgeAnimation(
        isoCode: String,
        badgeStep: PerksRewardBadgeStep,
        delayBetweenAnimations: Long,
        amountFrom: Int,
        amountTo: Int,
        showAmountFadeInAnim: Boolean,
        rewardStartScale: Float,
        rewardEndScale: Float,
        badgeAnimationDuration: Long
    )

    fun setBadgeAlpha()

    fun setBadgeRewardShadow(color: String)

    fun setRewardScale()

    fun addPulseAnimation()

    fun cancelPulseAnimation()

    fun pausePulseAnimation()

    fun isPulseAnimationRunning(): Boolean

    fun playPulseAnimation()

    fun addPopAnimation(isoCode: String, rewardStartScale: Float, rewardEndScale: Float)

    fun playRewardRevealAnimation()

    fun isRewardRevealAnimationRunning(): Boolean

    fun pauseRewardRevealAnimation()

    fun cancelRewardRevealAnimation()

    fun revealSecondaryContent()

    fun finish()

    fun goToBookings()
}
