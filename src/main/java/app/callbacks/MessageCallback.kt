/*
 * Adapts the reporter's logger into a plain (String) -> Unit function.
 */
package app.callbacks

class MessageCallback constructor(
    val reporter: CrashlyticsLogger
) : (String) -> Unit, Any() {
    override operator fun invoke(message: String) {
        reporter.logger.logMessage(message)
    }
}
