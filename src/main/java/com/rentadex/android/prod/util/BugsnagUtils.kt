package com.rentadex.android.prod.util

import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Severity

/**
 * The app's Bugsnag wrapper: breadcrumbs for the trail that comes with a report, and warnings for
 * states that are not crashes but should be looked at.
 */
object BugsnagUtils {

    @JvmStatic
    fun breadcrumb(message: String) {
        Bugsnag.leaveBreadcrumb(message)
    }

    @JvmStatic
    fun warnBugsnag(message: String) {
        Bugsnag.notify(RuntimeException(message)) { event ->
            event.severity = Severity.WARNING
            true
        }
    }
}
