/*
 * Generic RecyclerView ListAdapter whose rows are BaseItem values tagged with an enum type. The
 * enum ordinal is the view type, and values maps it back to the enum when a holder is created, so
 * values must be the enum's full values() array in declaration order. For an enum HEADER, ROW, a
 * ROW item gives view type 1, and values[1] is ROW. DiffUtil matches rows by id and compares their
 * contents with equals.
 */
package com.rentadex.android.prod.base.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<E: Enum<E>, I: BaseItem<E>, VH: BaseViewHolder<*, I>>(
    val values: Array<E>
) : ListAdapter<I, VH>(
    object : DiffUtil.ItemCallback<I>() {

        override fun areItemsTheSame(old: I, new: I): Boolean {
            return old.id == new.id
        }

        override fun areContentsTheSame(old: I, new: I): Boolean {
            return old == new
        }
    }
) {

    // The stable id is the hash of the string id, so the same id always yields the same number.
    override fun getItemId(position: Int): Long {
        return getItem(position).id.hashCode().toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).itemType.ordinal
    }

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {

        @Suppress("UNCHECKED_CAST")
        return createViewHolder(parent, values[viewType]) as VH
    }

    abstract fun createViewHolder(parent: ViewGroup, itemType: E): BaseViewHolder<*, out I>

    // Each holder releases its binding state before the framework reuses it.
    final override fun onViewRecycled(holder: VH) {
        holder.unbind()
        super.onViewRecycled(holder)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(getItem(position))
    }
}
