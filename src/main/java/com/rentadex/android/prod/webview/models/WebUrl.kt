package com.rentadex.android.prod.webview.models

import android.net.Uri

import com.rentadex.android.prod.application.RuntimeInformation

import com.rentadex.android.prod.webview.models.WebUrl

fun String.toWebUrl(): WebUrl {
    val uri = Uri.parse(this)

    // Only an exact host match is internal; every other host becomes ExternalUrl.
    return if (uri.host == RuntimeInformation.mContentHost) InternalUrl(this) else ExternalUrl(this)
}

/** A page the program opens: in the in-app web view or in a custom tab. */
abstract class WebUrl {
    abstract fun launch(activity: android.app.Activity?, title: String?)
}
