/*
 * Records an analytics event when the Instagram preference is tapped, and doubles as a Consumer
 * that forwards values to the stored function.
 */
package com.rentadex.android.prod.authentication.api

import androidx.preference.Preference
import com.rentadex.android.prod.activity.preferences.AboutAppFragment
import com.rentadex.android.prod.metrics.Analytics
import io.reactivex.functions.Consumer

class InstagramPreferenceClick(private val `interface`: Int, private val function: Any?) :
    Consumer<Any?>, Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        Analytics.track((function as AboutAppFragment).application, "account.social.instagram.tapped")
        // Returning false leaves the tap unhandled, so the preference's default click handling
        // still runs.
        return false
    }

    override fun accept(value: Any?) {
        when (`interface`) {
            0 -> (function as (Any?) -> Unit).invoke(value)
            else -> (function as (Any?) -> Unit).invoke(value)
        }
    }
}
