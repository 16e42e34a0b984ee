package errors

import formatting.ErrorMessageFormatter

/**
 * Maps the app's logged errors for the errors screen, with the formatter for their messages.
 */
class ErrorLogMapper(val errorMessageFormatter: ErrorMessageFormatter)
