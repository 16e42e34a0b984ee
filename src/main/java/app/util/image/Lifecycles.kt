/*
 * Suspends the caller until a temporary observer's w callback resumes it, unless the lifecycle is
 * already at least STARTED.
 */
package app.util.image

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal suspend fun Lifecycle.awaitStarted() {
    if (currentState >= Lifecycle.State.STARTED) return

    // Kept outside the suspension so the finally block can remove the observer after resumption,
    // cancellation or failure.
    var observer: LifecycleObserver? = null
    try {
        suspendCancellableCoroutine<Unit> { continuation ->
            object : DefaultLifecycleObserver {
                override fun w(owner: LifecycleOwner) {
                    continuation.resume(Unit)
                }
            }.also { observer = it }
                .let(::addObserver)
        }
    } finally {
        observer?.let(::removeObserver)
    }
}
