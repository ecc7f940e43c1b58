package com.rentadex.android.prod.util.web

import android.app.Activity
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Opens a page in a Custom Tab when a browser that supports them is installed; otherwise hands
 * the page to the fallback.
 */
object CustomTabActivityHelper {

    /** Opens the page some other way when no Custom Tabs browser is installed. */
    interface CustomTabFallback {
        fun openUri(activity: Activity, uri: Uri)
    }

    @JvmStatic
    fun openCustomTab(activity: Activity, customTabsIntent: CustomTabsIntent, uri: Uri, fallback: CustomTabFallback?) {
        val packageName = CustomTabsClient.getPackageName(activity, null)
        if (packageName == null) {
            fallback?.openUri(activity, uri)
        } else {
            customTabsIntent.intent.setPackage(packageName)
            customTabsIntent.launchUrl(activity, uri)
        }
    }
}
