/*
 * Turns a picked date and time in the device's zone into the same instant in UTC as an
 * OffsetDateTime. Any failure is logged and returned as an unsuccessful result carrying a
 * could-not-parse string resource.
 */
package app.datetime

import android.annotation.SuppressLint
import com.cynefen.pass.R
import com.cynefen.pass.domain.models.DateTimeOffsetResult
import com.cynefen.pass.models.PickerDate
import com.cynefen.pass.models.PickerTime
import logging.AppLogger
import app.result.StringResource
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime

@SuppressLint("NewApi")
fun PickerDate.toUtcOffsetResult(time: PickerTime): DateTimeOffsetResult {
    return try {
        // Seconds fixed at 1 make toString print the seconds field; at zero it prints only HH:mm,
        // and the appended fraction would not parse.
        val dateTimeZoned: ZonedDateTime = ZonedDateTime.of(
            year,
            month,
            dayOfMonth,
            time.hours,
            time.minutes,
            1,
            0,
            ZoneId.systemDefault()
        )
        // Once the UTC Z is removed, the text ends like T10:15:01.
        val timeStamp = (
            dateTimeZoned
                .withZoneSameInstant(ZoneOffset.UTC)
                .toString()
        ).removeSuffix("Z")

        // a fixed fraction of a second and the UTC designator are appended before parsing
        DateTimeOffsetResult(
            offsetDateTime = OffsetDateTime.parse(timeStamp.plus(".123Z")),
            successful = true
        )
    } catch (e: Exception) {
        val err = Throwable("Caught ConstructDateTimeToOffsetUtc Exception -> date: $this time: $time")
        AppLogger.log(err)
        DateTimeOffsetResult(
            successful = false,
            errorMessage = StringResource.FormattedString(R.string.smart_home_could_not_parse_date)
        )
    }
}
