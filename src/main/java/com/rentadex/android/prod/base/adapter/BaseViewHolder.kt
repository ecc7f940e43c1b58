/*
 * Base holder that keeps a ViewBinding and fills it in bind. unbind is an empty default hook that
 * BaseAdapter calls when a holder is recycled.
 */
package com.rentadex.android.prod.base.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseViewHolder<VB : ViewBinding, Item: BaseItem<*>>(
    val viewBinding: VB
) : RecyclerView.ViewHolder(viewBinding.root) {

    val context: Context
        get() = viewBinding.root.context

    abstract fun bind(item: Item)

    @Suppress("Unused")
    open fun unbind() {}
}
