/*
 * Holds the inflated level-benefit row binding, whose badge and description PerksFaqAdapter fills
 * on each bind.
 */
package com.rentadex.android.prod.perks.faq.activity.adapter

import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.databinding.PerkFaqLevelBenefitItemLayoutBinding

internal class PerkLevelBenefitViewHolder(
  val viewBinding: PerkFaqLevelBenefitItemLayoutBinding
) : RecyclerView.ViewHolder(viewBinding.rootView)
