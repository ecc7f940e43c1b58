/*
 * Records click analytics for the tapped view first, then lets the presenter handle the bottom
 * button.
 */
package com.rentadex.android.prod.activity.hotels

import android.view.View

internal class OrderSummaryBottomButtonListener(private val activity: OrderSummaryActivity) :
    View.OnClickListener {
    override fun onClick(view: View) {
        activity.handleOnClickAnalytics(view)
        activity.mPresenter.onBottomButtonClicked()
    }
}
