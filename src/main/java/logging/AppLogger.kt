/*
 * Every call ends in one of two private paths. write logs a message at a given priority and copies
 * it to debugSink. report logs a throwable at error level and passes it to errorSink. The sinks
 * are read at call time, so assigning them later redirects all later output, including output sent
 * through the function-value fields.
 */
package logging

import android.util.Log

/**
 * The app's logger. Every message goes to Android's log; messages are also handed to
 * [debugSink] and throwables to [errorSink], which the application points at the crash reporter
 * (Crashlytics) at start-up. Until then both sinks do nothing.
 *
 * Callers across the app use several names for the same few operations: the message loggers
 * (`log`, `d`, `i`, `info`, ...) take a message and an optional tag; the error reporters
 * (`e`, `error`, `logError`, `reportNonFatal`, ...) take a throwable, or a message that is logged
 * at error level.
 */
object AppLogger {

    /**
     * Used for Android's log whenever the tag is null or empty; debugSink never receives it.
     */
    private const val DEFAULT_TAG = "CynefenPass"

    /** Receives every logged message ("tag: message"); set by the application. */
    var debugSink: (String) -> Unit = {}

    /** Receives every reported throwable as a non-fatal error; set by the application. */
    var errorSink: (Throwable) -> Unit = {}

    // Function values handed around by callers; they forward to whatever sink is set when called.
    @JvmField val logger: (String) -> Unit = { message -> log(message) }
    /**
     * Initialisers run top to bottom, so each alias field must stay below the field it copies.
     */
    @JvmField val logListener: (String) -> Unit = logger
    @JvmField val infoHandler: (String) -> Unit = { message -> info(message) }
    /**
     * Reports with no tag, so Android's log uses DEFAULT_TAG.
     */
    @JvmField val errorHandler: (Throwable) -> Unit = { throwable -> report(throwable, null) }
    /**
     * These four copy errorHandler and therefore have to stay declared after it.
     */
    @JvmField val errorLogger: (Throwable) -> Unit = errorHandler
    @JvmField val errorReporter: (Throwable) -> Unit = errorHandler
    @JvmField val errorListener: (Throwable) -> Unit = errorHandler
    @JvmField val crashReporter: (Throwable) -> Unit = errorHandler
    @JvmField val logError: (Throwable) -> Unit = errorHandler

    /**
     * Null and the empty string both fall back to DEFAULT_TAG.
     */
    private fun tagOf(tag: String?) = if (tag.isNullOrEmpty()) DEFAULT_TAG else tag

    /**
     * A null message is written as the text "null" to both Android's log and debugSink.
     */
    private fun write(priority: Int, message: String?, tag: String?) {
        val text = message ?: "null"
        Log.println(priority, tagOf(tag), text)
        // debugSink gets the tag prefix only when a tag was given. For example, log("x") sends "x"
        // and log("x", "Net") sends "Net: x", while Android's log uses the tags CynefenPass and
        // Net.
        debugSink(if (tag.isNullOrEmpty()) text else "$tag: $text")
    }

    private fun report(throwable: Throwable, tag: String?) {
        // The log text is the throwable's message, or its toString when the message is null; the
        // stack trace is attached.
        Log.e(tagOf(tag), throwable.message ?: throwable.toString(), throwable)
        errorSink(throwable)
    }

    // Debug-level messages.
    /** [key] and [source] are other names callers give the tag. */
    @JvmStatic @JvmOverloads
    fun log(message: String?, tag: String? = null, key: String? = null, source: String? = null) =
        write(Log.DEBUG, message, tag ?: key ?: source)
    /**
     * Unlike the message overloads, a throwable goes to error level and to errorSink, not to debug
     * level.
     */
    @JvmStatic
    fun log(throwable: Throwable) = report(throwable, null)
    @JvmStatic @JvmOverloads
    fun logTagged(message: String?, tag: String? = null) = write(Log.DEBUG, message, tag)
    @JvmStatic @JvmOverloads
    fun logDebug(message: String?, tag: String? = null) = write(Log.DEBUG, message, tag)
    @JvmStatic @JvmOverloads
    fun d(message: String?, logTag: String? = null) = write(Log.DEBUG, message, logTag)
    @JvmStatic
    fun debug(message: String?) = write(Log.DEBUG, message, null)
    @JvmStatic
    fun print(message: String?) = write(Log.DEBUG, message, null)
    @JvmStatic
    fun logFunction(message: String?, tag: String?) = write(Log.DEBUG, message, tag)
    @JvmStatic
    fun prettyLog(message: String?, dataPrefix: String?) = write(Log.DEBUG, message, dataPrefix)

    // Info-level messages and events.
    @JvmStatic @JvmOverloads
    fun info(message: String?, logTag: String? = null) = write(Log.INFO, message, logTag)
    /**
     * The message lambda is called before writing on every call, so it is never skipped.
     */
    fun info(logTag: String? = null, message: () -> String) = write(Log.INFO, message(), logTag)
    @JvmStatic @JvmOverloads
    fun i(message: String?, tag: String? = null) = write(Log.INFO, message, tag)
    @JvmStatic @JvmOverloads
    fun logInfo(message: String?, tag: String? = null) = write(Log.INFO, message, tag)
    @JvmStatic
    fun logEvent(message: String?, tag: String?) = write(Log.INFO, message, tag)

    // Errors: a message is logged at error level; a throwable is also reported to the sink.
    @JvmStatic @JvmOverloads
    /** Logs [message] and gives its text back, so a failure can carry what was logged. */
    fun e(message: String?, tag: String? = null): String = (message ?: "null").also { write(Log.ERROR, message, tag) }
    /**
     * The lambda runs at once and its text is logged at error level without a tag; errorSink gets
     * nothing.
     */
    fun e(message: () -> String) = write(Log.ERROR, message(), null)
    @JvmStatic
    fun e(throwable: Throwable) = report(throwable, null)
    @JvmStatic
    fun error(message: String?) = write(Log.ERROR, message, null)
    @JvmStatic
    fun error(throwable: Throwable) = report(throwable, null)
    /**
     * The lambda runs immediately, and what it returns is reported as if it had been passed
     * directly.
     */
    fun error(throwable: () -> Throwable) = report(throwable(), null)
    @JvmStatic
    fun logError(message: String?, tag: String? = null) = write(Log.ERROR, message, tag)
    @JvmStatic
    fun logError(throwable: Throwable) = report(throwable, null)
    /**
     * Takes the tag first and the message second, the reverse of the other message loggers.
     */
    @JvmStatic
    fun errorHandler(tag: String?, message: String?) = write(Log.ERROR, message, tag)
    @JvmStatic
    fun logException(throwable: Throwable) = report(throwable, null)
    @JvmStatic
    fun reportNonFatal(throwable: Throwable) = report(throwable, null)
    /**
     * Reports the throwable exactly as reportNonFatal does.
     */
    @JvmStatic
    fun logAnalyticsEvent(throwable: Throwable) = report(throwable, null)
    @JvmStatic
    fun onError(throwable: Throwable) = report(throwable, null)
    @JvmStatic
    fun reportError(throwable: Throwable) = report(throwable, null)

    /** Logs [message] at error level and hands [throwable] to the given [sink]. */
    @JvmStatic
    fun reportError(sink: (Throwable) -> Unit, throwable: Throwable, message: String?) {
        // Unlike report, this logs under DEFAULT_TAG with the given text (empty when null) instead
        // of the throwable's message. errorSink is skipped unless the caller passes it as sink.
        Log.e(DEFAULT_TAG, message ?: "", throwable)
        sink(throwable)
    }
}
