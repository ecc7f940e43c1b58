/*
 * Drives the unlock reveal of a featured-deal card from an animator. On start, the reveal cover is
 * shown and the device vibrates briefly. On end, the cover's transient state is cleared and the
 * unlock is reported through the adapter's listener.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View

class UnlockAnimatorListener(private val owner: FeaturedDealTraceListener) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        owner.holder.unlockRevealCover.setHasTransientState(false)
        owner.adapter.listener?.onFeaturedDealUnlocked(owner.room)
    }

    override fun onAnimationStart(animation: Animator) {
        owner.holder.unlockRevealCover.visibility = View.VISIBLE

        // Vibrate when the reveal starts
        val vibrator = owner.holder.itemView.context.getSystemService(Context.VIBRATOR_SERVICE)
        if(vibrator != null) {
            val duration = 94L
            // API 26 and later take a one-shot VibrationEffect. Older versions take a pattern with
            // no delay, where -1 means no repeat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                (vibrator as Vibrator).vibrate(VibrationEffect.createOneShot(duration, 127))
            } else {
                (vibrator as Vibrator).vibrate(longArrayOf(0, duration), -1)
            }
        }
    }
}
