/*
 * Builds an achievement badge from an inflated layout. The init block reads its background, label,
 * label color, number and locked flag from the AchievementBadgeView styleable and applies them
 * through the same public setters that callers use later. setLocked reads the number's current
 * text, so init must set the number before the locked state.
 */
package com.rentadex.android.prod.account.fragment.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.rentadex.android.databinding.AchievementBadgeViewBinding
import com.rentadex.android.prod.R

class AchievementBadgeView(context: Context, attributeSet: AttributeSet?) :
  ConstraintLayout(context, attributeSet, 0) {
  val viewBinding: AchievementBadgeViewBinding =
    AchievementBadgeViewBinding.inflate(LayoutInflater.from(context), this)

  init {
    // Styleable indexes are read by position: 0 background, 1 label, 2 label color, 3 number, 4
    // locked. The TypedArray must be recycled, hence the finally.
    val attributes = context.obtainStyledAttributes(attributeSet, com.rentadex.android.R.styleable.AchievementBadgeView)
    try {
      setBadgeBackground(attributes.getResourceId(0, R.drawable.achievement_unlocked_default_badge_background))
      // The label may be given as a string resource or as a literal string.
      val label: String? = if (attributes.hasValue(1)) {
        try {
          // A literal string has no resource id, so getResourceId returns 0 and getString(0)
          // throws NotFoundException; the raw string is used instead.
          context.getString(attributes.getResourceId(1, 0))
        } catch (e: Resources.NotFoundException) {
          attributes.getString(1)
        }
      } else {
        null
      }
      viewBinding.achievementBadgeLabel.text = label
      // The label color may be a color string or a color resource; white is the fallback.
      val labelColor: Int? = if (attributes.hasValue(2)) {
        try {
          // If the value does not parse as a color string, it is tried as a color resource. White
          // is used only when both fail.
          Color.parseColor(attributes.getString(2))
        } catch (e: IllegalArgumentException) {
          try {
            ContextCompat.getColor(context, attributes.getResourceId(2, 0))
          } catch (e1: Resources.NotFoundException) {
            Color.parseColor("#FFFFFF")
          }
        }
      } else {
        null
      }
      if (labelColor != null) {
        // Without the attribute nothing is applied, so the label keeps its existing background.
        viewBinding.achievementBadgeLabel.setBackgroundColor(labelColor)
      }
      // A missing number attribute passes null, which hides the number view.
      setBadgeNumber(if (attributes.hasValue(3)) attributes.getInteger(3, 0) else null)
      setLocked(attributes.getBoolean(4, false))
    } finally {
      attributes.recycle()
    }
  }

  fun setBadgeBackground(resId: Int) {
    viewBinding.achievementBadgeBackground.setImageResource(resId)
  }

  fun setBadgeNumber(number: Int?) {
    val badgeNumber = viewBinding.achievementBadgeNumber
    badgeNumber.isVisible = number != null
    badgeNumber.text = number?.toString()
  }

  fun setLocked(locked: Boolean) {
    val binding = viewBinding
    // The locked cover follows the lock state only while the label is visible; otherwise it keeps
    // its current visibility.
    if (binding.achievementBadgeLabel.visibility == View.VISIBLE) {
      binding.achievementBadgeLabelLockedCover.isVisible = locked
    }
    binding.achievementBadgeLockedIcon.isVisible = locked
    // Example: unlocked with text "3" shows the number. Unlocked with no number, or any locked
    // badge, hides it.
    binding.achievementBadgeNumber.isVisible = !locked && !binding.achievementBadgeNumber.text.isNullOrEmpty()
  }
}
