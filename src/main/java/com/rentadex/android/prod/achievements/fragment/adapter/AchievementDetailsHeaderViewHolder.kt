/*
 * Holds the header-row binding whose title and subtitle views AchievementDetailsAdapter fills for
 * AchievementDetailsHeader items.
 */
package com.rentadex.android.prod.achievements.fragment.adapter

import androidx.recyclerview.widget.RecyclerView

import com.rentadex.android.databinding.AchievementDetailsHeaderRowLayoutBinding

class AchievementDetailsHeaderViewHolder(
    val viewBinding: AchievementDetailsHeaderRowLayoutBinding
) : RecyclerView.ViewHolder(viewBinding.root)
