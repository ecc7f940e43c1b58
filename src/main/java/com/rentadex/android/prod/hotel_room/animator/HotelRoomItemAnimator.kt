/*
 * Keeps the default RecyclerView item animations and tells an optional listener whenever a view
 * holder's animation finishes.
 */
package com.rentadex.android.prod.hotel_room.animator

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

class HotelRoomItemAnimator : DefaultItemAnimator() {

    var listener: ItemAnimationListener? = null

    override fun onAnimationFinished(viewHolder: RecyclerView.ViewHolder) {
        super.onAnimationFinished(viewHolder)
        // Runs after the base class has finished its own bookkeeping; with no listener set,
        // nothing more happens.
        listener?.onItemAnimationFinished()
    }

    interface ItemAnimationListener {
        fun onItemAnimationFinished()
    }
}
