/*
 * Adds a user's stored pass to the wallet in three ordered steps: find the pass whose credentials
 * match the user ID, fetch an access token and write it into those credentials, then hand the
 * updated pass to the NFC repository. A missing pass is logged and returned as Failed without
 * requesting a token, and later failures are reported and return the upstream error.
 */
package app.nfc

import app.onair.firebase.GetCynefenOnairPassUseCase
import app.onair.firebase.PassManagementUseCase
import app.result.SdkResult as CynefenResult
import app.result.SdkResult.Failed
import app.result.SdkResult.Success
import com.cynefen.sdk.model.CynefenError
import logging.AppLogger

class AddToWalletUseCase(
    private val getCynefenOnairPassUseCase: GetCynefenOnairPassUseCase,
    private val getCynefenOnairPassAccessTokenUseCase: PassManagementUseCase,
    private val nfcRepository: NfcRepository
) {

    suspend fun invoke(userId: String): CynefenResult<Unit>  {
        val requestedPass = getCynefenOnairPassUseCase.loadCredentials().find {
            it.cynefenOnairPassCredentials.userId == userId
        } ?: return Failed<Unit>(CynefenError("AddToWalletUseCase: Pass not found for user", -1)).also {
            AppLogger.log("AddToWalletUseCase: Pass not found for user", "NFC")
        }

        when (val tokenResult = getCynefenOnairPassAccessTokenUseCase(requestedPass)) {
            is Success -> {
                val token = tokenResult.data
                // This mutates the loaded credentials in place, so addPassToWallet below receives
                // the pass carrying the new token.
                requestedPass.cynefenOnairPassCredentials.tokens.accessToken = token
            }
            is Failed -> {
                AppLogger.reportNonFatal(Throwable("Token retrieval failed: ${tokenResult.error.message}"))
                return Failed(tokenResult.error)
            }
        }

        // Any Success payload is discarded and mapped to Unit.
        return when (val addResult = nfcRepository.addPassToWallet(requestedPass)) {
            is Success<*> -> Success(Unit)
            is Failed -> {
                AppLogger.reportNonFatal(Throwable("Add to wallet failed: ${addResult.error.message}"))
                Failed(addResult.error)
            }
        }
    }
}
