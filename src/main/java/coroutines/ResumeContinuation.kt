/*
 * Lets callback APIs that may fire twice, or after cancellation, hand one value to a suspended
 * coroutine.
 */
package coroutines

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Resumes [continuation] with [value] unless it was already resumed or cancelled, so a second
 * callback cannot resume it twice.
 */
fun <T> resumeContinuation(value: T, continuation: CancellableContinuation<T>) {
    if (continuation.isActive) continuation.resume(value)
}
