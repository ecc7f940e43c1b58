/*
 * Handles the room-upgrade switch. It shows a progress dialog, then sets or clears the upgraded
 * room id on the presenter. It resets currentCustomerPrice before asking for a new booking hold.
 * It then mirrors the choice on the activity and tracks an on or off analytics event.
 */
package com.rentadex.android.prod.activity.hotels

import android.widget.CompoundButton
import com.rentadex.android.prod.R
import com.rentadex.android.prod.metrics.Analytics

class OrderSummaryActivityUpgradeToggleListener(val activity: OrderSummaryActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        activity.run {
            showProgressDialog(R.string.please_wait)
            mPresenter.run {
                if (isChecked) {
                    // When switched on, the id comes from mUpgrade if present, otherwise from the
                    // session's stored upgrade room id.
                    mUpgradedRoomId = if (mUpgrade != null) {
                        mUpgrade!!.id
                    } else {
                        session.mUpgradeRoomId
                    }
                } else {
                    // The session id is cleared too, so a later switch-on with mUpgrade null reads
                    // 0 from the session fallback.
                    mUpgradedRoomId = 0
                    session.mUpgradeRoomId = 0
                }

                currentCustomerPrice = Double.MIN_VALUE
                requestBookingHold()
            }

            mUpgradeSelected = isChecked

            val upgradeToggleAction = if (isChecked) {
                "app.booking.order_summary.upgrade_on"
            } else {
                "app.booking.order_summary.upgrade_off"
            }

            Analytics.track(
                activity,
                upgradeToggleAction
            )
        }
    }
}
