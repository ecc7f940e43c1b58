/*
 * Opens a web address either in a custom tab of an installed browser or, when none qualifies, in
 * WebviewActivity. Launching first builds a tab intent that uses the app's primary color and shows
 * the page title, then picks a browser package. On first use it asks the package manager for every
 * activity that can view a web link, keeps those that also expose a custom tabs service, and
 * chooses one by a fixed order of preference. A chosen package is kept in a file-level variable
 * shared by every ExternalUrl instance, so later launches skip the lookup; a null result is not
 * remembered, so the lookup runs again next time.
 */
package com.rentadex.android.prod.webview.models

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.util.Log

import androidx.annotation.ColorInt
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import androidx.core.content.ContextCompat

import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.WebviewActivity

import java.util.ArrayList


import com.rentadex.android.prod.webview.models.WebUrl

/** The custom-tab package found by the first lookup. */
private var sPackageNameToUse: String? = null

/**
 * Opens a URL outside the app's content host, preferring a custom tab and falling back to
 * WebviewActivity when no browser offers one.
 */
class ExternalUrl(@JvmField val url: String) : WebUrl() {
    /**
     * Forwards to the Context overload below, since an Activity is a Context.
     */
    override fun launch(activity: Activity?, title: String?) {
        launch(activity as Context, title)
    }

    /**
     * This method checks for a valid package for a custom tab. If none exist, "default" to
     * a web view activity
     */
    internal fun launch(context: Context?, title: String?) {
        // A null context ends the launch with nothing opened.
        var context = context ?: return
        val intentBuilder = CustomTabsIntent.Builder()

        // set toolbar color
        @ColorInt val toolbarColor = ContextCompat.getColor(context, R.color.primary)
        val colorSchemeParams = CustomTabColorSchemeParams.Builder().setToolbarColor(toolbarColor).build()
        intentBuilder.setDefaultColorSchemeParams(colorSchemeParams)

        // show the page title in the toolbar
        intentBuilder.setShowTitle(true)

        // The intent is built before the package is known; package and data are set on its
        // underlying Intent only in the custom-tab branch below.
        val customTabsIntent = intentBuilder.build()
        val uri = Uri.parse(url)

        // determine proper package to handle custom tab
        var packageName: String? = sPackageNameToUse

        // Reached only when no package has been cached yet.
        if (packageName == null) {
            val packageManager = context.packageManager
            // A generic web link is used as a probe, so the query finds browsers rather than apps
            // tied to the target address.
            val url = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"))
            // Gives the activity the system would pick for the probe; its package is preferred
            // below only if it also supports custom tabs.
            val defaultHandlerInfo = packageManager.resolveActivity(url, 0)
            val defaultHandlerPackageName =
                if (defaultHandlerInfo != null) defaultHandlerInfo.activityInfo.packageName else null

            val resolvedActivityList = packageManager.queryIntentActivities(url, 0)
            val packagesSupportingCustomTabs = ArrayList<String>()
            for (info in resolvedActivityList) {
                val serviceIntent = Intent()
                serviceIntent.action = CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION
                serviceIntent.`package` = info.activityInfo.packageName
                // A package counts as supporting custom tabs when it declares a service for the
                // custom tabs connection action.
                if (packageManager.resolveService(serviceIntent, 0) != null) {
                    packagesSupportingCustomTabs.add(info.activityInfo.packageName)
                }
            }

            when {
                // Cases are tried top to bottom. No candidates leaves the cache null, and a single
                // candidate wins outright. Next comes the default handler, if it supports tabs and
                // the probe has no specialized handler, then a fixed list of browser packages in
                // order. With three candidates, none the default and none on the list, no case
                // matches, the cache stays null and the web view is used.
                packagesSupportingCustomTabs.isEmpty() -> sPackageNameToUse = null
                packagesSupportingCustomTabs.size == 1 -> sPackageNameToUse =
                        packagesSupportingCustomTabs[0]
                !TextUtils.isEmpty(defaultHandlerPackageName)
                        && !hasSpecializedHandlerIntents(context, url)
                        && packagesSupportingCustomTabs.contains(defaultHandlerPackageName) ->
                    sPackageNameToUse = defaultHandlerPackageName
                packagesSupportingCustomTabs.contains("com.android.chrome") ->
                    sPackageNameToUse = "com.android.chrome"
                packagesSupportingCustomTabs.contains("com.chrome.beta") ->
                    sPackageNameToUse = "com.chrome.beta"
                packagesSupportingCustomTabs.contains("com.chrome.dev") ->
                    sPackageNameToUse = "com.chrome.dev"
                packagesSupportingCustomTabs.contains("com.google.android.apps.chrome") ->
                    sPackageNameToUse = "com.google.android.apps.chrome"
            }

            packageName = sPackageNameToUse
        }
        // Null here means no suitable browser was found, so the page opens in the in-app web view
        // with only the URL extra.
        if (packageName == null) {
            val intent = Intent(context, WebviewActivity::class.java)
            intent.putExtra("URL_EXTRA", uri.toString())
            context.startActivity(intent)
        } else {
            val customTabIntent = customTabsIntent.intent
            // Setting the package makes the tab open in the chosen browser instead of whichever
            // app the system would pick.
            customTabIntent.`package` = packageName
            customTabIntent.data = uri
            ContextCompat.startActivity(context, customTabIntent, null)
        }
    }

    /**
     * Whether any activity resolving the intent declares a filter with specific data
     * authorities and paths.
     */
    private fun hasSpecializedHandlerIntents(context: Context, intent: Intent): Boolean {
        // Any RuntimeException from the package manager query is logged and treated as no
        // specialized handler.
        try {
            // GET_RESOLVED_FILTER returns each match's intent filter, which the loop inspects.
            val handlers = context.packageManager
                .queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)
            if (handlers == null || handlers.size == 0) {
                return false
            }
            for (resolveInfo in handlers) {
                val filter = resolveInfo.filter ?: continue
                // A handler counts as specialized only when its filter names at least one data
                // authority and at least one data path; handlers that accept any web link are
                // skipped.
                if (filter.countDataAuthorities() == 0 || filter.countDataPaths() == 0) continue
                if (resolveInfo.activityInfo == null) continue
                return true
            }
        } catch (e: RuntimeException) {
            Log.e("CustomTabsHelper", "Runtime exception while getting specialized handlers")
        }
        return false
    }
}
