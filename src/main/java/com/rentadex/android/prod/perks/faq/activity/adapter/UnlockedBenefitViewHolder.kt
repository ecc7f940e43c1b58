/*
 * Holds the unlocked-benefit row binding, whose badge and text view PerksFaqAdapter fills from a
 * PerksBenefit.
 */
package com.rentadex.android.prod.perks.faq.activity.adapter

import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.databinding.PerkFaqUnlockedBenefitItemLayoutBinding

internal class UnlockedBenefitViewHolder(
  val viewBinding: PerkFaqUnlockedBenefitItemLayoutBinding
) : RecyclerView.ViewHolder(viewBinding.rootView)
