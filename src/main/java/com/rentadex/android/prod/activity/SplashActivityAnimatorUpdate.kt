/*
 * A shared frame listener whose kind selects the target. Kind 0 sets a view's alpha, and any other
 * value sets the progress of a FeaturedDealViewHolder's trace view.
 */
package com.rentadex.android.prod.activity

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.view.View
import com.rentadex.android.prod.activity.hotels.hotel_list.FeaturedDealViewHolder

class SplashActivityAnimatorUpdate(
    private val kind: Int,
    private val target: Any
) : AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            // The kind and the target's type must match, or the cast throws on the first frame.
            0 -> (target as View).alpha = animation.animatedValue as Float
            else -> (target as FeaturedDealViewHolder).traceView.progress = animation.animatedValue as Float
        }
    }
}
