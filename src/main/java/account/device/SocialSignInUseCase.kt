/*
 * Signs in with Apple or Google, trying the United States Firebase region first and falling back
 * to Europe. execute switches the region through SwitchFirebaseRegionUseCase and then calls
 * dispatchSignIn. dispatchSignIn runs the provider step on AccountRepository: startSignIn with the
 * activity for Apple, or updatePassword with the id token for Google. signInWithProvider then
 * finishes the sign-in through OnSignInSuccessfullyUseCase and, on success, SaveDeviceIdUseCase.
 * Each dispatch comes after a region switch.
 */
package account.device

import android.app.Activity
import app.devicesettings.SaveDeviceIdUseCase
import logging.AppLogger
import app.repository.AccountRepository
import app.result.Result
import com.cynefen.pass.models.AuthenticateCredentials
import com.cynefen.pass.models.SocialSignInMethod
import model.AuthProvider
import model.AuthResult
import region.FirebaseRegion
import usecase.firebase.SwitchFirebaseRegionUseCase

class SocialSignInUseCase(
    private val unitedStatesAuth: OnSignInSuccessfullyUseCase,
    private val dispatcher: AccountRepository,
    private val europeAuth: SwitchFirebaseRegionUseCase,
    private val sessionStore: SaveDeviceIdUseCase,
) {

    suspend fun execute(onSignInMethod: SocialSignInMethod): AuthResult {
        // If the switch to the United States fails, sign-in is still tried once in whatever region
        // is active, and Europe is never tried.
        when (val result = europeAuth.switchRegion(FirebaseRegion.FIREBASE_UNITED_STATES)) {
            is Result.Success -> {
                val unitedStatesResult = dispatchSignIn(onSignInMethod)
                when (unitedStatesResult) {
                    AuthResult.SUCCESS -> {
                        AppLogger.logTagged("Successfully signed in with $onSignInMethod", "Authentication")
                        return unitedStatesResult
                    }

                    // A multiple-devices refusal is final and is not retried in Europe.
                    AuthResult.MULTIPLE_DEVICES_LOGIN_NOT_ALLOWED -> {
                        AppLogger.logTagged("Multiple devices login not allowed", "Authentication")
                        return unitedStatesResult
                    }

                    else -> {
                        // Any other result, such as FAILED_UNKNOWN from the first attempt, leads
                        // to a second full attempt after switching to Europe. Whatever that
                        // attempt returns is passed back unchanged.
                        when (val europeResult = europeAuth.switchRegion(FirebaseRegion.FIREBASE_EUROPE)) {
                            is Result.Success -> {
                                return dispatchSignIn(onSignInMethod)
                            }

                            is Result.Failed -> {
                                AppLogger.e( "Failed to switch to Europe region")
                                return AuthResult.FAILED_UNKNOWN
                            }
                        }
                    }
                }
            }

            is Result.Failed -> {
                AppLogger.e( "Failed to switch to United States region - try to sign in into US")
                return dispatchSignIn(onSignInMethod)
            }
        }
    }

    /**
     * Picks the provider flow from the method's subtype. Any subtype other than Apple or Google
     * gets FAILED_UNKNOWN without calling the repository.
     */
    private suspend fun dispatchSignIn(onSignInMethod: SocialSignInMethod): AuthResult {
        return when (onSignInMethod) {
            is SocialSignInMethod.Apple -> {
                signInWithApple(
                    AuthProvider.APPLE,
                    onSignInMethod.activity
                )
            }

            is SocialSignInMethod.Google -> {
                signInWithGoogle(
                    AuthProvider.GOOGLE,
                    onSignInMethod.authenticateCredentials
                )
            }

            else -> {
                AppLogger.e("Failed to sign in - unknown sign in method")
                AuthResult.FAILED_UNKNOWN
            }
        }
    }

    private suspend fun signInWithApple(provider: AuthProvider, activity: Activity): AuthResult {
        when (val startSignInResult = dispatcher.startSignIn(activity)) {
            is Result.Success -> {
                return signInWithProvider(provider)
            }

            is Result.Failed -> {
                AppLogger.e("Failed to sign in with Apple - ${startSignInResult.message}")
                return AuthResult.FAILED_UNKNOWN
            }
        }
    }

    /**
     * This is the last step shared by both providers. It is public, so it can also be called
     * without the region handling in execute.
     */
    suspend fun signInWithProvider(provider: AuthProvider): AuthResult {
        when (val result = unitedStatesAuth.execute()) {
            is Result.Success -> {
                AppLogger.logTagged("SignIn Successfully ${provider.name} SUCCESS", null)
                // The device id is saved only after a successful sign-in. Its return value is
                // ignored, so the result stays SUCCESS whatever this call returns.
                sessionStore.execute()
                return AuthResult.SUCCESS
            }

            is Result.Failed -> {
                AppLogger.e("Failed to sign in with ${provider.name} - ${result.message}")
                // The failure message must exactly match this text to become
                // MULTIPLE_DEVICES_LOGIN_NOT_ALLOWED. Any other message, including one that
                // differs only in case, becomes FAILED_UNKNOWN.
                return if (result.message == "MULTIPLE_DEVICES_LOGIN_NOT_ALLOWED"){
                    AuthResult.MULTIPLE_DEVICES_LOGIN_NOT_ALLOWED
                } else {
                    AuthResult.FAILED_UNKNOWN
                }
            }
        }
    }

    private suspend fun signInWithGoogle(
        provider: AuthProvider,
        credentials: AuthenticateCredentials,
    ): AuthResult {
        // Only a successful repository call with the Google id token leads on to
        // signInWithProvider.
        when (val updatePasswordResult = dispatcher.updatePassword(credentials.idToken)) {
            is Result.Success -> {
                return signInWithProvider(provider)
            }

            is Result.Failed -> {
                AppLogger.e("Failed to sign in with Google - ${updatePasswordResult.message}")
                return AuthResult.FAILED_UNKNOWN
            }
        }
    }

}
