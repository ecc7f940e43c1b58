/*
 * One Robolectric test. An exception thrown on a new thread is expected to end up in the
 * SHARED_PREFERENCE_ERRORS preferences, with type ERROR and the exception message as its
 * description. The test installs no handler itself, so the result depends on what the application
 * sets up when it starts.
 */
package com.rentadex.lib_bug_reporting

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A crash reaches the application's Bugsnag callback (ErrorReportingCallback), which keeps it on the device. */
@RunWith(RobolectricTestRunner::class)
class ErrorReportingTest {

    @Test
    fun aCrashIsKeptOnTheDevice() {
        val app = RuntimeEnvironment.getApplication()
        val worker = Thread { throw IllegalStateException("The room hold was lost") }
        worker.start()
        // join returns only after the thread has died, and the uncaught-exception handler runs
        // before that. So the handler is done before the preferences are read.
        worker.join()

        val kept = app.getSharedPreferences("SHARED_PREFERENCE_ERRORS", Context.MODE_PRIVATE)
        assertEquals("ERROR", kept.getString("KEY_ERROR_TYPE", null))
        assertEquals("The room hold was lost", kept.getString("KEY_ERROR_DESCRIPTION", null))
    }
}
