/*
 * Declares what the perks level-up screen offers its presenter. This includes level text, level-up
 * and click tracking, the benefits list with its top and bottom scroll shadows, screen size
 * queries, perks circle movement and animation, and navigation to bookings.
 */
package com.rentadex.android.prod.checkout.fragment.presentation

import com.rentadex.android.prod.model.perks.PerksBenefit
import com.rentadex.android.prod.views.IBaseView

import java.util.ArrayList

interface ConfirmBookingPerksLevelUpPresentation : IBaseView {

    fun setPerksLevelText(levelStringId: Int)

    /**
     * previousLevel and gate are nullable, so a level-up can be tracked without them.
     */
    fun trackPerksLevelUp(level: Int, unlockedFeature: Boolean, previousLevel: Int?, gate: String?)

    /**
     * Takes an ArrayList, the same type as the adapter's benefits field.
     */
    fun setPerksBenefits(benefits: ArrayList<PerksBenefit>)

    fun addBenefitsScrollListener()

    fun shouldShowBottomShadow(shouldShow: Boolean)

    fun shouldShowTopShadow(shouldShow: Boolean)

    fun pauseAnimations()

    fun getScreenWidth(): Int

    fun getScreenHeight(): Int

    fun isBenefitsListScrollable(): Boolean

    fun shouldShowBenefitsList(shouldShow: Boolean)

    fun hideContent()

    fun cancelAnimation()

    fun goToBookings()

    fun trackClaimPerksRewardClicked()

    fun trackPerksGotItClicked()

    fun movePerksCircle(moveLeft: Boolean, moveRight: Boolean)

    fun animatePerksCircle(level: Int)

}
