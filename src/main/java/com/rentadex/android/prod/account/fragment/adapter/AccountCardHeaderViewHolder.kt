package com.rentadex.android.prod.account.fragment.adapter

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.gcm.zzm

/**
 * The binding's root is the item view, and the binding is kept for binding.
 */
class AccountCardHeaderViewHolder(val viewBinding: zzm) :
    RecyclerView.ViewHolder(viewBinding.root)
