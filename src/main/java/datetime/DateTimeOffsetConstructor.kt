/*
 * Wraps the toUtcOffsetResult extension in an instance method, so screens receive it as a
 * dependency that can be replaced like any other.
 */
package datetime

import app.datetime.toUtcOffsetResult
import com.cynefen.pass.domain.models.DateTimeOffsetResult
import com.cynefen.pass.models.PickerDate
import com.cynefen.pass.models.PickerTime

/** Turns a picked date and time into a UTC date-time for the guest screens. */
class DateTimeOffsetConstructor {
    fun create(date: PickerDate, time: PickerTime): DateTimeOffsetResult = date.toUtcOffsetResult(time)
}
