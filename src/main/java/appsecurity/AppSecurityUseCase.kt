/*
 * Logs a failed security step as an exception. A null message appears as "null" in the text.
 */
package appsecurity

import logging.AppLogger

/**
 * The account-security use case the main screen takes: a security step that failed (signing out
 * of the pass account after a biometric check) is reported here.
 */
class AppSecurityUseCase {
    fun handleError(message: String?) {
        AppLogger.logException(Throwable("Account security error: $message"))
    }
}
