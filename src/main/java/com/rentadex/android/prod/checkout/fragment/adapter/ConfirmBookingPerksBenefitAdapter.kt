/*
 * Shows perks benefits as RecyclerView rows, each with a colored badge and a long description. The
 * adapter owns a mutable benefits list that callers fill directly. onCreateViewHolder inflates the
 * item binding into a ConfirmBookingPerksBenefitViewHolder, and onBindViewHolder casts the holder
 * back to that type to fill its views.
 */
package com.rentadex.android.prod.checkout.fragment.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.rentadex.android.databinding.ConfirmBookingPerksLevelBenefitItemLayoutBinding
import com.rentadex.android.prod.model.perks.PerksBenefit

class ConfirmBookingPerksBenefitAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callers change this list directly, and nothing in the adapter notifies RecyclerView, so
     * whoever edits it must also trigger a refresh.
     */
    @JvmField
    val benefits: ArrayList<PerksBenefit> = arrayListOf()

    override fun getItemCount() = benefits.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val benefit = benefits[position]
        (holder as ConfirmBookingPerksBenefitViewHolder).viewBinding.apply {
            // Color.parseColor throws IllegalArgumentException on a malformed string, so
            // badgeBackgroundColor and badgeTextColor must both be valid color strings.
            val badgeColor = Color.parseColor(benefit.badgeBackgroundColor)
            confirmBookingPerksLevelBenefitItemBadge.setBackgroundColor(badgeColor)

            confirmBookingPerksLevelBenefitItemBadge.text = benefit.badgeText
            val textColor = Color.parseColor(benefit.badgeTextColor)
            confirmBookingPerksLevelBenefitItemBadge.setTextColor(textColor)

            confirmBookingPerksLevelBenefitItemDescription.text = benefit.longDescription
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToParent is false because RecyclerView attaches the row view itself.
        val view = ConfirmBookingPerksLevelBenefitItemLayoutBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ConfirmBookingPerksBenefitViewHolder(view)
    }

}
