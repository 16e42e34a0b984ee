/*
 * Redeems a pass code by trying the United States Firebase region first and, unless that attempt
 * fails with code 410, switching to the Europe region and trying again. Each attempt runs under a
 * signed-in user, so the flow signs in anonymously before the first try when nobody is signed in,
 * and again after the region switch. Every attempt goes through redeemPass, which calls the pass
 * sync repository and, on failure, runs a credentials check that may clear account observers.
 * Sign-in failures are reported with code 0, an already redeemed pass with 410, and region-switch
 * or Europe failures with -1.
 */
package app.datasources

import datasource.RedeemPassDataSource
import app.account.CredentialsState
import region.FirebaseRegion
import app.repository.AccountRepository
import app.repository.PassSyncRepository
import app.result.SdkResult as CynefenResult
import app.result.Result
import com.cynefen.pass.domain.models.RedeemPassResponse
import com.cynefen.sdk.model.CynefenError
import firebase.CynefenFirebaseService
import kotlinx.coroutines.tasks.await
import logging.AppLogger
import usecase.firebase.SwitchFirebaseRegionUseCase

class RedeemPassDataSourceImpl(
    private val userSession: CynefenFirebaseService,
    private val passRemoteSource: PassSyncRepository,
    private val regionSwitcher: SwitchFirebaseRegionUseCase,
    private val authRepository: AccountRepository,
) : RedeemPassDataSource {

    /**
     * Returns the first successful response. A US failure other than 410 falls through to Europe,
     * and a Europe failure ends the flow.
     */
    override suspend fun redeemPassInAllRegions(
        passCode: String,
        regionCode: String,
    ): CynefenResult<RedeemPassResponse> {

        // Switch to firebase US region
        regionSwitcher.switchRegion(FirebaseRegion.FIREBASE_UNITED_STATES)

        // Sign in anonymously if no user is signed in
        try {
            if (!userSession.isSignedIn()) {
                userSession.auth.signInAnonymously().await()
            }
        } catch (e: Exception) {
            AppLogger.log(
                message = "Failed to sign in anonymously: ${e.localizedMessage}",
                tag = "RedeemPass",
            )
            // A sign-in exception stops the flow before any redeem attempt and carries code 0, so
            // the caller can tell it apart from a failed redeem.
            return CynefenResult.Failed(
                CynefenError(
                    e.localizedMessage,
                    0
                )
            )
        }

        // Try redeem pass in US region
        return when (val usPassResponse = redeemPass(passCode, regionCode)) {
            // If success, return pass response
            is CynefenResult.Success -> CynefenResult.Success(usPassResponse.data)

            // If failed, continue with other region
            is CynefenResult.Failed -> {
                // If code is 410, pass is already redeemed, return error
                if (usPassResponse.error.code == 410) {
                    // Keeps the 410 code but replaces the repository's message with fixed text.
                    // The Europe region is not tried in this case.
                    CynefenResult.Failed(
                        CynefenError(
                            "The requested invitation has already been redeemed",
                            410
                        )
                    )
                } else {
                    // Switch to Europe region
                    val switchToEuropeResult =
                        regionSwitcher.switchRegion(FirebaseRegion.FIREBASE_EUROPE)

                    // The region switcher returns the app Result type, not the SDK result, so this
                    // branch matches on Result.Failed and Result.Success.
                    when (switchToEuropeResult) {
                        is Result.Failed -> {
                            // The -1 error embeds the US redeem error in its message, since no
                            // Europe attempt was made.
                            CynefenResult.Failed(
                                CynefenError(
                                    "Failed to change region -> Because user has credentials in the current region: ${usPassResponse.error}",
                                    -1
                                )
                            )
                        }

                        is Result.Success -> {
                            // Sign in anonymously again
                            try {
                                // Unlike the first sign-in, this one runs without an isSignedIn
                                // check.
                                userSession.auth.signInAnonymously().await()
                            } catch (e: Exception) {
                                AppLogger.log(
                                    message = "Failed to sign in anonymously: ${e.localizedMessage}",
                                    tag = "RedeemPass",
                                )
                                return CynefenResult.Failed(CynefenError(e.localizedMessage, 0))
                            }

                            // Try redeem pass in Europe region
                            when (val europeResponse = redeemPass(passCode, regionCode)) {
                                // If failed, return error
                                is CynefenResult.Failed -> {
                                    // Sign out the anonymous user
                                    userSession.signOut()
                                    // Only the Europe error text is kept here; the earlier US
                                    // error is not part of this message.
                                    CynefenResult.Failed(
                                        CynefenError(
                                            "Failed to redeem pass: ${europeResponse.error}",
                                            -1
                                        )
                                    )
                                }

                                // If success, return pass response
                                is CynefenResult.Success -> CynefenResult.Success(europeResponse.data)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes the repository's success or error through unchanged. On failure it first runs the
     * credentials check, so that check has finished before either region branch sees the result.
     */
    private suspend fun redeemPass(
        passCode: String,
        regionCode: String,
    ): CynefenResult<RedeemPassResponse> {
        return when (val passResponse = passRemoteSource.addPass(
            passCode,
            regionCode
        )) {
            is CynefenResult.Success -> CynefenResult.Success(passResponse.data)

            is CynefenResult.Failed -> {
                signOutAnonymousUserWithEmptyCredentials()
                CynefenResult.Failed(passResponse.error)
            }
        }
    }

    /**
     * Only logs and returns when the credentials check fails or reports a state other than EMPTY.
     */
    private suspend fun signOutAnonymousUserWithEmptyCredentials() {
        when (val localCredentials = userSession.checkCredentials()) {
            is Result.Success -> {
                when (localCredentials.value) {
                    CredentialsState.EMPTY -> {
                        // Observers are cleared only when all three hold: the credentials state is
                        // EMPTY, a user is signed in and hasCredentials is true.
                        if (userSession.isSignedIn()) {
                            if (userSession.hasCredentials()) {
                                // The callback only logs, so the result of this sign-out never
                                // changes the CynefenResult returned to the caller.
                                authRepository.clearObservers(SignOutCallback())
                            }
                        }
                    }

                    else -> {
                        AppLogger.log(
                            message = "no sign out needed, continue with the flow",
                            tag = "Authentication",
                        )
                    }
                }
            }

            is Result.Failed -> {
                // A failed check is only logged, so the redeem flow continues with the original
                // error.
                AppLogger.log(
                    message = "Could not check for firebase credentials: ${localCredentials.message}",
                    tag = "Authentication",
                )
            }
        }
    }

    // Callbacks
    private class SignOutCallback : AccountRepository.ActionCallback {
        /**
         * Logs under the same "Authentication" tag as the credentials check.
         */
        override fun onSuccess() {
            AppLogger.log(
                message = "Signed out successfully",
                tag = "Authentication",
            )
        }

        /**
         * A null error becomes the fixed text "Failed to sign out", so the logged Throwable always
         * has a message.
         */
        override fun onFailure(error: String?) {
            AppLogger.e(Throwable(error ?: "Failed to sign out"))
        }
    }
}
