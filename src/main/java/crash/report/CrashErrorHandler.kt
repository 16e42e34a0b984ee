/*
 * Bundles a public crash reporter with a private error-log mapper and defines no behaviour of its
 * own.
 */
package crash.report

import app.push.firebase.CrashlyticsReporter
import errors.ErrorLogMapper

class CrashErrorHandler(
    val crashlyticsReporter: CrashlyticsReporter,
    private val errorLogMapper: ErrorLogMapper
)
