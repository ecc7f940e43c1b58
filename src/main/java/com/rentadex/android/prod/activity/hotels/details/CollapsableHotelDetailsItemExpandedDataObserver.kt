package com.rentadex.android.prod.activity.hotels.details

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsAdapter

/**
 * Scrolls to the end of newly inserted items when they follow the amenity button and are not fully visible.
 */
class CollapsableHotelDetailsItemExpandedDataObserver(val recyclerView: RecyclerView) : RecyclerView.AdapterDataObserver() {
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        super.onItemRangeInserted(positionStart, itemCount)
        // Only a LinearLayoutManager can report the last fully visible position; other managers
        // are ignored.
        val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
        // The item just before the inserted range; an insertion at position 0 has no such item, so
        // nothing scrolls.
        val itemIndex = positionStart - 1
        if (itemIndex < 0) {
            return
        }
        if (recyclerView.adapter?.getItemViewType(itemIndex) == HotelDetailsAdapter.ItemType.AMENITY_BUTTON.value) {
            val lastVisibleItemIndex = lm.findLastCompletelyVisibleItemPosition()
            // The last inserted item; inserting 3 items at 5 fills 5..7 and targets 7.
            val scrollToIndex = positionStart + itemCount - 1
            if (scrollToIndex > lastVisibleItemIndex) {
                recyclerView.scrollToPosition(scrollToIndex)
            }
        }
    }
}
