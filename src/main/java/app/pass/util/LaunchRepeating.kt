/*
 * Polling helper built on launch in the receiver scope.
 */
package app.pass.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** Runs [block] now and then every [repeatInterval] ms until the returned job is cancelled. */
fun CoroutineScope.launchRepeating(repeatInterval: Long, block: () -> Unit): Job = launch {
    while (isActive) {
        block()
        // Delay follows the block, so runs are spaced by interval plus block time.
        delay(repeatInterval)
    }
}
