/*
 * Pushes whether the user has bookings to Apptimize as the FirstTimeBooker attribute, doing the
 * work on the IO dispatcher within the given job.
 */
package com.rentadex.android.prod.metrics

import com.apptimize.Apptimize
import com.rentadex.lib_floodgate.util.FloodgateUtil
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ApptimizeEventTracker(val job: Job) {
    /**
     * Fires after every assignment, even of the same value, so hasBookings read inside is already
     * the new value. A cancelled job drops the update.
     */
    var hasBookings: Boolean by Delegates.observable(false) { property, oldValue, newValue ->
        CoroutineScope(job).launch(Dispatchers.Main) {
            async(Dispatchers.IO) {
                val flag = if(hasBookings) "YES" else "NO"
                val serverExperimentVariant = FloodgateUtil.serverExperimentVariant
                Apptimize.setUserAttribute("FirstTimeBooker", flag)
            }.await()
        }
    }

    companion object
}
