package app.callbacks

import app.push.firebase.CrashlyticsReporter

/**
 * Holds the crash reporter that the logger's sinks (MessageCallback, ThrowableCallback) write to.
 */
class CrashlyticsLogger(val logger: CrashlyticsReporter)
