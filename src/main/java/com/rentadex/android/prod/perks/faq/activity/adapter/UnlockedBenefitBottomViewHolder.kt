/*
 * Wraps the card-bottom row view; PerksFaqAdapter binds no data to it.
 */
package com.rentadex.android.prod.perks.faq.activity.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class UnlockedBenefitBottomViewHolder(
  itemView: View
) : RecyclerView.ViewHolder(itemView)
