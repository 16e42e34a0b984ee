/*
 * T is declared out and Failure extends RootCheckResult<Nothing>, so one Failure fits any result
 * type.
 */
package rootcheck

/**
 * The outcome of a device-integrity check: a value, or why there is none.
 */
sealed class RootCheckResult<out T> {
    data class Success<T>(val value: T) : RootCheckResult<T>()

    data class Failure(val message: String) : RootCheckResult<Nothing>()
}
