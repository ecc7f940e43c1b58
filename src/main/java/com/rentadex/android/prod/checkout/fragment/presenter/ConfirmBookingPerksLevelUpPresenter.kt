/*
 * Drives the perks level-up screen shown after a booking is confirmed, as a lifecycle observer.
 * onCreate reports the level-up once, onStart starts a circle animation sized from the screen, and
 * onStop pauses the animations. Both the constructor and onCreate require perksStatus.currentLevel
 * to be non-null and throw otherwise.
 */
package com.rentadex.android.prod.checkout.fragment.presenter

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.activity.hotels.ConfirmBookingContract
import com.rentadex.android.prod.checkout.fragment.presentation.ConfirmBookingPerksLevelUpPresentation
import com.rentadex.android.prod.model.booking.BookingConfirm
import com.rentadex.android.prod.model.perks.PerksBenefit

class ConfirmBookingPerksLevelUpPresenter(
    view: ConfirmBookingPerksLevelUpPresentation,
    var hasTrackedLevelUp: Boolean,
    private val contract: ConfirmBookingContract,
    private val bookingConfirm: BookingConfirm
) : Presenter<ConfirmBookingPerksLevelUpPresentation>(view), DefaultLifecycleObserver {

    /**
     * While true, onStart does not start the circle animation.
     */
    var animationPlayed = false
    private val benefits: ArrayList<PerksBenefit>

    init {
        // Keeps only the current level's benefits flagged newInLevel, copied into a mutable list.
        benefits = ArrayList(bookingConfirm.perksStatus.currentLevel!!.benefits.filter { it.newInLevel })
    }

    override fun onCreate(owner: LifecycleOwner) {
        // The flag comes in through the constructor, so passing true skips tracking; once set
        // here, further onCreate calls on this presenter do not report again.
        if (hasTrackedLevelUp) return
        hasTrackedLevelUp = true
        (view as ConfirmBookingPerksLevelUpPresentation).trackPerksLevelUp(
            bookingConfirm.perksStatus.currentLevel!!.level,
            bookingConfirm.booking.lockedAward != null || bookingConfirm.booking.unlockedAward != null,
            bookingConfirm.booking.unlockedAward?.prizeValue,
            bookingConfirm.booking.unlockedAward?.isoCode
        )
    }

    /**
     * The size passed is twice the larger screen side, so a 1080 by 1920 screen gives 3840.
     */
    override fun onStart(owner: LifecycleOwner) {
        if (animationPlayed) return
        (view as ConfirmBookingPerksLevelUpPresentation).animatePerksCircle(
            Math.max(
                (view as ConfirmBookingPerksLevelUpPresentation).getScreenWidth(),
                (view as ConfirmBookingPerksLevelUpPresentation).getScreenHeight()
            ) * 2
        )
    }

    override fun onStop(owner: LifecycleOwner) {
        (view as ConfirmBookingPerksLevelUpPresentation).pauseAnimations()
    }
}
