/*
 * Holds the detail-row binding so AchievementDetailsAdapter can fill its image, badge, title and
 * description views.
 */
package com.rentadex.android.prod.achievements.fragment.adapter

import androidx.recyclerview.widget.RecyclerView

import com.rentadex.android.databinding.AchievementDetailRowLayoutBinding

class AchievementDetailViewHolder(val viewBinding: AchievementDetailRowLayoutBinding) :
    RecyclerView.ViewHolder(viewBinding.root)
