/*
 * Resumes the waiting getRemoteValue coroutine with Failed when the fetch task fails, using the
 * exception message or, if there is none, a text that names the key.
 */
package app.datasources

import app.result.Result
import com.google.android.gms.tasks.OnFailureListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class RemoteConfigFailureListener(private val key: String, private val continuation: Continuation<Result<String>>) : OnFailureListener {
    override fun onFailure(it: java.lang.Exception) {
        continuation.resume(
            Result.Failed(
            it.message ?: "Failed to get remote config values for $key"
            )
        )
    }
}
