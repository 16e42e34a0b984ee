/*
 * Turns a failed Play services task into a coroutine result: the exception's localized message, or
 * a fixed fallback text, resumes the waiting continuation as a failure.
 */
package app.unlock2

import app.result.Result
import com.google.android.gms.tasks.OnFailureListener
import coroutines.resumeContinuation as resumeSafely
import kotlinx.coroutines.CancellableContinuation

class AppleSignUpFailureListener(
	private val continuation: CancellableContinuation<Result<Unit>>,
) : OnFailureListener {
	override fun onFailure(e: Exception) {
		val errorMessage = e.localizedMessage ?: "Failed to sign up with Apple"
		resumeSafely(Result.Failed(errorMessage), continuation)
	}
}
