/*
 * Checks that the logger sends messages both to Android's log and to a replaceable debug sink, and
 * sends throwables to a replaceable error sink. The sinks are global mutable functions on the
 * logger. Each test installs its own, and the after-hook puts empty ones back so later tests are
 * unaffected.
 */
package logging

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppLoggerTest {

    @After
    fun resetSinks() {
        // The sinks are process-wide, so they are reset after every test; otherwise a
        // list-appending sink left here would keep collecting from other test classes.
        AppLogger.debugSink = {}
        AppLogger.errorSink = {}
    }

    @Test
    fun messagesReachAndroidLogAndTheCrashReportBreadcrumbs() {
        val breadcrumbs = mutableListOf<String>()
        AppLogger.debugSink = { breadcrumbs += it }

        AppLogger.log("Checking if device is rooted", "RootDetection")
        AppLogger.logTagged("App in foreground", null)

        // With a tag, the breadcrumb is the tag, a colon and the message; a null tag leaves the
        // message bare, as the second entry shows.
        assertEquals(listOf("RootDetection: Checking if device is rooted", "App in foreground"), breadcrumbs)
        val logged = ShadowLog.getLogsForTag("RootDetection")
        assertEquals("Checking if device is rooted", logged.single().msg)
    }

    @Test
    fun throwablesGoToTheSinkSetAfterTheFunctionValuesWereTaken() {
        // The handler value is taken before the error sink is replaced. The expected list shows it
        // still reaches the new sink, so the test expects the sink to be looked up at call time
        // and not captured when the handler was read.
        val handler = AppLogger.errorHandler
        val reported = mutableListOf<Throwable>()
        AppLogger.errorSink = { reported += it }

        val failure = Throwable("Failed to save AndroidId")
        handler(failure)
        AppLogger.reportNonFatal(failure)
        AppLogger.error("only a message")

        // Two entries, not three: the message-only error call is expected to send nothing to the
        // error sink.
        assertEquals(listOf(failure, failure), reported)
    }
}
