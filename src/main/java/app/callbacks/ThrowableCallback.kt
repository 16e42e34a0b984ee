/*
 * Adapts the reporter's logger into a plain (Throwable) -> Unit function for errors.
 */
package app.callbacks

class ThrowableCallback constructor(
    val reporter: CrashlyticsLogger
) : (Throwable) -> Unit, Any() {
    override operator fun invoke(throwable: Throwable) {
        reporter.logger.logError(throwable)
    }
}
