/*
 * Opens an address in the app's WebviewActivity, handing it the URL and the given title as extras
 * under URL_EXTRA and TITLE_EXTRA.
 */
package com.rentadex.android.prod.webview.models

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.rentadex.android.prod.activity.WebviewActivity

import com.rentadex.android.prod.webview.models.WebUrl

class InternalUrl(@JvmField val url: String) : WebUrl() {
    override fun launch(activity: Activity?, title: String?) {
        val intent = Intent(activity as Context, WebviewActivity::class.java)
        intent.putExtra("URL_EXTRA", url)
        intent.putExtra("TITLE_EXTRA", title)
        activity.startActivity(intent)
    }
}
