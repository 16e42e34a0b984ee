package crash.report

import app.push.firebase.CrashlyticsReporter
import errorlog.ErrorLogMapper

/**
 * Holds a reporter and mapper; no behaviour is declared here.
 */
class CrashErrorHandler(
    private val crashlyticsReporter: CrashlyticsReporter,
    private val errorLogMapper: ErrorLogMapper
)
