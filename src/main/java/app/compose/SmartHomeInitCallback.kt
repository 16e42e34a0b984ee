/*
 * Adapts the SDK's delegate interface to AppLogger, so the SDK's output shows up in the app's own
 * logs.
 */
package app.compose

import com.cynefen.sdk.activitydelegate.CynefenSdkActivityDelegate
import com.cynefen.sdk.model.CynefenError
import logging.AppLogger

/**
 * The delegate the Application hands the smart-home SDK at init: its log lines and errors go to
 * the app's logger (the same forwarding as SdkLogDelegate, whose file stays out of the build).
 */
class SmartHomeInitCallback : CynefenSdkActivityDelegate {
    override fun error(error: CynefenError, throwable: Throwable) {
        // Only error.message is passed on, wrapped in a new Throwable; the throwable argument is
        // not forwarded.
        AppLogger.errorHandler.invoke(Throwable(error.message))
    }

    override fun log(message: String) {
        AppLogger.log(message, "SmartHome")
    }
}
