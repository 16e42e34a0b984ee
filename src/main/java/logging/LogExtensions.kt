/*
 * Top-level shortcuts, each forwarding to one AppLogger call; a null receiver is logged as the
 * text "null". logsException wraps the text in a new Throwable, so the reported stack trace starts
 * inside logsException.
 */
package logging

/** Logs this text at debug level under [tag]. */
fun String?.logs(tag: String? = null) = AppLogger.log(this, tag)

/** Reports this text as a non-fatal error (logged at error level and handed to the error sink). */
fun String?.logsException() = AppLogger.reportError(Throwable(this))

/** Error logging by name: [message] is logged at error level under [category]; [t] is reported. */
fun e(message: String? = null, category: String? = null, t: Throwable? = null) {
    // Message and throwable are independent: either, both or neither may be given, and with
    // neither nothing is logged.
    if (message != null) AppLogger.logError(message, category)
    if (t != null) AppLogger.reportError(t)
}

/** Logs this text at debug level under [module]. */
fun String?.assistedLog(module: String? = null) = AppLogger.log(this, module)

/** Logs this text at error level. */
fun String?.logString() = AppLogger.logError(this)

/** Reports this error as a non-fatal (logged at error level and handed to the error sink). */
fun Throwable.logError() = AppLogger.reportError(this)
