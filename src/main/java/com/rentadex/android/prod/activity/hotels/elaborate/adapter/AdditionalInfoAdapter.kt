/*
 * Shows a mixed list of additional info items in a RecyclerView, choosing a row layout from each
 * item's id. getItemViewType returns that id. onCreateViewHolder maps it to one of two bindings,
 * and onBindViewHolder casts the item and holder to the matching types. Items sit in a public
 * mutable list that callers fill; the adapter never calls notify itself, so callers must notify
 * after changing the list. Descriptions marked as HTML are formatted and given link movement so
 * that their embedded links respond to taps.
 */
package com.rentadex.android.prod.activity.hotels.elaborate.adapter

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.databinding.AdditionalInfoFinancialBreakdownRowLayoutBinding
import com.rentadex.android.databinding.AdditionalInfoSummaryItemLayoutBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.hotels.elaborate.model.AdditionalInfoItem
import com.rentadex.android.prod.activity.hotels.elaborate.model.FinancialBreakdownItem
import com.rentadex.android.prod.activity.hotels.elaborate.model.SummaryAdditionalInfoItem
import com.rentadex.android.prod.util.displayHtmlFormatting

/**
 * These are compared with each item's id. Any other id makes onCreateViewHolder throw, so every
 * item must carry one of these two values.
 */
private const val FINANCIAL_BREAKDOWN_ITEM = 0
private const val SUMMARY_ADDITIONAL_INFO_ITEM = 1

/**
 * An adapter for populating a [RecyclerView] with additional information.
 *
 * @see [AdditionalInfoItem]
 */
internal class AdditionalInfoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  /**
   * The elaboration items.
   */
  val additionalInfoItems: MutableList<AdditionalInfoItem> = mutableListOf()

  /**
   * The item's own id becomes the view type, so it must agree with the item's concrete class. For
   * example, a SummaryAdditionalInfoItem with id 0 would fail the cast to FinancialBreakdownItem
   * during binding.
   */
  override fun getItemViewType(position: Int): Int {
    return additionalInfoItems[position].id
  }

  override fun getItemCount(): Int = additionalInfoItems.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when(viewType) {
      FINANCIAL_BREAKDOWN_ITEM -> {

        // Inflates against the parent for layout params but with attachToRoot false, because
        // RecyclerView attaches rows itself.
        val binding = AdditionalInfoFinancialBreakdownRowLayoutBinding.bind(
            LayoutInflater.from(parent.context).inflate(
                R.layout.additional_info_financial_breakdown_row_layout,
                parent,
                false))

        FinancialBreakdownViewHolder(binding)
      }
      SUMMARY_ADDITIONAL_INFO_ITEM -> {
        val binding = AdditionalInfoSummaryItemLayoutBinding.bind(
            LayoutInflater.from(parent.context).inflate(
                R.layout.additional_info_summary_item_layout,
                parent,
                false))

        SummaryAdditionalInfoViewHolder(binding)
      }
      else -> throw IllegalArgumentException("Must implement all item types")
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The holder's view type came from getItemViewType for this same position. That is why both
    // casts in each branch are expected to succeed.
    when(holder.itemViewType) {
      FINANCIAL_BREAKDOWN_ITEM -> {
        val item = additionalInfoItems[position] as FinancialBreakdownItem
        val viewHolder = holder as FinancialBreakdownViewHolder

        val viewBinding = viewHolder.viewBinding

        with(viewBinding) {
          label.text  = item.label
          value.text = item.value

          with(financialBreakdownRowDescription) {
            val description = item.description

            // A null or empty description hides this view. Rows are recycled, so each branch sets
            // visibility explicitly, and a reused row does not keep a previous row's state.
            if (description.isNullOrEmpty()) {
              visibility = View.GONE
            } else {
              if (item.isHtml) {
                text = description.displayHtmlFormatting()
                // The link movement method lets link spans in the formatted HTML text receive taps
                // instead of acting as plain styled text.
                movementMethod = LinkMovementMethod.getInstance()
                visibility = View.VISIBLE
              } else {
                text = description
                visibility = View.VISIBLE
              }

            }
          }
        }
      }
      SUMMARY_ADDITIONAL_INFO_ITEM -> {
        val item = additionalInfoItems[position] as SummaryAdditionalInfoItem
        val viewHolder = holder as SummaryAdditionalInfoViewHolder

        with(item) {
          val viewBinding = viewHolder.viewBinding
          // The summary text is always made visible, and its description is used as given, whether
          // or not it is HTML.
          with(viewBinding.additionalInfoSummaryText) {
            if (isHtml) {
              text = description.displayHtmlFormatting()
              movementMethod = LinkMovementMethod.getInstance()
              visibility = View.VISIBLE
            } else {
              text = description
              visibility = View.VISIBLE
            }
          }
        }
      }
      else -> throw IllegalAccessException("Must implement all item types")
    }
  }

  /**
   * The view holder for a [FinancialBreakdownItem]
   */
  class FinancialBreakdownViewHolder(val viewBinding:
                                     AdditionalInfoFinancialBreakdownRowLayoutBinding) :
      RecyclerView.ViewHolder(viewBinding.root)

  /**
   * The view holder for a [SummaryAdditionalInfoItem]
   */
  class SummaryAdditionalInfoViewHolder(val viewBinding: AdditionalInfoSummaryItemLayoutBinding) :
      RecyclerView.ViewHolder(viewBinding.root)

}
