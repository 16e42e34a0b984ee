/*
 * Parses an ISO-8601 string with an offset into an OffsetDateTime result; parse failures are
 * logged and returned as unsuccessful.
 */
package app.datetime

import android.annotation.SuppressLint
import com.cynefen.pass.R
import com.cynefen.pass.domain.models.DateTimeOffsetResult
import logging.AppLogger
import app.result.StringResource
import java.time.OffsetDateTime

@SuppressLint("NewApi")
fun String.parseToOffsetDateTime(): DateTimeOffsetResult {
    return try {
        // Input needs an offset such as Z or +02:00; without one parsing throws and the catch
        // applies.
        DateTimeOffsetResult(
            offsetDateTime = OffsetDateTime.parse(this),
            successful = true
        )
    } catch (e: Exception) {
        val err = Throwable("Caught ParseDateTimeStringToOffset Exception -> dateTime: $this")
        AppLogger.log(err)
        DateTimeOffsetResult(
            successful = false,
            errorMessage = StringResource.FormattedString(R.string.smart_home_could_not_parse_date)
        )
    }
}
