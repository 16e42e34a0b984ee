/*
 * Decides where the user is routed at startup from Firebase sign-in state, trying a European
 * region when the first check fails. initializeFirebase hands initUserCheck to the view model's
 * routeWhenReady. On success, initUserCheck loads user data, restores the session and either opens
 * sign-in or routes the user. On failure it reads the stored default region and may launch
 * regionSwitchEu, which switches to Europe and reruns the check in signedInCheck. All state is
 * read from and written to the shared view model.
 */
package app.accesspoints.flows

import logging.AppLogger
import app.push.firebase.EncryptedSharedPreferencesStore as CynefenPreferences
import region.FirebaseRegion
import app.result.SdkResult as CynefenResult2
import app.result.Result
import com.cynefen.pass.viewmodels.RoutingViewModel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * forceRefresh is read only in the account-security branch, where true always routes the user
 * instead of opening sign-in.
 */
class FirebaseInitializer(
    private val viewModel: RoutingViewModel,
    private val forceRefresh: Boolean,
) {
    suspend fun initializeFirebase() {
        viewModel.routeWhenReady {
            initUserCheck()
        }
    }

    private suspend fun initUserCheck() {
        // Suspends until signedInState emits its first value, signed in or not.
        viewModel.cynefenFirebaseService.signedInState().first()

        // This runs only after signedInState has emitted once; Success and Failed are the only
        // outcomes handled.
        when (val signedInResult = viewModel.pelraVoServiceUseCases.checkUserSignedInStateUseCase.checkSignedInState()) {
            is CynefenResult2.Success -> {
                AppLogger.logTagged("RoutingViewModel: initializeFirebase: user signed in", "Firebase")
                viewModel.pelraVoServiceUseCases.firebaseTokenService.fetchUserData()
                viewModel.sessionPersistenceService.restoreSession()

                if (viewModel.getFeatureFlagAccountSecurityFeatureUseCase.isAccountSecurityEnabled()) {
                    // Example: isReady null, not signed in, valid token and forceRefresh false
                    // give true and open sign-in; flipping any one of them, such as forceRefresh
                    // true, routes instead.
                    val shouldShowSignIn =
                        viewModel.isReady.value != true &&
                            !viewModel.cynefenFirebaseService.isSignedIn() &&
                            viewModel.cynefenFirebaseService.hasValidToken() &&
                            !forceRefresh

                    if (shouldShowSignIn) {
                        viewModel.isLoading.setValue(false)
                        viewModel.navigateToSignIn.setValue(Unit)
                    } else {
                        viewModel.routeUser()
                    }
                } else {
                    viewModel.routeUser()
                }
            }

            is CynefenResult2.Failed -> {
                AppLogger.logTagged("RoutingViewModel: initializeFirebase: user not signed in", "Firebase")
                // If the user is not logged into the US we need to check if they are logged into EU.
                val sharedPreferences =
                    CynefenPreferences.sharedPreferences
                        ?: throw RuntimeException(
                            "CynefenSharedPreferences class not correctly instantiated. Please call Builder.setContext().build() in the Application class onCreate.",
                        )

                // A missing key reads back as "[DEFAULT]", so having no stored region is treated
                // the same as the default one.
                val defaultRegion =
                    sharedPreferences.getString("FIREBASE_DEFAULT_REGION", "[DEFAULT]")
                if (defaultRegion == "[DEFAULT]") {
                    // The switch is launched on applicationScope and not awaited, so initUserCheck
                    // returns while it is still running.
                    viewModel.applicationScope.launch {
                        regionSwitchEu()
                    }
                } else {
                    AppLogger.logTagged("RoutingViewModel: Setting default region US", "Firebase")
                    // Any other stored region skips the EU attempt; eventSource gets false before
                    // routing.
                    viewModel.eventSource(false)
                    viewModel.routeUser()
                }
            }
        }
    }

    private suspend fun regionSwitchEu() {
        val switchRegion = FirebaseRegion.FIREBASE_EUROPE
        // Check if the user is signed into the EU region
        when (
            val result =
                viewModel.switchFirebaseRegionUseCase.switchRegion(
                    switchRegion,
                )
        ) {
            is Result.Failed -> {
                AppLogger.logTagged("RoutingViewModel: initializeFirebase: failed to switch region", "Firebase")
                // A failed switch routes at once, with no second sign-in check.
                viewModel.routeUser()
            }
            is Result.Success -> {
                // After a successful switch, signedInCheck runs the sign-in check again, without
                // the session restore and account-security step.
                viewModel.routeWhenReady {
                    signedInCheck()
                }
            }
        }
    }

    private suspend fun signedInCheck() {
        viewModel.cynefenFirebaseService.signedInState().first()

        when (val signedInResult = viewModel.pelraVoServiceUseCases.checkUserSignedInStateUseCase.checkSignedInState()) {
            is CynefenResult2.Success -> {
                AppLogger.logTagged("RoutingViewModel: initializeFirebase: EU user signed in", "Firebase")
                viewModel.pelraVoServiceUseCases.firebaseTokenService.fetchUserData()
                viewModel.routeUser()
            }
            is CynefenResult2.Failed -> {
                AppLogger.logTagged("RoutingViewModel: initializeFirebase: EU user not signed in", "Firebase")
                viewModel.isLoading.setValue(false)
                // Routing happens before the switch back to the US region, and that switch's
                // result is not checked.
                viewModel.routeUser()
                val switchRegion = FirebaseRegion.FIREBASE_UNITED_STATES
                viewModel.switchFirebaseRegionUseCase.switchRegion(
                    switchRegion,
                )

                (
                    CynefenPreferences.sharedPreferences
                        ?: throw RuntimeException(
                            "CynefenSharedPreferences class not correctly instantiated. Please call Builder.setContext().build() in the Application class onCreate.",
                        )
                ).edit()
                    .apply {
                        // SharedPreferences apply() writes asynchronously, so the flag may not be
                        // on disk yet when this returns.
                        putBoolean("SHOULD_LOG_TO_ANALYTICS_KEY", true)
                    }.apply()
            }
        }
    }
}
