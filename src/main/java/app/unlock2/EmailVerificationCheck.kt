package app.unlock2

import app.accesspoints.flows.VerifyEmailListener
import app.logging.Logger
import app.repository.AccountRepository

class EmailVerificationCheck(
    private val owner: AccountRepositoryImpl,
    listener: VerifyEmailListener,
) : Function0<Unit> {
    private val listener: AccountRepository.ActionCallback = listener

    /**
     * Polled repeatedly; the job is stopped after success so the callback fires once.
     */
    override fun invoke() {
        // The reload runs asynchronously, so this check can still see the state from before the
        // reload.
        owner.firebaseService.getFirebaseAuth().currentUser?.reload()
        val currentUser = owner.firebaseService.getFirebaseAuth().currentUser
        if (currentUser != null && currentUser.isEmailVerified) {
            Logger.log("User is verified", "Authentication")
            listener.onSuccess()
            owner.fetchUserState.cancel(null)
        }
    }
}
