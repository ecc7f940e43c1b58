/*
 * Keeps the photos row binding for an adapter and hands its rootView to RecyclerView as the item
 * view.
 */
package com.rentadex.android.prod.account.fragment.adapter

import androidx.recyclerview.widget.RecyclerView

import com.rentadex.android.databinding.AccountPhotosRowLayoutBinding

class AccountPhotoViewHolder(val viewBinding: AccountPhotosRowLayoutBinding) :
    RecyclerView.ViewHolder(viewBinding.rootView)
