/*
 * Forwards to toLocalDateStringResult; the OffsetDateTime may be null, and how a null is shown is
 * left to that extension.
 */
package datetime

import app.datetime.toLocalDateStringResult
import com.cynefen.pass.domain.models.DateTimeStringResult
import java.time.OffsetDateTime

/** Shows a date-time in the device's zone, in 24- or 12-hour form, for the guest screens. */
class LocalDateConstructor {
    fun format(dateTime: OffsetDateTime?, is24Hour: Boolean): DateTimeStringResult =
        dateTime.toLocalDateStringResult(is24Hour)
}
