/*
 * Works out whether a user's pass may be offered for adding to the wallet. It loads the stored
 * credentials and picks the user's pass, then refreshes that pass's access token before asking the
 * NFC repository for its credential status. Only a ShowAddToWallet status goes on to account and
 * device checks, which collect every blocking reason instead of stopping at the first. A JSON map
 * in session persistence records which userIds have reached ShowAddToWallet.
 */
package app.nfc

import app.onair.firebase.GetCynefenOnairPassUseCase
import app.onair.firebase.PassManagementUseCase
import app.result.SdkResult as DataResult
import app.result.Result
import com.cynefen.pass.features.nfc.domain.model.CantShowAddToWalletReason
import com.cynefen.pass.features.nfc.domain.model.StatusResponseDomainModel
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.nfc.data.models.NfcCredentialStatus
import com.google.gson.Gson
import firebase.SessionPersistenceService
import firebase.CynefenFirebaseService
import logging.AppLogger.errorHandler
import logging.AppLogger.prettyLog

public class ShouldShowAddToWalletUseCase(
    private val cynefenFirebaseService: CynefenFirebaseService,
    private val getCynefenOnairPassUseCase: GetCynefenOnairPassUseCase,
    private val getCynefenOnairPassAccessTokenUseCase: PassManagementUseCase,
    private val nfcRepository: NfcRepository,
    private val hasPhoneSettingsSetupUseCase: DeviceSecurityHolder,
    private val persistenceService: SessionPersistenceService,
    private val nfcSupportChecker: NfcReceiverHolder,
) {
    /**
     * The order matters: the status request is made with the pass only after its accessToken field
     * is updated, and any failed step returns before later ones run.
     */
    public suspend fun shouldShowAddToWallet(userId: String): DataResult<StatusResponseDomainModel> {
        // Use mutableListOf to allow adding items
        val statusResponse = mutableListOf<CantShowAddToWalletReason>()
        val passes = getCynefenOnairPassUseCase.loadCredentials()
        // Only the first pass whose credentials match userId is used; no match logs and returns
        // Failed with code -1.
        val pass =
            passes.find { it.cynefenOnairPassCredentials.userId == userId }
                ?: return DataResult.Failed<StatusResponseDomainModel>(
                    CynefenError("ShouldShowAddToWalletUseCase: Pass not found for user", -1),
                ).also {
                    prettyLog(
                        message = "ShouldShowAddToWalletUseCase: Pass not found for user",
                        dataPrefix = "NFC",
                    )
                }
        // A token failure is reported and its own error returned, so the wallet status is never
        // requested.
        when (val requestTokenResult = getCynefenOnairPassAccessTokenUseCase(pass)) {
            is DataResult.Failed -> {
                errorHandler(Throwable("Token retrieval failed: ${requestTokenResult.error.message}"))
                return DataResult.Failed(requestTokenResult.error)
            }

            is DataResult.Success -> {
                // Writes the new token onto the same pass object handed to getNfcCredentialStatus
                // next.
                pass.cynefenOnairPassCredentials.tokens.accessToken =
                    requestTokenResult.data
            }
        }
        // A repository failure also stops here, returning the repository's error unchanged.
        val walletStatus = when (val walletResult = nfcRepository.getNfcCredentialStatus(pass)) {
            is DataResult.Failed -> {
                errorHandler(Throwable("Wallet status check failed: ${walletResult.error.message}"))
                return DataResult.Failed(walletResult.error)
            }

            is DataResult.Success -> walletResult.data
        }
        // A missing value falls back to "{}", giving an empty map; the TypeToken keeps the
        // Map<String, Boolean> type for Gson. The map is read on every path but written back only
        // in the ShowAddToWallet branch.
        val persistedResponse: MutableMap<String, Boolean> =
            Gson().fromJson(
                persistenceService.getString("PREF_KEY_IS_NFC_PRO_ACCOUNT", null) ?: "{}",
                PassStatusMapTypeToken().getType(),
            )

        return when (walletStatus) {
            // An already-added pass is returned as a failure rather than a don't-show Success, so
            // NfcEnrollmentPromptUseCase hands it to its error handler.
            NfcCredentialStatus.AlreadyAddedToWallet -> {
                DataResult.Failed<StatusResponseDomainModel>(CynefenError("ShowAddToWallet failed", -1)).also {
                    prettyLog(
                        message = "Pass already added to wallet",
                        dataPrefix = "NFC",
                    )
                }
            }

            is NfcCredentialStatus.NotEligibleToAddToWallet -> {
                // Ineligibility is a normal outcome, so it comes back as Success and not as an
                // error.
                prettyLog(
                    message = "Wallet Response: DontShowAddToWallet",
                    dataPrefix = "NFC",
                )
                DataResult.Success(StatusResponseDomainModel.DontShowAddToWallet)
            }

            NfcCredentialStatus.ShowAddToWallet -> {
                // Stored before the checks run, so it is saved even when reasons are found; for
                // example, stored {"a":true} with userId "b" becomes {"a":true,"b":true}.
                persistedResponse.put(userId, true)
                persistenceService.putString("PREF_KEY_IS_NFC_PRO_ACCOUNT", Gson().toJson(persistedResponse))
                // Each check below is independent and appends its own reason, so several reasons
                // can be returned together.
                if (cynefenFirebaseService.isAnonymousUser()) {
                    prettyLog(
                        message = "User is anonymous",
                        dataPrefix = "NFC",
                    )
                    statusResponse.add(CantShowAddToWalletReason.USER_ANONYMOUS)
                }
                if (!cynefenFirebaseService.isEmailVerified()) {
                    prettyLog(
                        message = "User's email is not verified",
                        dataPrefix = "NFC",
                    )
                    statusResponse.add(CantShowAddToWalletReason.EMAIL_NOT_VERIFIED)
                }
                if (!nfcSupportChecker.receiverService.hasNfc) {
                    prettyLog(
                        message = "NFC not supported",
                        dataPrefix = "NFC",
                    )
                    statusResponse.add(CantShowAddToWalletReason.NFC_NOT_SUPPORTED)
                }

                // Only a Failed result adds a reason; a Success is just logged and its data is not
                // inspected.
                val phoneSettingsResult = hasPhoneSettingsSetupUseCase.deviceSecurityService.getPhoneSettings()

                if (phoneSettingsResult is Result.Failed) {
                    prettyLog(
                        message = "Phone settings error: ${phoneSettingsResult.message}",
                        dataPrefix = "NFC",
                    )
                    statusResponse.add(CantShowAddToWalletReason.PHONE_SETTINGS_ERROR)
                } else if (phoneSettingsResult is Result.Success) {
                    prettyLog(
                        message = "Successfully retrieved phone settings",
                        dataPrefix = "NFC",
                    )
                }

                // An empty list means every check passed; for example, an anonymous user with an
                // unverified email gets CantShowAddToWallet([USER_ANONYMOUS, EMAIL_NOT_VERIFIED]).
                if (statusResponse.isEmpty()) {
                    prettyLog(
                        message = "Wallet Response: ShowAddToWallet",
                        dataPrefix = "NFC",
                    )
                    DataResult.Success(
                        StatusResponseDomainModel.ShowAddToWallet,
                    )
                } else {
                    prettyLog(
                        message = "Wallet Response: CantShowAddToWallet with Reasons $statusResponse",
                        dataPrefix = "NFC",
                    )
                    DataResult.Success(
                        StatusResponseDomainModel.CantShowAddToWallet(statusResponse),
                    )
                }
            }

            is NfcCredentialStatus.Error -> {
                // The status's own error is only logged; the caller gets the generic failure with
                // code -1.
                prettyLog(
                    message = walletStatus.error.message,
                    dataPrefix = "NFC",
                )
                DataResult.Failed(CynefenError("ShowAddToWallet failed", -1))
            }

            else -> DataResult.Failed(CynefenError("ShowAddToWallet failed", -1))
        }
    }
}
