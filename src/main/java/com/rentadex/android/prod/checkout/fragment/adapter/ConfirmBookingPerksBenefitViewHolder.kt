/*
 * Holds the inflated benefit item binding so the adapter can reach the badge and description views
 * when binding a row.
 */
package com.rentadex.android.prod.checkout.fragment.adapter

import androidx.recyclerview.widget.RecyclerView

import com.rentadex.android.databinding.ConfirmBookingPerksLevelBenefitItemLayoutBinding

class ConfirmBookingPerksBenefitViewHolder(val viewBinding: ConfirmBookingPerksLevelBenefitItemLayoutBinding) :
    RecyclerView.ViewHolder(viewBinding.root)
