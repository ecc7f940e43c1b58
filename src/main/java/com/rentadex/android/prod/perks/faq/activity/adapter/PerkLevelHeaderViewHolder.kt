/*
 * Holds the inflated level-header row binding, whose title, locked group and locked text
 * PerksFaqAdapter fills.
 */
package com.rentadex.android.prod.perks.faq.activity.adapter

import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.databinding.PerkFaqLevelHeaderItemLayoutBinding

internal class PerkLevelHeaderViewHolder(
  val viewBinding: PerkFaqLevelHeaderItemLayoutBinding
) : RecyclerView.ViewHolder(viewBinding.rootView)
