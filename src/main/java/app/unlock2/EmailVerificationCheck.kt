/*
 * Checks whether the signed-in Firebase user has a verified email; if so it logs it, reports
 * success to the callback and cancels the owner's pending job. With no user or no verification it
 * does nothing, so it can be invoked again.
 */
package app.unlock2


import logging.AppLogger as Logger
import app.repository.AccountRepository

class EmailVerificationCheck(
    private val owner: AccountRepositoryImpl,
    listener: AccountRepository.ActionCallback,
) : Function0<Unit> {
    private val listener: AccountRepository.ActionCallback = listener

    override fun invoke() {
        owner.cynefenFirebaseService.getFirebaseAuth().currentUser?.reload()
        val currentUser = owner.cynefenFirebaseService.getFirebaseAuth().currentUser
        if (currentUser != null && currentUser.isEmailVerified) {
            Logger.log("User is verified", "Authentication")
            listener.onSuccess()
            owner.pendingJob?.cancel(null)
        }
    }
}
