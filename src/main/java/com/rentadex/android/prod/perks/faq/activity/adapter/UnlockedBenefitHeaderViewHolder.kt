/*
 * Holds the unlocked-header row binding; PerksFaqAdapter sets only its title, from the item's
 * header text.
 */
package com.rentadex.android.prod.perks.faq.activity.adapter

import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.databinding.PerkFaqUnlockedHeaderItemLayoutBinding

internal class UnlockedBenefitHeaderViewHolder(
  val viewBinding: PerkFaqUnlockedHeaderItemLayoutBinding
) : RecyclerView.ViewHolder(viewBinding.rootView)
