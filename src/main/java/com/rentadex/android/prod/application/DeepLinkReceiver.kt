/*
 * Handles the result broadcast of deep link dispatching. On success it identifies any signed-in
 * user and tracks an inbound deep link event. On failure it logs the link, hands it to the
 * device's default web browser when one exists, and shows a toast saying the app cannot handle it.
 */
package com.rentadex.android.prod.application

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast


import com.rentadex.android.prod.R
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.util.BugsnagUtils
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.lib_bug_reporting.util.notifyBugsnag

class DeepLinkReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Throws IllegalArgumentException when the URI extra is absent, before either branch runs.
        val deeplink = requireNotNull(intent.getStringExtra("com.airbnb.deeplinkdispatch.EXTRA_URI"))

        // A missing success flag counts as failure.
        if (intent.getBooleanExtra("com.airbnb.deeplinkdispatch.EXTRA_SUCCESSFUL", false)) {
            val app = context.applicationContext as RentaDexApplication

            if (app.session.hasSignedInAccount()) {
                Analytics.identifyUser(
                    context,
                    app.session.signedInCustomer,
                    app.session.mPerksStatus
                )
            }

            // Analytics failures are logged here and do not escape onReceive.
            try {
                val properties = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(context)).apply {
                    put(deeplink, "deeplink_url")
                }
                Analytics.trackEvent("app.deeplink.inbound", properties)
            } catch (e: Exception) {
                ErrorLogger.analyticsError("app.deeplink.inbound", e)
            }

        } else {
            val errorMessage = intent.getStringExtra("com.airbnb.deeplinkdispatch.EXTRA_ERROR_MESSAGE")
            ErrorLogger.error("Deep Link error on: $deeplink with error: $errorMessage")
            BugsnagUtils.breadcrumb("DeepLinkReceiver -- onReceive -- deeplink: $deeplink -- error: $errorMessage")

            // Check if a web browser is available on the device.
            val queryIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://"))
            // Resolves the default handler for a bare https URI; null means no activity accepts
            // web links.
            val webBrowserInfo: ComponentName? = queryIntent.resolveActivity(context.packageManager)
            if (webBrowserInfo != null) {
                // A web browser is available - forward the intent to the browser.
                val actualDeeplinkIntent = Intent(Intent.ACTION_VIEW, Uri.parse(deeplink))
                // Needed because the start comes from a receiver context rather than an Activity.
                actualDeeplinkIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // An explicit component makes the system launch that browser instead of choosing a
                // handler for the deep link itself.
                actualDeeplinkIntent.component = webBrowserInfo
                try {
                    context.startActivity(actualDeeplinkIntent)
                } catch (e: ActivityNotFoundException) {
                    ErrorLogger.error(e)
                    e.notifyBugsnag()
                }
            }
            // Shown on every failure, whether or not a browser was launched.
            Toast.makeText(
                context,
                R.string.deep_link_cannot_be_handled_by_app,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
