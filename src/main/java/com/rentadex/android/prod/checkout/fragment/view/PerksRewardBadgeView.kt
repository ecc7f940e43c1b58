package com.rentadex.android.prod.checkout.fragment.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.rentadex.android.R.styleable
import com.rentadex.android.databinding.PerksRewardBadgeViewBinding
import com.rentadex.android.prod.R

/**
 * The badge of a perks reward step (Silver, Gold, ...): its name on the badge background given
 * by rewardBadgeBackground. The reward screen sets badgeReward and the text's shadow per step.
 */
class PerksRewardBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val viewBinding: PerksRewardBadgeViewBinding

    /**
     * Name of the badge currently shown.
     */
    var badgeReward: String? = null

    init {
        inflate(context, R.layout.perks_reward_badge_view, this)
        viewBinding = PerksRewardBadgeViewBinding(
            this,
            findViewById<TextView>(R.id.perks_reward_badge_text)
        )
        val attributes = context.obtainStyledAttributes(attrs, styleable.PerksRewardBadgeView)
        try {
            attributes.getDrawable(styleable.PerksRewardBadgeView_rewardBadgeBackground)?.let {
                background = it
            }
        } finally {
            attributes.recycle()
        }
    }
}
