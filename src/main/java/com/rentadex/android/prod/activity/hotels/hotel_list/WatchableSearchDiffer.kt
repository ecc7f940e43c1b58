package com.rentadex.android.prod.activity.hotels.hotel_list

import androidx.recyclerview.widget.DiffUtil
import com.rentadex.android.prod.application.WatchableSearch

class WatchableSearchDiffer(
        val oldList: List<WatchableSearch>,
        val newList: List<WatchableSearch>) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
            oldList[oldPosition].tripKey == newList[newPosition].tripKey

    /**
     * Compares the whole item, so an item matched by trip key is reported as changed when its
     * contents differ.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldList[oldItemPosition] == newList[newItemPosition]

    override fun getOldListSize() = oldList.size
    override fun getNewListSize() = newList.size
}
