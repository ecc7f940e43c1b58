package com.rentadex.android.prod.api

import android.content.Intent
import com.rentadex.android.prod.activity.SplashActivity
import com.rentadex.android.prod.util.ErrorLogger
import java.util.concurrent.TimeUnit

/**
 * classId picks the branch: 0 requires a RentaDexClient and an OperationCallback, any other
 * value a SplashActivity and an Intent, or the casts throw.
 */
class ClientSettingsOrSplashRunnable(
        private val classId: Int,
        private val first: Any,
        private val second: Any
) : Runnable {
    override fun run() {
        when (classId) {
            0 -> {
                val client = first as RentaDexClient
                val callback = second as OperationCallback<*>
                // Only enqueues the v3 settings request; the result arrives later through
                // DefaultCallback.
                client.v3Api.settings.enqueue(DefaultCallback(client, callback))
            }
            else -> {
                val activity = first as SplashActivity
                val splashAction = second as Intent
                // Waits at most five seconds for the latch, then always runs the splash action on the UI thread
                try {
                    activity.mLatch.await(5000, TimeUnit.MILLISECONDS)
                } catch (e: InterruptedException) {
                    ErrorLogger.error(e)
                } finally {
                    activity.runOnUiThread(Runnable { SplashActivity.continueHBedAnimation(activity, splashAction) })
                }
            }
        }
    }
}
