/*
 * Finishes a suspended Google sign-up once its Play services task completes. When the sign-up
 * succeeds, it refreshes the current user's ID token, then requests the push notification token
 * and resumes with success. A failed sign-up or a failed refresh resumes with a failure that
 * carries the exception's localized message or a fixed fallback text.
 */
package app.unlock2

import app.result.Result
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class GoogleSignUpCompleteListener<T>(
	private val authRepository: AccountRepositoryImpl,
	private val continuation: Continuation<Result<Unit>>,
) : OnCompleteListener<T> {
	override fun onComplete(task: Task<T>) {
		if (task.isSuccessful) {
			// Passing true forces Firebase to fetch a new ID token from the server instead of
			// returning the cached one.
			authRepository.cynefenFirebaseService.auth.currentUser?.getIdToken(true)?.addOnCompleteListener { refreshTask ->
				if (refreshTask.isSuccessful) {
					authRepository.pushNotificationService.getToken()
					continuation.resume(Result.Success(Unit))
				} else {
					continuation.resume(
						Result.Failed(
							refreshTask.exception?.localizedMessage
								?: "Failed to refresh token after signing up with Google",
						),
					)
				}
			}
		} else {
			continuation.resume(
				Result.Failed(
					task.exception?.localizedMessage ?: "Failed to sign up with Google",
				),
			)
		}
	}
}
