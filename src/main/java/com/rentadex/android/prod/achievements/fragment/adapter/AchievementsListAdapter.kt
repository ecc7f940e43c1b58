/*
 * Inflates an achievement row for each list item, checks that its badge, description and title
 * children exist, and wraps them in a binding held by an AchievementViewHolder. On bind, the badge
 * gets its background from the achievement's type and lock state, and a text badge label or a
 * previous-level number when those values are present. The title and description texts are filled
 * in, and a tap on the row is forwarded to the optional listener. The achievements list must be
 * assigned before RecyclerView asks for the count or binds any row.
 */
package com.rentadex.android.prod.achievements.fragment.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.rentadex.android.databinding.ViewHBedTraceBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.account.fragment.view.AchievementBadgeView
import com.rentadex.android.prod.model.Achievement

/**
 * Every row comes from onCreateViewHolder as an AchievementViewHolder, because getItemViewType is
 * not overridden; the cast in onBindViewHolder depends on that.
 */
class AchievementsListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read by getItemCount and onBindViewHolder, so it must be assigned before the adapter is
     * queried, otherwise Kotlin throws UninitializedPropertyAccessException. The adapter calls no
     * notify method when it is reassigned.
     */
    lateinit var achievements: List<Achievement>
    /**
     * Read when a row is tapped, not when it is bound, so it may be set or changed after rows
     * exist; while it is null, taps do nothing.
     */
    var listener: OnAchievementClickListener? = null

    interface OnAchievementClickListener {
        fun onAchievementClicked(achievement: Achievement)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false, so the row is returned unattached for RecyclerView to add later;
        // parent is still passed so that the row's layout params are built for it.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.achievement_row_layout, parent, false)
        // id of the first child view that could not be found
        var missingId = R.id.achievement_badge
        // Before each later lookup, missingId moves on to the child about to be looked up. If the
        // title lookup fails after the badge and description were found, the exception therefore
        // names achievement_title.
        val achievementBadge = ViewBindings.findChildViewById(view, R.id.achievement_badge) as AchievementBadgeView?
        if (achievementBadge != null) {
            missingId = R.id.achievement_description
            val achievementDescription = ViewBindings.findChildViewById(view, R.id.achievement_description) as TextView?
            if (achievementDescription != null) {
                missingId = R.id.achievement_title
                val achievementTitle = ViewBindings.findChildViewById(view, R.id.achievement_title) as TextView?
                if (achievementTitle != null) {
                    // The inflated root must be a ConstraintLayout, otherwise this cast throws
                    // ClassCastException.
                    val viewBinding = ViewHBedTraceBinding(view as ConstraintLayout, achievementBadge, achievementDescription, achievementTitle, 1)
                    return AchievementViewHolder(viewBinding)
                }
            }
        }
        // Reached only when one of the three lookups returns null; getResourceName turns the id
        // into its full resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val achievement = achievements[position]
        with(holder as AchievementViewHolder) {
            // part1 is cast back to the badge view; part2 and part3 are used further down as the
            // description and title TextViews.
            val achievementBadge = viewBinding.part1 as AchievementBadgeView
            // Matching on the type string is exact and case-sensitive. Countries, cities and
            // nights each have their own locked and unlocked drawables. Basic through crash_pad
            // all share the labeled pair, and any other string uses the default pair.
            when(achievement.type) {
                "countries" -> {
                    val drawable = if (achievement.isLocked) {
                        R.drawable.achievement_locked_countries_badge_background
                    } else {
                        R.drawable.achievement_unlocked_countries_badge_background
                    }
                    achievementBadge.setBadgeBackground(drawable)
                }
                "cities" -> {
                    val drawable = if (achievement.isLocked) {
                        R.drawable.achievement_locked_cities_badge_background
                    } else {
                        R.drawable.achievement_unlocked_cities_badge_background
                    }
                    achievementBadge.setBadgeBackground(drawable)
                }
                "nights" -> {
                    val drawable = if (achievement.isLocked) {
                        R.drawable.achievement_locked_nights_badge_background
                    } else {
                        R.drawable.achievement_unlocked_nights_badge_background
                    }
                    achievementBadge.setBadgeBackground(drawable)
                }
                "basic" ->
                    achievementBadge.setBadgeBackground(
                        if (achievement.isLocked) {
                            R.drawable.achievement_locked_labeled_badge_background
                        } else {
                            R.drawable.achievement_unlocked_labeled_badge_background
                        }
                    )
                "hip" ->
                    achievementBadge.setBadgeBackground(
                        if (achievement.isLocked) {
                            R.drawable.achievement_locked_labeled_badge_background
                        } else {
                            R.drawable.achievement_unlocked_labeled_badge_background
                        }
                    )
                "charming" ->
                    achievementBadge.setBadgeBackground(
                        if (achievement.isLocked) {
                            R.drawable.achievement_locked_labeled_badge_background
                        } else {
                            R.drawable.achievement_unlocked_labeled_badge_background
                        }
                    )
                "solid" ->
                    achievementBadge.setBadgeBackground(
                        if (achievement.isLocked) {
                            R.drawable.achievement_locked_labeled_badge_background
                        } else {
                            R.drawable.achievement_unlocked_labeled_badge_background
                        }
                    )
                "luxe" ->
                    achievementBadge.setBadgeBackground(
                        if (achievement.isLocked) {
                            R.drawable.achievement_locked_labeled_badge_background
                        } else {
                            R.drawable.achievement_unlocked_labeled_badge_background
                        }
                    )
                "high_roller" ->
                    achievementBadge.setBadgeBackground(
                        if (achievement.isLocked) {
                            R.drawable.achievement_locked_labeled_badge_background
                        } else {
                            R.drawable.achievement_unlocked_labeled_badge_background
                        }
                    )
                "crash_pad" ->
                    achievementBadge.setBadgeBackground(
                        if (achievement.isLocked) {
                            R.drawable.achievement_locked_labeled_badge_background
                        } else {
                            R.drawable.achievement_unlocked_labeled_badge_background
                        }
                    )
                else ->
                    achievementBadge.setBadgeBackground(
                        if (achievement.isLocked) {
                            R.drawable.achievement_locked_default_badge_background
                        } else {
                            R.drawable.achievement_unlocked_default_badge_background
                        }
                    )
            }

            // set and style text badge
            achievement.badge?.let {
                // A present text badge replaces the background chosen above. For example, a locked
                // countries achievement with a badge ends with the locked labeled background, not
                // the locked countries one.
                val bgDrawable = if (achievement.isLocked) {
                    R.drawable.achievement_locked_labeled_badge_background
                } else {
                    R.drawable.achievement_unlocked_labeled_badge_background
                }
                achievementBadge.setBadgeBackground(bgDrawable)
                // Color.parseColor throws IllegalArgumentException when backgroundColor is not in
                // a form it accepts, such as #RRGGBB or #AARRGGBB.
                val bgColor = Color.parseColor(it.backgroundColor)
                achievementBadge.viewBinding.achievementBadgeLabel.setBackgroundColor(bgColor)
                achievementBadge.viewBinding.achievementBadgeLabel.text = it.text
            }
            val hasTextBadge = achievement.badge != null
            // Visibility is set on every bind, not only inside let, because rows are recycled;
            // otherwise a row that last showed a badged achievement would keep its old label
            // visible.
            achievementBadge.viewBinding.achievementBadgeLabel.isVisible = hasTextBadge

            // set and style number badge
            achievementBadge.setBadgeNumber(achievement.previousLevel?.toInt())
            // The number view's visibility is reset on every bind for the same recycling reason. A
            // null previousLevel reaches setBadgeNumber as null.
            val hasNumberBadge = achievement.previousLevel != null
            achievementBadge.viewBinding.achievementBadgeNumber.isVisible = hasNumberBadge

            // locked progress
            achievementBadge.setLocked(achievement.isLocked)

            (viewBinding.part3 as TextView).text = achievement.title
            (viewBinding.part2 as TextView).text = achievement.description
            (viewBinding.rootView as ConstraintLayout).setOnClickListener {
                // The lambda captures this bind's achievement and replaces the listener from any
                // earlier bind of the recycled row, so a tap reports the item currently shown.
                listener?.onAchievementClicked(achievement)
            }
        }
    }

    override fun getItemCount(): Int {
        // Throws if achievements has not been assigned yet.
        return achievements.size
    }

}
