package com.rentadex.android.prod.util.deeplink

import android.content.Intent
import java.util.HashMap

/**
 * Creates the UTM parameters.
 *
 * @return A hash map that represents the UTM parameters on an Intent.
 */
fun Intent.getUtmParameters(): HashMap<String, String> {
    // Only these three keys are copied when present on the intent, so the map is empty when none
    // are set and other extras are ignored.
    val utmParams = HashMap<String, String>()
    if (this.hasExtra("utm_campaign")) {
        val utmCampaign = this.getStringExtra("utm_campaign")
        utmParams["utm_campaign"] = utmCampaign
    }
    if (this.hasExtra("utm_source")) {
        val utmSource = this.getStringExtra("utm_source")
        utmParams["utm_source"] = utmSource
    }
    if (this.hasExtra("utm_creative")) {
        val utmCreative = this.getStringExtra("utm_creative")
        utmParams["utm_creative"] = utmCreative
    }
    return utmParams
}
