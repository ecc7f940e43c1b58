package com.rentadex.android.prod.util.web

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Without a Custom Tabs browser the page is opened by whatever app views the link.
 */
class WebviewFallback : CustomTabActivityHelper.CustomTabFallback {

    override fun openUri(activity: Activity, uri: Uri) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
