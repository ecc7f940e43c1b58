/*
 * A link span on the order summary, drawn with no underline. A tap logs an analytics event that
 * includes whether a photo is shown, then opens the upgrade modal.
 */
package com.rentadex.android.prod.activity.hotels

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.rentadex.android.prod.metrics.Analytics

internal class UpgradeDetailsSpan(private val activity: OrderSummaryActivity, private val hasPhoto: Boolean) : ClickableSpan() {
    override fun onClick(widget: View) {
        try {
            val properties = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(activity))
            properties.put(hasPhoto, "upgrade_photo_shown")
            Analytics.trackEvent("app.booking.order_summary.upgrade_room_details_tapped", properties)
        } catch (e: Exception) {
            Analytics.reportCriticalException("app.booking.order_summary.upgrade_room_details_tapped", e)
        }

        // mUpgradeModal must already be set, or the !! throws.
        activity.mUpgradeModal!!.show(activity.supportFragmentManager, "UPGRADE_DIALOG_TAG")
    }

    override fun updateDrawState(tp: TextPaint) {
        super.updateDrawState(tp)
        tp.isUnderlineText = false
    }
}
