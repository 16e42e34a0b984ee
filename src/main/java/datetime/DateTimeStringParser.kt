/*
 * Delegates to the parseToOffsetDateTime extension and returns its DateTimeOffsetResult unchanged,
 * so the parsing rules live there.
 */
package datetime

import app.datetime.parseToOffsetDateTime
import com.cynefen.pass.domain.models.DateTimeOffsetResult

/** Reads a stored ISO date-time with its offset (a guest's start or end) for the guest screens. */
class DateTimeStringParser {
    fun parse(dateTime: String): DateTimeOffsetResult = dateTime.parseToOffsetDateTime()
}
