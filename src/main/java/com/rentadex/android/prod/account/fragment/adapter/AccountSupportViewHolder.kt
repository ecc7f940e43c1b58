/*
 * Keeps the support row binding for an adapter and hands its rootView to RecyclerView as the item
 * view.
 */
package com.rentadex.android.prod.account.fragment.adapter

import androidx.recyclerview.widget.RecyclerView

import com.rentadex.android.databinding.AccountSupportRowLayoutBinding

class AccountSupportViewHolder(val viewBinding: AccountSupportRowLayoutBinding) :
    RecyclerView.ViewHolder(viewBinding.rootView)
