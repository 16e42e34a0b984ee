/*
 * The result of trySend is ignored, so a change is dropped when the channel's buffer is full;
 * awaitClose keeps the flow open until the collector cancels, then unregisters the listener.
 */
package app.ui

import com.google.android.material.slider.Slider
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Emits Unit on every change of the slider's value (not the value itself); the listener is removed
 * when the collector stops.
 */
fun Slider.valueChanges(): Flow<Unit> = callbackFlow {
    val listener = Slider.OnChangeListener { _, _, _ -> trySend(Unit) }
    addOnChangeListener(listener)
    awaitClose { removeOnChangeListener(listener) }
}
