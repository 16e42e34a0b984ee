package app.datetime

import android.annotation.SuppressLint
import com.cynefen.pass.R
import com.cynefen.pass.domain.models.DateTimeOffsetResult
import app.logging2.AppLogger
import app.result.StringResource
import java.time.OffsetDateTime

@SuppressLint("NewApi")
fun String.parseToOffsetDateTime(): DateTimeOffsetResult {
    return try {
        // ISO parsing needs an explicit offset; text without one fails.
        DateTimeOffsetResult(
            dateTime = OffsetDateTime.parse(this),
            success = true
        )
    } catch (e: Exception) {
        // The log keeps the raw input.
        val err = Throwable("Caught ParseDateTimeStringToOffset Exception -> dateTime: $this")
        AppLogger.log(err)
        DateTimeOffsetResult(
            success = false,
            error = StringResource.FormattedString(R.string.smart_home_could_not_parse_date)
        )
    }
}
