package com.rentadex.lib_bug_reporting.model

import com.bugsnag.android.Severity

/**
 * Each value wraps one Bugsnag Severity; ErrorReportingCallback maps Bugsnag severities back onto
 * these values.
 */
enum class BugSeverity(val bugsnagSeverity: Severity) {
    /**
     * Used to flag a high-priority crash or error that deserves your immediate attention.
     */
    ERROR(Severity.ERROR),

    /**
     * Used for most problems suitable to being reported to Bugsnag but do not need your immediate attention.
     */
    WARNING(Severity.WARNING),

    /**
     * Used to provide information about that are not bugs - breadcrumbs for debugging another error.
     */
    INFO(Severity.INFO)
}
