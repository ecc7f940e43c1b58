/*
 * Handles the action chosen on an order summary error dialog. It records the tap to analytics,
 * clears the activity's reference to the dialog, then acts on the action string. Invalid stackable
 * coupons can be revoked with one request each, the payment editing flow can be opened, or the
 * user can be sent back to the hotel list with a forced reload. Any other action string does
 * nothing further.
 */
package com.rentadex.android.prod.activity.hotels

import com.rentadex.android.prod.api.DefaultCallback
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.ErrorDetails
import com.rentadex.android.prod.presenters.CouponRevokeCallback
import com.rentadex.android.prod.util.ActivityUtils
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.util.MessageUtils
import com.rentadex.android.prod.util.Utilities

internal class OrderSummaryErrorDialogListener(
    private val activity: OrderSummaryActivity,
    private val details: ErrorDetails
) : MessageUtils.OnErrorDialogDismissedListener {
    override fun onAction(heading: String, action: String) {
        // Analytics failures are caught and logged, so they never stop the action handling below.
        try {
            val metricsData = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(activity))
            metricsData.put(details.error_code, "error_type")
            metricsData.put(action, "error_action")
            Analytics.trackEvent("app.booking.booking_hold.alert.tapped", metricsData)
        } catch (e: Exception) {
            ErrorLogger.analyticsError("app.booking.booking_hold.alert.tapped", e)
        }
        // The reference is cleared before acting on the action, so the activity no longer holds
        // the dismissed dialog.
        activity.mErrorDialog = null
        when (action) {
            "deactivate_invalid_stackable_coupons" -> {
                // Deactivate every invalid stackable coupon applied to the booking
                val presenter = activity.mPresenter
                // mBooking must be non-null here; when Utilities.isEmpty reports the coupon list
                // empty, no request is sent.
                val usedCoupons = presenter.mBooking!!.usedCoupons
                if (!Utilities.isEmpty(usedCoupons)) {
                    for (code in usedCoupons) {
                        // Only coupons whose state is "invalid" and whose stackable flag is
                        // exactly true are revoked; a null flag counts as not stackable.
                        if (code.state == "invalid" && code.stackable == true) {
                            val callback = CouponRevokeCallback(presenter, code)
                            val api = presenter.mApi
                            // Each matching coupon gets its own request and its own
                            // CouponRevokeCallback built with that coupon; code.id must be
                            // non-null or the !! throws.
                            api.v4Api.deactivateCoupon(code.id!!).enqueue(DefaultCallback(api, callback))
                        }
                    }
                }
            }
            "go_to_add_payments" -> activity.mPresenter.onEditActionInitiated()
            "go_to_hotel_list" -> {
                // The pay-with-Google completion hook runs and the session's force-reload flag is
                // set before navigating back to the main activity.
                activity.onPayWithGoogleRequestCompleted()
                activity.session.shouldForceLoadHotelList = true
                ActivityUtils.goBackToMainActivityAndSelectTab(activity)
            }
        }
    }
}
