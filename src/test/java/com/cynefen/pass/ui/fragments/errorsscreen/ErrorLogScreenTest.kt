/*
 * Feeds a crash reporter holding two errors to the error-screen view model, through
 * CrashErrorHandler and the mapper and formatter. The test then reads the resulting UI state. Zone
 * and locale are fixed for the run and put back afterwards.
 */
package com.cynefen.pass.ui.fragments.errorsscreen

import app.push.firebase.CrashlyticsReporter
import com.cynefen.pass.models.ErrorLog
import com.cynefen.pass.models.ErrorLogUIModel
import crash.report.CrashErrorHandler
import errors.ErrorLogMapper
import formatting.ErrorMessageFormatter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale
import java.util.TimeZone

/**
 * The error log of help and disclosures: the errors the crash reporter kept, newest first, each
 * with its time in the device's zone. (The app's reporter also records to Crashlytics, which
 * cannot start here without the build id its Gradle plugin generates, so the kept list is given.)
 */
@RunWith(RobolectricTestRunner::class)
class ErrorLogScreenTest {
    private val zone = TimeZone.getDefault()
    private val locale = Locale.getDefault()

    @After
    fun restore() {
        // Default zone and locale are JVM-wide, so they are restored for later tests.
        TimeZone.setDefault(zone)
        Locale.setDefault(locale)
    }

    @Test
    fun keptErrorsAreListedNewestFirstWithTheirLocalTime() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        Locale.setDefault(Locale.US)
        val reporter = object : CrashlyticsReporter {
            // Times are epoch milliseconds; 90,000,000 ms is 25 hours after epoch.
            override val errors = listOf(ErrorLog("Unlock failed", 0L), ErrorLog("Pass reload timed out", 90_000_000L))
            override fun logError(t: Throwable) = Unit
            override fun logMessage(message: String) = Unit
        }
        val screen = ErrorsScreenViewModel(CrashErrorHandler(reporter, ErrorLogMapper(ErrorMessageFormatter())))
        assertEquals(
            listOf(
                ErrorLogUIModel("Pass reload timed out", "January 01, 1970 08:00 PM"),
                ErrorLogUIModel("Unlock failed", "December 31, 1969 07:00 PM"),
            ),
            screen.state.value.errors,
        )
    }
}
