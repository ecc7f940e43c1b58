/*
 * Handles clicks for two screens, and classId picks the behavior: 0 opens the room type picker
 * from the order summary, and any other value opens the guest profile list from account settings.
 * The target must match that choice, or the cast throws ClassCastException.
 */
package com.rentadex.android.prod.activity.hotels

import android.content.Intent
import android.view.View
import com.rentadex.android.prod.activity.account.AccountSettingsFragment
import com.rentadex.android.prod.activity.guest.GuestProfileListActivity
import com.rentadex.android.prod.views.IOrderSummaryView

class RoomTypeOrGuestsClickListener(private val classId: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (classId) {
            0 -> {
                val act = target as OrderSummaryActivity
                act.handleOnClickAnalytics(v)
                // mBooking must be non-null by the time the row is clicked, or the !! throws.
                act.mPresenter.run {
                    (this.view as IOrderSummaryView).goToRoomTypePicker(
                        mAccount,
                        mAvailableRoomTypes,
                        mBooking!!.roomCount
                    )
                }
            }
            else -> {
                val fragment = target as AccountSettingsFragment
                val intent = Intent(fragment.activity, GuestProfileListActivity::class.java)
                    .putExtra("IS_FROM_SETTINGS", true)
                fragment.startActivity(intent)
            }
        }
    }
}
