package com.rentadex.android.prod.authentication.api

import androidx.preference.Preference
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.preferences.AboutAppFragment
import com.rentadex.android.prod.metrics.Analytics
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Shared callback: wraps either a Kotlin function (used as an Rx consumer or mapper) or an
 * [AboutAppFragment] (used as the feedback preference click listener).
 */
class FunctionOrFeedbackClickListener(@JvmField val target: Any?) :
    Consumer<Any>, Function<Any, Any>, Preference.OnPreferenceClickListener {

    /**
     * Target must be a one-argument Kotlin function here; its return value is dropped.
     */
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any) {
        (target as Function1<Any, Any?>).invoke(value)
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): Any {
        // Fails with ClassCastException unless the function returns a SingleSource.
        return (target as Function1<Any, Any?>).invoke(value) as SingleSource<*>
    }

    /**
     * Requires target to be an AboutAppFragment. Logs the tap before opening the feedback email.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        val fragment = target as AboutAppFragment
        Analytics.track(fragment.activity, "account.send_feedback.tapped")
        fragment.openEmailIntent(R.string.feedback_email_address, R.string.feedback_email_subject, 0)
        // Returning true marks the click as handled.
        return true
    }
}
