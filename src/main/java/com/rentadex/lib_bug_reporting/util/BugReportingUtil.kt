/*
 * Sends throwables to Bugsnag with a chosen severity and a temporary context, which is set before
 * notify and cleared afterwards. Exception receivers resolve to the second overload at compile
 * time; both behave the same.
 */
package com.rentadex.lib_bug_reporting.util

import com.bugsnag.android.Bugsnag
import com.rentadex.lib_bug_reporting.model.BugSeverity
import com.rentadex.lib_bug_reporting.model.TimeoutError
import java.net.UnknownHostException

private val excludedErrors: List<Class<out Any>> = listOf(
    TimeoutError::class.java,
    UnknownHostException::class.java
)

@Suppress("unused")
fun Throwable.notifyBugsnag(
    manualContext: String? = null,
    severity: BugSeverity = BugSeverity.WARNING
) {
    // The match is on the exact runtime class, so subclasses of the excluded types are still
    // reported.
    if (excludedErrors.contains(this.javaClass)) return
    Bugsnag.setContext(manualContext)
    Bugsnag.notify(this) { event ->
        event.severity = severity.bugsnagSeverity
        true
    }
    Bugsnag.setContext(null)
}

@Suppress("unused")
fun Exception.notifyBugsnag(manualContext: String? = null, severity: BugSeverity = BugSeverity.WARNING) {
    if (!excludedErrors.contains(this.javaClass)) {
        Bugsnag.setContext(manualContext)
        Bugsnag.notify(this) { event ->
            event.severity = severity.bugsnagSeverity
            true
        }
        Bugsnag.setContext(null)
    }
}
