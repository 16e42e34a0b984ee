package logging

/** Logs this text at debug level under [module]. */
fun String?.assistedLog(module: String? = null) = AppLogger.log(this, module)

/** Logs this text at error level. */
fun String?.logString() = AppLogger.logError(this)

/** Reports this error as a non-fatal (logged at error level and handed to the error sink). */
fun Throwable.logError() = AppLogger.reportError(this)
