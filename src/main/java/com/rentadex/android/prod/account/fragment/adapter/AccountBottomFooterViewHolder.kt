/*
 * Wraps a plain footer View as a RecyclerView holder, with no binding kept.
 */
package com.rentadex.android.prod.account.fragment.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class AccountBottomFooterViewHolder(view: View) : RecyclerView.ViewHolder(view)
