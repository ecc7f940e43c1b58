/*
 * Handles the second-night switch. It shows a progress dialog, sets the presenter to 2 nights or
 * 1, resets currentCustomerPrice and records the flag before asking for a new booking hold. It
 * then mirrors the choice on the activity and tracks an on or off analytics event.
 */
package com.rentadex.android.prod.activity.hotels

import android.widget.CompoundButton
import com.rentadex.android.prod.R
import com.rentadex.android.prod.metrics.Analytics

class OrderSummaryActivityNightToggleListener(val activity: OrderSummaryActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        activity.run {
            showProgressDialog(R.string.please_wait)
            mPresenter.run {
                mNights = if (isChecked) {
                    2
                }
                else {
                    1
                }
                // The same Double.MIN_VALUE reset is used by the upgrade toggle and by result code
                // 2 before each hold request.
                currentCustomerPrice = Double.MIN_VALUE
                mIsAdditionalNightEnabled = isChecked
                requestBookingHold()
            }

            mAdditionalNightSelected = isChecked


            val secondNightAction = if (isChecked) {
                "order_summary.second_night_toggle.on"
            } else {
                "order_summary.second_night_toggle.off"
            }

            Analytics.track(
                activity,
                secondNightAction
            )

        }
    }
}
