/*
 * Dispatches a click by classId: 0 treats target as the order summary activity and runs its
 * bottom-button analytics and presenter call; any other value treats target as a hotel list
 * listener. A target of the wrong type makes the cast throw.
 */
package com.rentadex.android.prod.activity.hotels

import android.view.View
import com.rentadex.android.prod.activity.hotels.hotel_list.HotelListAdapter

class OrderSummaryBottomClickListener(
    val classId: Int,
    val target: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (classId) {
            0 -> {
                val activity = target as OrderSummaryActivity
                activity.handleOnClickAnalytics(view)
                activity.mPresenter.onBottomButtonClicked()
            }
            else -> (target as HotelListAdapter.HotelListListener).onWhyTheseHotelsTapped()
        }
    }
}
