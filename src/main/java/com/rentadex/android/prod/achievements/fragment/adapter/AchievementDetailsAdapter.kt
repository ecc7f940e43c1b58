/*
 * Binds a two-type achievement details list in which each item reports its own type, and that type
 * picks a header row or a detail row in both onCreateViewHolder and onBindViewHolder. Detail rows
 * load an Imgix image through Picasso, with a monochrome setting for details not yet achieved.
 * Every detail row shows the badge of the single chosenAchievement passed in. The adapter never
 * calls notify itself, so code that changes achievementDetailItems must tell RecyclerView.
 */
package com.rentadex.android.prod.achievements.fragment.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.rentadex.android.databinding.AchievementDetailRowLayoutBinding
import com.rentadex.android.databinding.AchievementDetailsHeaderRowLayoutBinding
import com.rentadex.android.prod.achievements.fragment.model.AchievementDetailsHeader
import com.rentadex.android.prod.model.Achievement
import com.rentadex.android.prod.model.AchievementDetails
import com.rentadex.android.prod.model.achievement.AchievementDetailItem
import com.rentadex.android.prod.util.ImageUtils
import com.rentadex.android.prod.util.ImgixRequest
import com.squareup.picasso.Picasso

class AchievementDetailsAdapter(val chosenAchievement: Achievement) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * An item must report type 0 if it is an AchievementDetails.AchievementDetail and type 1 if it
     * is an AchievementDetailsHeader; otherwise the casts in onBindViewHolder throw
     * ClassCastException.
     */
    val achievementDetailItems: ArrayList<AchievementDetailItem> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any other type value throws here, the first time a row of that type is created.
        return when (viewType) {
            ITEM_TYPE_ACHIEVED_DETAIL -> {
                AchievementDetailRowLayoutBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ).let { viewBinding ->
                    AchievementDetailViewHolder(viewBinding)
                }
            }

            ITEM_TYPE_ACHIEVEMENT_DETAILS_HEADER -> {
                val settingsViewBinding = AchievementDetailsHeaderRowLayoutBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                AchievementDetailsHeaderViewHolder(settingsViewBinding)
            }

            else -> throw IllegalArgumentException("Must implement all item types")
        }
    }

    override fun getItemCount(): Int {
        return achievementDetailItems.size
    }

    override fun getItemViewType(position: Int): Int {
        return achievementDetailItems[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val detailItem: AchievementDetailItem = achievementDetailItems[position]
        val viewType = holder.itemViewType

        when (viewType) {
            ITEM_TYPE_ACHIEVED_DETAIL -> {
                holder as AchievementDetailViewHolder
                detailItem as AchievementDetails.AchievementDetail

                val achieved = detailItem.achieved
                val imageUrl = detailItem.imageUrl
                val viewBinding = holder.viewBinding

                // Both branches ask for the display width in pixels, for example 1080 on a
                // 1080-pixel-wide screen whatever the row size; only unachieved details add
                // monochrome.
                if (achieved) {
                    ImgixRequest(baseUrl = imageUrl,
                        width = holder.viewBinding.root.context.resources.displayMetrics.widthPixels
                    ).toString()
                } else {
                    ImgixRequest(baseUrl = imageUrl,
                        monochrome = "9A9A9A",
                        width = holder.viewBinding.root.context.resources.displayMetrics.widthPixels
                    ).toString()
                }.also { url ->
                    Picasso
                        .with(viewBinding.root.context)
                        .load(url)
                        .apply {
                            // The placeholder shows until the load finishes, and the null callback
                            // means load failures go unreported.
                            placeholder(ImageUtils.getPlaceHolder(viewBinding.root.context))

                            into(viewBinding.achievementDetailImage, null)
                        }
                }

                // The badge is read from chosenAchievement, not from the item, so every detail row
                // shows the same badge or none.
                val badge = chosenAchievement.badge

                with(viewBinding.achievementDetailBadgeLabel) {
                    if (badge != null) {
                        text = badge.text
                        // Color.parseColor throws IllegalArgumentException for a colour string it
                        // cannot parse.
                        setBackgroundColor(Color.parseColor(badge.backgroundColor))
                    }
                    // Visibility is set on every bind so a recycled row that showed a badge hides
                    // it when there is none.
                    isVisible = chosenAchievement.badge != null
                }

                viewBinding.achievementDetailTitle.text = detailItem.title

                with(viewBinding.achievementDetailDescription) {
                    // A null or empty subtitle hides the view, and text is written only when a
                    // subtitle exists.
                    isVisible = !detailItem.subtitle.isNullOrEmpty()

                    if (!detailItem.subtitle.isNullOrEmpty()) {
                        text = detailItem.subtitle
                    }
                }
            }

            ITEM_TYPE_ACHIEVEMENT_DETAILS_HEADER -> {
                holder as AchievementDetailsHeaderViewHolder
                detailItem as AchievementDetailsHeader

                with(holder.viewBinding) {
                    achievementDetailsHeaderTitle.text = detailItem.title

                    with(achievementDetailsHeaderSubtitle) {
                        // Visibility follows only whether the subtitle is null, while text is
                        // assigned only for a non-blank subtitle.
                        isVisible = detailItem.subtitle != null

                        detailItem.subtitle
                            ?.takeUnless { it.isBlank() }
                            ?.let { subtitle ->
                                text = subtitle
                            }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * These must equal the type values the items report, since getItemViewType returns that
         * field unmapped.
         */
        private const val ITEM_TYPE_ACHIEVED_DETAIL: Int = 0
        private const val ITEM_TYPE_ACHIEVEMENT_DETAILS_HEADER: Int = 1
    }
}
