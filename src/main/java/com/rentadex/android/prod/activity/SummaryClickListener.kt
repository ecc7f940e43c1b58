/*
 * Routes a click by class4Jvm: 0 sends an OutsideGeofenceFragment to its cities list, and any
 * other value opens guest room selection for an OrderSummaryActivity. target must have the type
 * that its branch casts to.
 */
package com.rentadex.android.prod.activity

import android.view.View
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.hotels.OrderSummaryActivity
import com.rentadex.android.prod.util.MessageUtils

// class4Jvm selects which click behaviour is run for the given target
class SummaryClickListener(private val class4Jvm: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (class4Jvm) {
            0 -> {
                val outsideGeofenceFragment: OutsideGeofenceFragment = target as OutsideGeofenceFragment
                outsideGeofenceFragment.goToCitiesList()
            }
            else -> {
                val orderSummaryActivity: OrderSummaryActivity = target as OrderSummaryActivity
                orderSummaryActivity.handleOnClickAnalytics(view)
                val presenter = orderSummaryActivity.mPresenter

                // Navigation happens first; without internet an alert is shown afterwards, but the
                // navigation is not undone.
                presenter.view.goToSelectGuestRooms(presenter.guestRooms)
                if (!orderSummaryActivity.networkConnectivityManager.isConnectedToInternet()) {
                    MessageUtils.showAlertDialog(orderSummaryActivity, orderSummaryActivity.getString(R.string.unable_to_connect_to_internet_dialog_message), false)
                }
            }
        }
    }

}
