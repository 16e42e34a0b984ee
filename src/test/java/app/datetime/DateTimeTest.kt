/*
 * Checks the guest date conversions against a fixed zone and locale: a date and time picked on
 * screen becomes a UTC OffsetDateTime, stored ISO text parses back into one, and either is shown
 * as local text in 24-hour or 12-hour form. It also checks the spelled-out minimum OS date. The
 * setup replaces the JVM default time zone and locale before each test, and the teardown puts the
 * saved ones back, so the expected strings do not depend on the machine running the tests.
 */
package app.datetime

import app.result.StringResource
import com.cynefen.pass.R
import com.cynefen.pass.models.PickerDate
import com.cynefen.pass.models.PickerTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.Locale
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The guest dates (picker to UTC, stored text back to local) and the minimum-OS date text. */
@RunWith(RobolectricTestRunner::class)
class DateTimeTest {

    private lateinit var zone: TimeZone
    private lateinit var locale: Locale

    @Before
    fun fixZoneAndLocale() {
        // The defaults are saved first because both are process-wide and would otherwise leak
        // Berlin and US into later test classes.
        zone = TimeZone.getDefault()
        locale = Locale.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        Locale.setDefault(Locale.US)
    }

    @After
    fun restore() {
        TimeZone.setDefault(zone)
        Locale.setDefault(locale)
    }

    @Test
    fun aPickedLocalDateAndTimeBecomesUtcAndReadsBackAsLocalText() {
        // Berlin is on summer time (UTC+2) in July, so 14:30 picked locally is 12:30 in UTC.
        val utc = PickerDate(2024, 7, 15).toUtcOffsetResult(PickerTime(14, 30))

        assertTrue(utc.successful)
        // The expected instant also pins the seconds and fraction at 01.123, so any change in what
        // the conversion puts there breaks this assertion.
        assertEquals(OffsetDateTime.of(2024, 7, 15, 12, 30, 1, 123_000_000, ZoneOffset.UTC), utc.offsetDateTime)
        assertEquals("2024-07-15 14:30", utc.offsetDateTime.toLocalDateStringResult(is24Hour = true).stringDateTime)
        // The same instant in 12-hour form: 14:30 becomes 02:30 PM, with the US locale giving the
        // PM marker.
        assertEquals("2024-07-15 02:30 PM", utc.offsetDateTime.toLocalDateStringResult(is24Hour = false).stringDateTime)
    }

    @Test
    fun storedTextWithAnOffsetParsesAndTextWithoutOneFails() {
        // The trailing Z supplies the offset, and 12:30 UTC reads back as 14:30 in Berlin.
        val parsed = "2024-07-15T12:30:01.123Z".parseToOffsetDateTime()
        assertTrue(parsed.successful)
        assertEquals("2024-07-15 14:30", parsed.offsetDateTime.toLocalDateStringResult(true).stringDateTime)

        // Without an offset the text is rejected, not read in the default zone, and the failure
        // carries a formatted string resource instead of a date.
        val failed = "2024-07-15 12:30".parseToOffsetDateTime()
        assertFalse(failed.successful)
        assertNull(failed.offsetDateTime)
        assertEquals(R.string.smart_home_could_not_parse_date, (failed.errorMessage as StringResource.FormattedString).resId)
    }

    @Test
    fun anImpossiblePickedDateOrNoDateIsAFailure() {
        // February 2024 has 29 days, so day 30 cannot form a date and the result is unsuccessful.
        assertFalse(PickerDate(2024, 2, 30).toUtcOffsetResult(PickerTime(10, 0)).successful)
        val none = (null as OffsetDateTime?).toLocalDateStringResult(true)
        assertFalse(none.successful)
        assertEquals("", none.stringDateTime)
    }

    @Test
    fun minimumOsDateFromRemoteConfigIsSpelledOut() {
        // The input is read as day/month/year with two-digit fields, so 05/03 is 5 March.
        assertEquals("March 5, 2024", formatMinOsDate("05/03/2024"))
        // Single-digit fields do not match, and the result is an empty string rather than an
        // exception.
        assertEquals("", formatMinOsDate("5/3/2024"))
    }
}
