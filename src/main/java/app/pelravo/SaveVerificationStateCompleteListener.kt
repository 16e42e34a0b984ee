/*
 * Resumes the coroutine waiting on a Play services Task that writes the user's verification state.
 * After the task succeeds, it logs the saved AccountStatus and resumes with Success; otherwise it
 * resumes with Failed and the exception's localized message.
 */
package app.pelravo

import app.account.AccountStatus
import app.result.Result
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import logging.AppLogger

class SaveVerificationStateCompleteListener<TResult>(
    private val state: AccountStatus,
    continuation: CancellableContinuation<Result<Unit>>
) : OnCompleteListener<TResult> {
    private val continuation: CancellableContinuation<Result<Unit>> = continuation
    /**
     * Only the task's success flag and exception are read, never its result.
     */
    override fun onComplete(saveIdTask: Task<TResult>) {
        if (saveIdTask.isSuccessful) {
            AppLogger.log("====SAVED DATA USER VERIFICATION STATE====> $state", "Firebase")
            continuation.resume(Result.Success(Unit))
        } else {
            val errorMessage = saveIdTask.exception?.localizedMessage
            AppLogger.errorHandler(Throwable("====FAILED SAVING USER VERIFICATION STATE====> $errorMessage"))
            // Without an exception message, the failure text is empty.
            continuation.resume(Result.Failed(errorMessage ?: ""))
        }
    }
}
