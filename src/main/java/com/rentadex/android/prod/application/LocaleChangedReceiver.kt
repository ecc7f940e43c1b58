package com.rentadex.android.prod.application

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class LocaleChangedReceiver : BroadcastReceiver() {
    /**
     * Upon detecting a locale change, reloads the settings and flags the
     * application data to be reloaded in the appropriate locale.
     */
    override fun onReceive(context: Context, intent: Intent) {
        // Only the locale-change action does anything. Settings reload at once with true passed.
        // The flags make bookings, the hotel list and referral info reload in the new locale.
        if (Intent.ACTION_LOCALE_CHANGED == intent.action) {
            val app = context.applicationContext as RentaDexApplication
            val session = app.session
            app.getSettings(true)
            app.getSettingsV3(true)
            session.shouldRefreshBookings = true
            session.shouldForceLoadHotelList = true
            session.mShouldForceLoadReferralInfo = true
        }
    }
}
