/*
 * Handles an incoming deep-link intent without showing any screen of its own. It reports the
 * intent to ButtonMerchant and logs a push-open analytics event when the intent carries that
 * bundle. It then hands the intent to the deep-link loader for routing and finishes.
 */
package com.rentadex.android.prod.deeplink

import android.os.Bundle
import com.airbnb.deeplinkdispatch.BaseDeepLinkDelegate
import com.rentadex.android.prod.base.activity.TransparentRentaDexActivity
import com.rentadex.android.prod.metrics.Analytics
import com.rallelio.merchant.ButtonMerchant

class DeepLinkActivity : TransparentRentaDexActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ButtonMerchant.trackIncomingIntent(this, intent)
        intent.getBundleExtra("TRACK_PUSH_OPENED_KEY")?.let {
            Analytics.trackWithExtras(application, it)
            // The bundle is taken off after tracking, so it is gone from the intent that
            // dispatchFrom reads.
            intent.removeExtra("TRACK_PUSH_OPENED_KEY")
        }

        val loaders = arrayListOf(AppDeepLinkModuleLoader())
        val deepLinkDelegate = BaseDeepLinkDelegate(loaders)
        deepLinkDelegate.dispatchFrom(this)
        // finish runs right after dispatch, so this activity does not stay behind the screen the
        // link opened.
        finish()
    }
}
