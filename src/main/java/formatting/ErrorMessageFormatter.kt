package formatting

/**
 * Formats the messages of logged errors (held by errors.ErrorLogMapper).
 */
class ErrorMessageFormatter
