/*
 * Unchecks the positive option view, then passes the credit choice fixed at construction to the
 * activity, which also sends analytics.
 */
package com.rentadex.android.prod.activity.hotels

import android.view.View

internal class PositiveOptionClickListener(
    private val activity: OrderSummaryActivity,
    private val useCredit: Boolean
) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.viewBinding.positiveOption.isChecked = false
        activity.setCreditToggleAndSendAnalytics(useCredit)
    }
}
