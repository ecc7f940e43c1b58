/*
 * Keeps the card header row binding and hands its root to RecyclerView as the item view.
 */
package com.rentadex.android.prod.account.fragment.adapter

import androidx.recyclerview.widget.RecyclerView

import com.rentadex.android.databinding.AccountCardHeaderRowLayoutBinding

class AccountCardHeaderViewHolder(val viewBinding: AccountCardHeaderRowLayoutBinding) :
    RecyclerView.ViewHolder(viewBinding.root)
