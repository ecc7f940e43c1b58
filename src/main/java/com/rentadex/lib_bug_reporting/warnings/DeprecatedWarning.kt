package com.rentadex.lib_bug_reporting.warnings

/**
 * Reported through notifyBugsnag when a deprecated code path still runs; it is never thrown.
 */
class DeprecatedWarning(message: String) : Exception(message)
