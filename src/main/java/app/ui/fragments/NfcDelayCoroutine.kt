/*
 * Waits 200 milliseconds and then sets a Compose boolean state to true, which recomposes its
 * readers.
 */
package app.ui.fragments

import androidx.compose.runtime.MutableState
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay

class NfcDelayCoroutine(
    private val state: MutableState<Boolean>
) {
    suspend fun run() {
        delay(200.toDuration(DurationUnit.MILLISECONDS))
        state.value = true
    }
}
