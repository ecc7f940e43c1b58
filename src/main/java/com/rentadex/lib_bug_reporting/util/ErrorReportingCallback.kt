/*
 * Hooks into each Bugsnag error event passed to onError to record it locally: ERROR events
 * overwrite a single saved type and description in private shared preferences, while WARNING and
 * INFO events go to Analytics with their severity label. Returning true lets Bugsnag send the
 * event.
 */
package com.rentadex.lib_bug_reporting.util

import android.annotation.SuppressLint
import android.content.Context
import com.bugsnag.android.Event
import com.bugsnag.android.OnErrorCallback
import com.bugsnag.android.Severity
import com.rentadex.android.prod.application.RentaDexApplication
import com.rentadex.android.prod.application.RentaDexApplicationCallback
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.lib_bug_reporting.model.BugSeverity

private const val SHARED_PREFERENCE_ERRORS = "SHARED_PREFERENCE_ERRORS"
private const val KEY_ERROR_TYPE = "KEY_ERROR_TYPE"
private const val KEY_ERROR_DESCRIPTION = "KEY_ERROR_DESCRIPTION"

class ErrorReportingCallback(private val callback: RentaDexApplicationCallback) :
    OnErrorCallback {

    @SuppressLint("CommitPrefEdits")
    override fun onError(event: Event): Boolean {
        val severity =
            when (event.severity) {
                Severity.ERROR -> BugSeverity.ERROR
                Severity.WARNING -> BugSeverity.WARNING
                Severity.INFO -> BugSeverity.INFO
            }
        // Only the first error in the event supplies the message.
        val exception = event.errors[0]
        val message = exception.errorMessage

        // callback.app is cast to RentaDexApplication, which supplies the Context for preferences
        // and analytics.
        with(callback.app as RentaDexApplication) {
            if (severity == BugSeverity.ERROR) {
                val sharedPreferences = getSharedPreferences(
                    SHARED_PREFERENCE_ERRORS,
                    Context.MODE_PRIVATE
                )
                val editor = sharedPreferences.edit()
                editor.putString(KEY_ERROR_TYPE, "ERROR")
                editor.putString(KEY_ERROR_DESCRIPTION, message)
                // commit writes to disk before returning, unlike apply.
                editor.commit()
            } else {
                // The ERROR arm is unreachable in this branch but keeps the when exhaustive.
                val gaSeverityLabel = when (severity) {
                    BugSeverity.ERROR -> "ERROR"
                    BugSeverity.WARNING -> "WARNING"
                    BugSeverity.INFO -> "INFO"
                }

                Analytics.trackAppErrorEvent(gaSeverityLabel, message, this)
            }
        }
        return true
    }
}
