/*
 * Keeps a card footer row binding for this holder and hands its rootView to RecyclerView as the
 * item view.
 */
package com.rentadex.android.prod.account.fragment.adapter

import androidx.recyclerview.widget.RecyclerView

import com.rentadex.android.databinding.AccountCardFooterRowLayoutBinding

class AccountDisclaimerViewHolder(val viewBinding: AccountCardFooterRowLayoutBinding) :
    RecyclerView.ViewHolder(viewBinding.rootView)
