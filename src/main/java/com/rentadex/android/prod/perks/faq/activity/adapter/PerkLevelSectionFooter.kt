/*
 * Holds the section-footer row binding, into whose description view PerksFaqAdapter writes the
 * footer body.
 */
package com.rentadex.android.prod.perks.faq.activity.adapter

import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.databinding.PerkFaqLevelSectionFooterItemLayoutBinding

internal class PerkLevelSectionFooter(
  val viewBinding: PerkFaqLevelSectionFooterItemLayoutBinding
) : RecyclerView.ViewHolder(viewBinding.rootView)
