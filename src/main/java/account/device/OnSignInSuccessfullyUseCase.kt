/*
 * Runs the steps that follow a successful sign-in and reports whether NFC credentials were
 * unlinked. The branch is chosen by IsPassTransferAllowedUseCase. When transfer is disallowed and
 * the device id changed or could not be checked, the user is logged out and a failure is returned.
 * Otherwise the session is persisted, the current region is set as default and the device id is
 * saved. On the transfer-allowed path, a changed device id also triggers an NFC credential unlink.
 * The result is NFC_UNLINKED only when the device id changed and the unlink succeeded.
 */
package account.device

import app.devicesettings.SaveDeviceIdUseCase
import app.nfc.UnlinkNFCCredentialsUseCase as UnlinkNfcCredentialsUseCase
import app.repository.AccountRepository
import app.result.SdkResult as CynefenResult2
import app.result.Result
import app.unlock.IsPassTransferAllowedUseCase
import firebase.SessionPersistenceService
import logging.AppLogger
import logging.AppLogger.log
import usecase.firebase.SetCurrentRegionAsDefaultUseCase

class OnSignInSuccessfullyUseCase(
    private val saveDeviceIdUseCase: SaveDeviceIdUseCase,
    private val setCurrentRegionAsDefaultUseCase: SetCurrentRegionAsDefaultUseCase,
    private val isPassTransferAllowedUseCase: IsPassTransferAllowedUseCase,
    private val checkDeviceIdChangedUseCase: CheckDeviceIdChangedUseCase,
    private val nfcCredentialsUseCase: UnlinkNfcCredentialsUseCase,
    private val authRepository: AccountRepository,
    private val sessionManager: SessionPersistenceService,
) {
    /**
     * Only a successful check whose value is false selects the strict path. A Failed check is
     * treated the same as transfer allowed.
     */
    suspend fun execute(): Result<NfcLoginStatus> {
        val isPassTransferAllowed = isPassTransferAllowedUseCase.execute()
        return when {
            isPassTransferAllowed is Result.Success && !isPassTransferAllowed.value -> handleSignInSuccessPassTransferDisabled()
            else -> handleSignInSuccessPassTransferAllowed()
        }
    }

    private suspend fun handleSignInSuccessPassTransferDisabled(): Result<NfcLoginStatus> {
        val result = checkDeviceIdChangedUseCase.checkDeviceIdChanged()
        if (result is Result.Success) {
            if (!result.value) { // device id is the same
                // The session is persisted only when the device id is unchanged. Every other
                // outcome of the strict path logs out instead.
                sessionManager.persistSession()
                setCurrentRegionAsDefaultUseCase()
                saveDeviceIdUseCase.execute()
                return Result.Success(NfcLoginStatus.NONE)
            }
        }

        // if result is `Result.Failed` || device id changed
        // Logs out without persisting the session, and the caller gets Failed with the
        // MULTIPLE_DEVICES_LOGIN_NOT_ALLOWED message.
        authRepository.logout()
        return Result.Failed("MULTIPLE_DEVICES_LOGIN_NOT_ALLOWED")
    }

    private suspend fun handleSignInSuccessPassTransferAllowed(): Result<NfcLoginStatus> {
        val status = checkIfDeviceIdChangedOnPassTransferAllowed()
        // This runs after the device check for every status, even when that check failed. Sign-in
        // therefore completes on this path whatever the NFC outcome.
        sessionManager.persistSession()
        setCurrentRegionAsDefaultUseCase()
        return Result.Success(status)
    }

    private suspend fun checkIfDeviceIdChangedOnPassTransferAllowed(): NfcLoginStatus {
        // A true value means the device id changed. A Failed check returns NONE and leaves the
        // saved device id untouched.
        return when (val result = checkDeviceIdChangedUseCase.checkDeviceIdChanged()) {
            is Result.Failed -> {
                log("No need to unlink NFC: ${result.message}", "NFC")
                NfcLoginStatus.NONE
            }

            is Result.Success -> {
                when {
                    !result.value -> {
                        saveDeviceIdUseCase.execute()
                        log("No need to unlink NFC: device ID is the same", "NFC")
                        return NfcLoginStatus.NONE
                    }

                    else -> {
                        // The new id is saved before the unlink is attempted. It therefore stays
                        // saved even if the unlink fails and NONE is returned.
                        saveDeviceIdUseCase.execute()
                        return shouldUnlinkNfc()
                    }
                }
            }
        }
    }

    private suspend fun shouldUnlinkNfc(): NfcLoginStatus =
        if (unlinkNFCCredentials()) {
            NfcLoginStatus.NFC_UNLINKED
        } else {
            NfcLoginStatus.NONE
        }

    /**
     * An unlink failure is reported and turned into false rather than thrown, so it never blocks
     * sign-in.
     */
    private suspend fun unlinkNFCCredentials(): Boolean =
        when (val hceResult = nfcCredentialsUseCase.execute()) {
            is CynefenResult2.Success -> {
                log("Unlinked NFC credentials because user signed into a new device",
                    tag = "NFC")
                true
            }

            is CynefenResult2.Failed -> {
                AppLogger.reportError(
                    Throwable("Failed to unlink NFC credentials when user signed into a new device: ${hceResult.error.message}")
                )
                false
            }
        }
}
