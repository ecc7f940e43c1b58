/*
 * Handles a click in one of two ways, chosen by classId. With 0, target is treated as the hotel
 * list fragment and system notification settings open. With any other value, target is treated as
 * the date picker activity and its check-out date is cleared. The target must match the type its
 * classId expects, or the cast throws ClassCastException.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import android.content.Intent
import android.view.View
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.hotels.date_picker.DatePickerActivity
import com.rentadex.android.prod.activity.hotels.date_picker.presentation.DatePickerPresentation
import com.rentadex.android.prod.util.ResLabel
import com.rentadex.lib_notifications.HtNotificationChannel
import com.rentadex.lib_notifications.util.HtNotificationManager

class NotificationSettingsOrClearDatesClickListener(
    val classId: Int,
    val target: Any,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (classId) {
            0 -> {
                // Opens the system notification settings for the app
                val fragment = target as HotelListFragment
                // requireActivity throws if the fragment is detached, so clicks arriving after
                // detach do nothing.
                if (fragment.isAdded) {
                    val activity = fragment.requireActivity()
                    val channel = HtNotificationChannel.MISCELLANEOUS_CHANNEL
                    // With app notifications on, the miscellaneous channel's own settings page
                    // opens; with them off, the app-wide notification page opens instead.
                    val intent = if (HtNotificationManager.getInstance(activity.application).areAppNotificationsEnabled) {
                        Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
                            .putExtra("android.provider.extra.CHANNEL_ID", channel.channelId)
                    } else {
                        Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
                    }
                    fragment.startActivity(intent)
                }
                return
            }
            else -> {
                // Clears the day selection in the date picker
                val activity = target as DatePickerActivity
                val presenter = activity.presenter
                // copy replaces only checkOut and keeps every other field of the presenter state;
                // updateUi then redraws from that new state.
                presenter.internalState = presenter.internalState.copy(
                    checkOut = null,
                )
                (presenter.view as DatePickerPresentation)
                    .announceForAccessibility(ResLabel(R.string.date_picker_day_selection_cleared))
                presenter.updateUi()
                return
            }
        }
    }
}
