/*
 * Renders an offset date-time as wall-clock text in the device's zone, in 24-hour or 12-hour form,
 * and wraps the outcome in a success or failure result.
 */
package app.datetime

import android.annotation.SuppressLint
import com.cynefen.pass.R
import com.cynefen.pass.domain.models.DateTimeStringResult
import logging.AppLogger
import app.result.StringResource
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

@SuppressLint("NewApi")
fun OffsetDateTime?.toLocalDateStringResult(is24Hour: Boolean): DateTimeStringResult {
    return try {
        // A null receiver passes null to ofInstant, which throws; the catch turns that into a
        // failed result.
        val dateTimeLocal = ZonedDateTime
            .ofInstant(
                this?.toInstant(),
                ZoneId.systemDefault()
            )
            .toOffsetDateTime()

        // 24-hour form: 13:05 stays 13:05.
        val dateStringLocal = if (is24Hour) {
            dateTimeLocal.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
        } else {
            // Uppercasing makes the marker capital, e.g. 13:05 becomes 01:05 PM.
            dateTimeLocal
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd hh:mm a"))
                .uppercase()
        }

        DateTimeStringResult(
            stringDateTime = dateStringLocal,
            successful = true
        )
    } catch (e: Exception) {
        val err = Throwable("Caught ConstructLocalDateFromOffsetUtc Exception -> dateTime: $this")
        AppLogger.log(err)
        DateTimeStringResult(
            successful = false,
            errorMessage = StringResource.FormattedString(R.string.smart_home_could_not_parse_date, *emptyArray<Any>())
        )
    }
}
