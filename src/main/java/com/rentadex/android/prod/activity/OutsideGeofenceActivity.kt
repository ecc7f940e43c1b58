package com.rentadex.android.prod.activity

import android.os.Bundle
import com.rentadex.android.prod.base.activity.RentaDexActivity

/**
 * Shows OutsideGeofenceFragment on its own, for a user whose location is in no market; the
 * fragment's "cities" action closes it (OutsideGeofenceFragment.goToCitiesList).
 */
class OutsideGeofenceActivity : RentaDexActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity keeps the fragment the fragment manager restored.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, OutsideGeofenceFragment.newInstance(intent.getStringExtra("PLACE_QUERY_ARG"), false, false))
                .commit()
        }
    }
}
