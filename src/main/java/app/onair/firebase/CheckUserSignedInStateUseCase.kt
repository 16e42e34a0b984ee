/*
 * Works out the account sign-in state from the repository's fetched result, falling back to a
 * stored smart-home token when that fetch does not succeed. For anonymous sign-ins with active
 * credentials, and for account sign-ins, it runs the device-ID credential cleaner before
 * returning.
 */
package app.onair.firebase

import app.push.firebase.AuthRepository
import app.repository.FirebaseRepository
import app.result.SdkResult as DataResult
import app.account.AccountStatus as SignInState

class CheckUserSignedInStateUseCase(
    private val repository: FirebaseRepository,
    private val userDataStore: AuthRepository,
    private val credentialsCleaner: ListenAndLogoutOnDeviceIdChangeUseCase,
) {

    suspend fun checkSignedInState(): DataResult<SignInState> {
        @Suppress("UNCHECKED_CAST")
        val eulaResult = repository.fetchFirebaseResult() as DataResult<SignInState>
        val checkSignedInState = when (eulaResult) {
            is DataResult.Success -> eulaResult.data
            else -> {
                // A failed fetch still reports SIGNED_IN_SMARTHOME when the stored keys hold the
                // smart-home token; otherwise the non-success result is returned as is, and the
                // cleaner never runs.
                val state = when {
                    userDataStore.getStoredKeys()
                        .contains("SMART_HOME_FIREBASE_TOKEN") -> DataResult.Success(SignInState.SIGNED_IN_SMARTHOME)
                    else -> eulaResult
                }
                return state
            }
        }

        if (checkSignedInState == SignInState.SIGNED_IN_ANONYMOUSLY_ACTIVE_CREDENTIALS
            || checkSignedInState == SignInState.SIGNED_IN_WITH_ACCOUNT
        ) {
            credentialsCleaner.execute()
        }

        return eulaResult
    }
}
