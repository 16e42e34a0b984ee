/*
 * Replaces any earlier click listener, and closing sets the listener to null, so the view ends
 * with none.
 */
package app.ui

import android.view.View
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** Emits Unit on every tap of the view; its click listener is removed when the collector stops. */
fun View.clicksAsFlow(): Flow<Unit> = callbackFlow {
    setOnClickListener { trySend(Unit) }
    awaitClose { setOnClickListener(null) }
}
