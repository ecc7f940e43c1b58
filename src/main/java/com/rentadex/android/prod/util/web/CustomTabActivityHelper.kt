package com.rentadex.android.prod.util.web

import android.app.Activity
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession

/**
 * Opens a page in a Custom Tab when a browser that supports them is installed; otherwise hands
 * the page to the fallback.
 */
class CustomTabActivityHelper {

    /**
     * A screen that keeps the Custom Tabs service bound while it is started (PlaceDetailsActivity)
     * holds one instance: the bound client, its connection and session, and who hears of it.
     */
    @JvmField
    var mClient: CustomTabsClient? = null
    @JvmField
    var mConnection: CustomTabsServiceConnection? = null
    @JvmField
    var mCustomTabsSession: CustomTabsSession? = null
    @JvmField
    var mConnectionCallback: ConnectionCallback? = null

    /** Hears when the Custom Tabs service is bound or lost. */
    interface ConnectionCallback {
        fun onCustomTabsConnected(uri: Uri?)
        fun onCustomTabsDisconnected()
    }

    /** Opens the page some other way when no Custom Tabs browser is installed. */
    interface CustomTabFallback {
        fun openUri(activity: Activity, uri: Uri)
    }

    companion object {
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
}
