/*
 * Waits on the activity's latch, then runs launchMarket on the UI thread.
 */
package com.rentadex.android.prod.activity

import com.rentadex.android.prod.util.ErrorLogger
import java.util.concurrent.TimeUnit

class SplashActivityLatchRunnable internal constructor(
    private val activity: SplashActivity,
    private val forceRefresh: Boolean
) : Runnable {

    override fun run() {
        // Wait at most 5 seconds for the latch, then continue on the UI thread
        try {
            activity.mLatch.await(5000, TimeUnit.MILLISECONDS)
        } catch (e: InterruptedException) {
            ErrorLogger.error(e)
        } finally {
            // Posting happens in finally, so the market launches whether the latch opened, the 5
            // second wait timed out or the wait was interrupted.
            activity.runOnUiThread(
                SplashActivityRunnable(
                    activity,
                    forceRefresh
                )
            )
        }
    }
}
