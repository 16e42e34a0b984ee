/*
 * Deletes the signed-in user's account in a fixed order. First it reauthenticates each provider in
 * the given set, with the current provider handled last, and stops only if the current provider
 * fails. Next it unlinks NFC credentials, where a failure is only logged. It then deletes user
 * data through pelraVoRepository and, if that succeeds, deletes the user and clears credentials
 * through accountRepository. The session is cleared and an "AccountDeleted" analytics event is
 * sent only around that last step, so earlier exits send no event.
 */
package account

import android.content.Context
import android.os.Bundle
import app.auth.GoogleSignInWrapper
import app.nfc.UnlinkNFCCredentialsUseCase as UnlinkNfcCredentialsUseCase
import app.repository.AccountRepository
import app.repository.FirebaseRepository
import app.result.SdkResult as CynefenResult
import app.result.Result
import com.cynefen.pass.models.DeleteFirebaseAccountMethod
import com.cynefen.pass.ui.activities.MainActivity
import firebase.AnalyticsReporter
import firebase.CynefenFirebaseService
import firebase.SessionPersistenceService
import kotlinx.coroutines.tasks.await
import logging.AppLogger

class DeleteAccountUseCase(
    private val cynefenFirebaseAnalytics: AnalyticsReporter,
    private val accountRepository: AccountRepository,
    private val pelraVoRepository: FirebaseRepository,
    private val sessionPersistenceService: SessionPersistenceService,
    private val cynefenFirebaseService: CynefenFirebaseService,
    private val unlinkNFCCredentialsUseCase: UnlinkNfcCredentialsUseCase,
    private val appleTokenService: GetAccountUseCase,
    private val googleAuthService: DeleteAccountUseCase2,
    private val appleAuthService: CheckAccountUseCase
) {
    suspend fun execute(methods: Set<DeleteFirebaseAccountMethod>): Result<Unit> {

        AppLogger.log("Revoking provider access tokens for $methods", "AccountDeletion")
        // ShouldBeLastComparator moves entries whose isCurrentProvider is true to the end, and
        // sortedWith is stable, so ties keep the set's order. For example, {Google(current),
        // Apple(not current)} runs Apple, then Google. A failure from a non-current provider is
        // ignored and the loop goes on. Methods that are neither Apple nor Google are skipped.
        methods.sortedWith(ShouldBeLastComparator()).forEach { provider ->
            if (provider is DeleteFirebaseAccountMethod.Apple) {
                val reauthenticatedApple =
                    reauthenticateApple(activity = provider.activity)
                //if this was the logged in provider and failed, be sure to exit
                if (reauthenticatedApple is Result.Failed && provider.isCurrentProvider) {
                    AppLogger.log(
                        "Failed reauthenticate logged in provider: ${provider.userProviderType}",
                        "AccountDeletion"
                    )
                    // Returning here happens before the NFC unlink and the data deletion, so
                    // nothing has been removed yet.
                    return Result.Failed(reauthenticatedApple.message)
                }
            } else if (provider is DeleteFirebaseAccountMethod.Google) {
                val reauthenticateGoogle =
                    reauthenticateGoogle(provider.googleSignInWrapper, provider.context)
                //if this was the logged in provider and failed, be sure to exit
                if (reauthenticateGoogle is Result.Failed && provider.isCurrentProvider) {
                    AppLogger.log(
                        "Failed reauthenticate logged in provider: ${provider.userProviderType}",
                        "AccountDeletion"
                    )
                    return Result.Failed(reauthenticateGoogle.message)
                }
            }
        }
        //unlink nfc credentials
        when(val response = unlinkNFCCredentialsUseCase.execute()) {
            is CynefenResult.Success -> {
                AppLogger.log("successfully unlink nfc credentials:", "AccountDeletion")
            }
            is CynefenResult.Failed -> {
                val errorMessage = "Failed to unlink nfc credentials: ${response.error.message}"
                // The error is logged without returning, so account deletion still goes ahead
                // after a failed unlink.
                AppLogger.errorLogger(Throwable(errorMessage))
            }
        }
        //delete user data
        return if (pelraVoRepository.deleteUserData()) {
            AppLogger.log("Deleting user data..", "AccountDeletion")
            // This runs only after pelraVoRepository.deleteUserData() returned true.
            val deleteResult = accountRepository.deleteUserAndClearCredentials()
            if (deleteResult is Result.Failed) {
                // A non-empty message makes the analytics Status "Error: <message>".
                sendDeletionAnalytics(deleteResult.message)
                val failMessage = deleteResult.message
                AppLogger.errorLogger(Throwable("Failed to delete user: $failMessage"))
                Result.Failed(failMessage)
            } else {
                AppLogger.log("User deleted successfully", "AccountDeletion")
                // The session is cleared only after the user delete succeeds, so a failed delete
                // leaves it in place.
                sessionPersistenceService.clearSession()
                // An empty string is what selects the "Success" status in sendDeletionAnalytics.
                sendDeletionAnalytics("")
                Result.Success(value = Unit)
            }
        } else {
            // When user data deletion fails, the account is not touched and no analytics event is
            // sent.
            val failMessage = "Failed to delete user data"
            AppLogger.errorLogger(Throwable(failMessage))
            Result.Failed(failMessage)
        }
    }

    /**
     * A Failed result from openMainScreen is passed on. A Success always returns Success, whether
     * its String? value is null, which is only logged, or non-null, which is passed to register.
     * So in execute, only the openMainScreen step can stop deletion for the Apple method.
     */
    suspend fun reauthenticateApple(activity: MainActivity): Result<Unit> {
        val getTokenResult = appleAuthService.accountRepository.openMainScreen(activity)
        return when (getTokenResult) {
            is Result.Failed -> {
                AppLogger.log("Failed to reauthenticate apple", "AccountDeletion")
                Result.Failed(getTokenResult.message)
            }

            is Result.Success -> {
                val oauthToken = (getTokenResult as Result.Success<String?>).value
                if (oauthToken == null) {
                    AppLogger.errorLogger(Throwable("Can not revoke Apple Access token -> null"))
                } else {
                    //revoke access token
                    AppLogger.log("Revoking Apple Access token", "AccountDeletion")
                    val revokeTokenResult = appleTokenService.accountRepository.register(oauthToken)
                }
                Result.Success(Unit)
            }
        }
    }

    suspend fun reauthenticateGoogle(
        googleSignInWrapper: GoogleSignInWrapper,
        context: Context
    ): Result<Unit> {
        // On Success, awaiting revokeAccess throws the task's exception if that task fails. The
        // exception is not turned into Result.Failed and leaves execute uncaught.
        val getTokenResult = googleAuthService.accountRepository.signInWithGoogle(context)
        when (getTokenResult) {
            is Result.Failed -> {
                AppLogger.log("Failed to reauthenticate google", "AccountDeletion")
                return Result.Failed(getTokenResult.message)
            }

            is Result.Success -> {
                googleSignInWrapper.client.revokeAccess().await()
                return Result.Success(Unit)
            }
        }
    }

    class ShouldBeLastComparator : Comparator<DeleteFirebaseAccountMethod> {
        /**
         * False sorts before true, so a current provider compares
         * greater and is placed last.
         */
        override fun compare(p0: DeleteFirebaseAccountMethod, p1: DeleteFirebaseAccountMethod) =
            compareValues(p0.isCurrentProvider, p1.isCurrentProvider)

    }

    /**
     * The bundle holds a single "Status" key, and it is logged under the event name
     * "AccountDeleted".
     */
    private fun sendDeletionAnalytics(errorMessage: String) {
        val accountDeletedAnalyticsBundle = Bundle().apply {
            if (errorMessage.isEmpty()) {
                putString("Status", "Success")
            } else {
                putString("Status", "Error: $errorMessage")
            }
        }

        cynefenFirebaseAnalytics.logEvent(
            accountDeletedAnalyticsBundle, "AccountDeleted"
        )
    }

}
