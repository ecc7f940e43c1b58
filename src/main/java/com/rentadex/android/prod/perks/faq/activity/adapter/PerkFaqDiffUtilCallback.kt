/*
 * Compares an old and a new PerkFaqItem list for DiffUtil when PerksFaqAdapter replaces its rows.
 */
package com.rentadex.android.prod.perks.faq.activity.adapter

import androidx.recyclerview.widget.DiffUtil
import com.rentadex.android.prod.perks.faq.activity.model.PerkFaqItem

class PerkFaqDiffUtilCallback(
  private val oldList: ArrayList<PerkFaqItem>,
  private val newList: ArrayList<PerkFaqItem>
): DiffUtil.Callback() {
  override fun getOldListSize(): Int {
    return oldList.size
  }

  override fun getNewListSize(): Int {
    return newList.size
  }

  /**
   * Matches by reference only, so an equal but freshly built object counts as a removal plus an
   * insertion.
   */
  override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    return oldList[oldItemPosition] === newList[newItemPosition]
  }

  override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    return oldList[oldItemPosition] === newList[newItemPosition]
  }
}
