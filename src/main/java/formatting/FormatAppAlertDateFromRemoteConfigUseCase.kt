/*
 * Parses a strict year-month-day string and reformats it as a long date in the given locale,
 * falling back to the input text.
 */
package formatting

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Formats the alert date that Remote Config gives (`alert_date`, as yyyy-MM-dd) as a long date in
 * the given language for the alert text; a date that is not in that form is shown as given.
 */
class FormatAppAlertDateFromRemoteConfigUseCase {
    operator fun invoke(alertDate: String?, locale: Locale = Locale.getDefault()): String {
        // Null, empty or blank input gives an empty string rather than the input.
        if (alertDate.isNullOrBlank()) return ""
        // Locale.US keeps digit parsing independent of the device locale; non-lenient parsing
        // rejects a month of 13 instead of rolling it into the next year.
        val parser = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { isLenient = false }
        return try {
            // parse(String) ignores trailing text, so a valid date followed by extra characters
            // still formats; text that does not start with a date throws and is returned
            // unchanged.
            val date = parser.parse(alertDate) ?: return alertDate
            DateFormat.getDateInstance(DateFormat.LONG, locale).format(date)
        } catch (e: ParseException) {
            alertDate
        }
    }
}
