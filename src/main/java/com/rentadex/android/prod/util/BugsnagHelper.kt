package com.rentadex.android.prod.util

import com.rentadex.lib_bug_reporting.util.notifyBugsnag

/**
 * Sends a handled exception to Bugsnag with the event it happened in as the report's context.
 */
object BugsnagHelper {

    @JvmStatic
    fun report(e: Exception, event: String) {
        e.notifyBugsnag(event)
    }
}
