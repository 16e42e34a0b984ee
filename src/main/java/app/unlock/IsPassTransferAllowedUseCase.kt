/*
 * Decides whether pass transfer is allowed. With the account security flag off it always allows
 * it. Otherwise it syncs passes, then fetches credentials and allows transfer only if no
 * credential has transfer explicitly disabled.
 */
package app.unlock

import app.result.Result
import logging.AppLogger

class IsPassTransferAllowedUseCase(
    private val getCredentialsUseCase: GetCredentialsUseCase,
    private val featureFlags: FeatureFlagChecker,
    private val passManagement: PassManagementHolder
) {
    suspend fun execute(): Result<Boolean> {
        // Check if feature flag is enabled
        if (!featureFlags.isAccountSecurityEnabled()) {
            AppLogger.log(
                "Feature flag for account security is disabled, pass transfer allowed",
                "Authentication"
            )
            return Result.Success(true)
        }

        passManagement.passManagementRepository.syncPasses()

        return when (val result = getCredentialsUseCase.execute()) {
            is Result.Success -> {
                // A null enablePassTransfer counts as allowed, and an empty credential list gives
                // true, because all() on no items is true.
                val isTransferAllowed = result.value.all { it.enablePassTransfer != false }
                AppLogger.log("Is pass transfer allowed: $isTransferAllowed", "Authentication")
                Result.Success(isTransferAllowed)
            }

            is Result.Failed -> {
                // The message already carries the prefix added by GetCredentialsUseCase.
                Result.Failed(result.message)
            }
        }
    }
}
