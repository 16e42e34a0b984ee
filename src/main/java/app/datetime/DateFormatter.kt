package app.datetime

import logging.AppLogger
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Parses into Min OS date from remote config, assuming input is in dd/MM/yyyy format and then returned in format: "MMMM d, yyyy"
 */
fun formatMinOsDate(input: String): String {
    // Any failure is logged and yields an empty string.
    return try {
        val inputPattern = "dd/MM/yyyy"
        val outputPattern = "MMMM d, yyyy"

        val inputFormat = DateTimeFormatter.ofPattern(inputPattern)
        val outputFormat = DateTimeFormatter.ofPattern(outputPattern)

        // "dd" and "MM" need two digits, so "5/3/2024" fails. The month name follows the default
        // locale.
        val date = LocalDate.parse(input, inputFormat)
        date.format(outputFormat)
    } catch (e: Exception) {
        val message = e.message ?: "Could not format Min OS date from remote config"
        AppLogger.log(Throwable(message))
        ""
    }
}
