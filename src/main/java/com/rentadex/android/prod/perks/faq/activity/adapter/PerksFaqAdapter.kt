/*
 * Drives a RecyclerView that shows perk FAQ content as one flat list of mixed rows: level headers
 * and benefits, section headers and footers, unlocked headers and benefits, and a card bottom. A
 * private item list is the single source for count, view types and binding, and it changes only
 * through updateItems, which diffs old against new with PerkFaqDiffUtilCallback. Each item's
 * itemType picks both the holder made in onCreateViewHolder and the branch in onBindViewHolder,
 * where item and holder are cast to matching types.
 */
package com.rentadex.android.prod.perks.faq.activity.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.databinding.PerkFaqCardBottomLayoutBinding
import com.rentadex.android.databinding.PerkFaqLevelBenefitItemLayoutBinding
import com.rentadex.android.databinding.PerkFaqLevelHeaderItemLayoutBinding
import com.rentadex.android.databinding.PerkFaqLevelSectionFooterItemLayoutBinding
import com.rentadex.android.databinding.PerkFaqLevelSectionHeaderItemLayoutBinding
import com.rentadex.android.databinding.PerkFaqUnlockedBenefitItemLayoutBinding
import com.rentadex.android.databinding.PerkFaqUnlockedHeaderItemLayoutBinding
import com.rentadex.android.prod.model.perks.PerksBenefit
import com.rentadex.android.prod.model.perks.PerksFaqFooter
import com.rentadex.android.prod.model.perks.PerksFaqHeader
import com.rentadex.android.prod.model.perks.PerksFaqLevel
import com.rentadex.android.prod.model.perks.PerksLevelBenefit
import com.rentadex.android.prod.perks.faq.activity.model.PerkFaqItem
import com.rentadex.android.prod.perks.faq.activity.model.PerksFaqUnlockedHeader

internal class PerksFaqAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  /**
   * Callers' items are copied into this list, so later edits to a passed list reach the screen
   * only through another updateItems call.
   */
  private val perkFaqItems: ArrayList<PerkFaqItem> = ArrayList()

  /** Shows the given items, updating only the rows that changed. */
  fun updateItems(items: ArrayList<PerkFaqItem>) {
    // Computed against a copy of the current rows and before they are replaced, so the callback
    // reads the old snapshot rather than the list about to be cleared.
    val diff = DiffUtil.calculateDiff(PerkFaqDiffUtilCallback(ArrayList(perkFaqItems), items))
    perkFaqItems.clear()
    perkFaqItems.addAll(items)
    // Dispatched only after the new rows are in place, because the resulting notifications make
    // RecyclerView read getItemCount and bind positions against the current list.
    diff.dispatchUpdatesTo(this)
  }

  override fun getItemCount(): Int {
    return perkFaqItems.size
  }

  /**
   * Must return one of the companion constants; any other value reaches the else branch of
   * onCreateViewHolder and throws.
   */
  override fun getItemViewType(position: Int): Int {
    return perkFaqItems[position].itemType
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val item = perkFaqItems[position]
    // Each branch assumes itemType matches both the item's class and the holder made for that
    // type; a mismatch throws ClassCastException. TYPE_UNLOCKED_BOTTOM has no branch, so that row
    // stays as inflated.
    when (item.itemType) {
      TYPE_LEVEL_HEADER -> {
        val levelHeaderHolder = (holder as PerkLevelHeaderViewHolder)
        val levelHeader: PerksFaqLevel = (item as PerksFaqLevel)
        levelHeaderHolder.viewBinding.perkFaqLevelHeaderTitle.text = levelHeader.title
        // Set in both directions on every bind because a recycled holder keeps the visibility of
        // its previous row: unlocked true gives GONE, false gives VISIBLE.
        levelHeaderHolder.viewBinding.perkFaqLevelLockedGroup.visibility = if (levelHeader.unlocked) View.GONE else View.VISIBLE
        levelHeaderHolder.viewBinding.perkFaqLevelHeaderLockedText.text = levelHeader.lockedMessage
      }

      TYPE_LEVEL_BENEFIT -> {
        val benefitHolder = (holder as PerkLevelBenefitViewHolder)
        val benefit: PerksLevelBenefit = (item as PerksLevelBenefit)
        benefitHolder.viewBinding.perkFaqLevelBenefitBadge.text = benefit.badge.text
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so badge
        // colors must arrive in a form it accepts, such as #RRGGBB or #AARRGGBB.
        benefitHolder.viewBinding.perkFaqLevelBenefitBadge.setTextColor(Color.parseColor(benefit.badge.textColor))
        benefitHolder.viewBinding.perkFaqLevelBenefitBadge.setBackgroundColor(Color.parseColor(benefit.badge.backgroundColor))
        benefitHolder.viewBinding.perkFaqLevelBenefitDescription.text = benefit.description
      }

      TYPE_SECTION_HEADER -> {
        val sectionHeaderHolder = (holder as PerkLevelSectionHeader)
        val sectionHeader: PerksFaqHeader = (item as PerksFaqHeader)
        sectionHeaderHolder.viewBinding.perkFaqLevelSectionHeaderTitle.text = sectionHeader.title
        sectionHeaderHolder.viewBinding.perkFaqLevelSectionHeaderDescription.text = sectionHeader.body
      }

      TYPE_SECTION_FOOTER -> {
        val sectionFooterHolder = (holder as PerkLevelSectionFooter)
        val sectionFooter: PerksFaqFooter = (item as PerksFaqFooter)
        sectionFooterHolder.viewBinding.perkFaqLevelSectionFooterDescription.text = sectionFooter.body
      }

      TYPE_UNLOCKED_BENEFIT -> {
        val unlockedBenefitHolder = (holder as UnlockedBenefitViewHolder)
        val unlockedBenefit: PerksBenefit = (item as PerksBenefit)
        unlockedBenefitHolder.viewBinding.perkFaqUnlockedBenefitBadge.text = unlockedBenefit.badgeText
        // Same parsing rule as the level benefit badge: an unparseable color throws while binding.
        unlockedBenefitHolder.viewBinding.perkFaqUnlockedBenefitBadge.setTextColor(Color.parseColor(unlockedBenefit.badgeTextColor))
        unlockedBenefitHolder.viewBinding.perkFaqUnlockedBenefitBadge.setBackgroundColor(Color.parseColor(unlockedBenefit.badgeBackgroundColor))
        unlockedBenefitHolder.viewBinding.perkFaqUnlockedBenefitText.text = unlockedBenefit.shortDescription
      }

      TYPE_UNLOCKED_HEADER -> {
        val unlockedBenefitHeaderHolder = (holder as UnlockedBenefitHeaderViewHolder)
        val unlockedHeader: PerksFaqUnlockedHeader = (item as PerksFaqUnlockedHeader)
        unlockedBenefitHeaderHolder.viewBinding.perkFaqUnlockedHeaderTitle.text = unlockedHeader.header
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // Each type builds a fresh binding, and the holder class returned must be the one
    // onBindViewHolder casts to for that type.
    when (viewType) {
      TYPE_LEVEL_HEADER -> {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView adds the item view to its parent itself;
        // passing parent still lets the layout's own layout parameters apply.
        val levelHeaderViewBinding = PerkFaqLevelHeaderItemLayoutBinding.inflate(layoutInflater, parent, false)
        return PerkLevelHeaderViewHolder(levelHeaderViewBinding)
      }

      TYPE_LEVEL_BENEFIT -> {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        val levelBenefitItemViewBinding = PerkFaqLevelBenefitItemLayoutBinding.inflate(layoutInflater, parent, false)
        return PerkLevelBenefitViewHolder(levelBenefitItemViewBinding)
      }

      TYPE_SECTION_HEADER -> {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        val levelSectionHeaderViewBinding = PerkFaqLevelSectionHeaderItemLayoutBinding.inflate(layoutInflater, parent, false)
        return PerkLevelSectionHeader(levelSectionHeaderViewBinding)
      }

      TYPE_SECTION_FOOTER -> {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        val levelSectionFooterViewBinding = PerkFaqLevelSectionFooterItemLayoutBinding.inflate(layoutInflater, parent, false)
        return PerkLevelSectionFooter(levelSectionFooterViewBinding)
      }

      TYPE_UNLOCKED_BENEFIT -> {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        val unlockedBenefitItemViewBinding = PerkFaqUnlockedBenefitItemLayoutBinding.inflate(layoutInflater, parent, false)
        return UnlockedBenefitViewHolder(unlockedBenefitItemViewBinding)
      }

      TYPE_UNLOCKED_HEADER -> {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        val unlockedHeaderItemViewBinding = PerkFaqUnlockedHeaderItemLayoutBinding.inflate(layoutInflater, parent, false)
        return UnlockedBenefitHeaderViewHolder(unlockedHeaderItemViewBinding)
      }

      TYPE_UNLOCKED_BOTTOM -> {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        val unlockedBottomItemViewBinding = PerkFaqCardBottomLayoutBinding.inflate(layoutInflater, parent, false)
        // The bottom row binds nothing, so its holder keeps only the root view and the binding is
        // not retained.
        return UnlockedBenefitBottomViewHolder(unlockedBottomItemViewBinding.rootView)
      }

      else -> throw IllegalArgumentException("Item type not implemented")
    }
  }

  // View types as reported by PerkFaqItem.itemType
  private companion object {
    /**
     * Values must stay distinct and match PerkFaqItem.itemType; RecyclerView pools holders by view
     * type, so two types sharing a number would get each other's holders and fail the casts when
     * bound.
     */
    const val TYPE_LEVEL_HEADER = 0
    const val TYPE_LEVEL_BENEFIT = 1
    const val TYPE_SECTION_FOOTER = 2
    const val TYPE_SECTION_HEADER = 3
    const val TYPE_UNLOCKED_BENEFIT = 4
    const val TYPE_UNLOCKED_BOTTOM = 5
    const val TYPE_UNLOCKED_HEADER = 6
  }
}
