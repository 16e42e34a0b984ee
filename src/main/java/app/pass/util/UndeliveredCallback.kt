/*
 * Builds a callback that ignores its throwable and hands handler, element and context to
 * PassBridgeLibrary.
 */
package app.pass.util

import kotlin.coroutines.CoroutineContext

fun UndeliveredCallback(
    onUndelivered: (Any?) -> Unit,
    element: Any?,
    callerContext: CoroutineContext
): (Throwable) -> Unit =
    { _ ->
        PassBridgeLibrary.callUndeliveredHandler(onUndelivered, element, callerContext)
    }
