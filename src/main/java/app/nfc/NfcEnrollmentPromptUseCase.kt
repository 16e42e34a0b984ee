/*
 * Decides whether the NFC enrollment prompt may be shown by asking ShouldShowAddToWalletUseCase
 * for the user's status. Any lookup failure counts as "don't show". A successful prompt decision
 * is recorded as a flag in session persistence, so it happens at most once.
 */
package app.nfc

import app.result.SdkResult as DataResult
import com.cynefen.pass.features.nfc.domain.model.StatusResponseDomainModel
import firebase.SessionPersistenceService
import logging.AppLogger.errorHandler
import logging.AppLogger.prettyLog

public class NfcEnrollmentPromptUseCase(
    internal val sessionPersistenceService: SessionPersistenceService,
    private val shouldShowAddToWalletUseCase: ShouldShowAddToWalletUseCase,
) {
    public suspend fun promptEnrollment(userId: String): app.result.Result<Unit> {
        val resource = shouldShowAddToWalletUseCase.shouldShowAddToWallet(userId)
        // A Failed lookup is passed to the error handler but not returned; only the exact
        // ShowAddToWallet status makes this true.
        val showAddToWallet = when (resource) {
            is DataResult.Failed -> {
                errorHandler.invoke(Throwable(resource.error.message))
                false
            }

            is DataResult.Success -> {
                prettyLog(
                    message = "ShowAddToWallet Response: ${resource.data}",
                    dataPrefix = "NFC",
                )
                resource.data == StatusResponseDomainModel.ShowAddToWallet
            }
        }

        return if (
            !sessionPersistenceService.getBoolean("PREF_KEY_NFC_DISPLAYED_ENROLLMENT", false) &&
            showAddToWallet
        ) {
            // Once this flag is set, every later call returns Failed whatever the userId, because
            // the key is a fixed string.
            sessionPersistenceService.putBoolean("PREF_KEY_NFC_DISPLAYED_ENROLLMENT", true)
            app.result.Result.Success(Unit)
        } else {
            // Returned both when the flag was already set and when the status was not
            // ShowAddToWallet.
            app.result.Result.Failed("EnrollmentPrompt displayed before")
        }
    }
}
