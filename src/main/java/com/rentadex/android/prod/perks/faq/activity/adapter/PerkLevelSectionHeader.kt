/*
 * Holds the section-header row binding, into which PerksFaqAdapter writes a title and a
 * description text.
 */
package com.rentadex.android.prod.perks.faq.activity.adapter

import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.databinding.PerkFaqLevelSectionHeaderItemLayoutBinding

internal class PerkLevelSectionHeader(
  val viewBinding: PerkFaqLevelSectionHeaderItemLayoutBinding
) : RecyclerView.ViewHolder(viewBinding.rootView)
