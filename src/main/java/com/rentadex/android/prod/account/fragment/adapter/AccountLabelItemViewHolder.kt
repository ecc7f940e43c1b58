/*
 * Keeps the label row binding for an adapter and hands its rootView to RecyclerView as the item
 * view.
 */
package com.rentadex.android.prod.account.fragment.adapter

import androidx.recyclerview.widget.RecyclerView

import com.rentadex.android.databinding.AccountLabelRowLayoutBinding

class AccountLabelItemViewHolder(val viewBinding: AccountLabelRowLayoutBinding) :
    RecyclerView.ViewHolder(viewBinding.rootView)
