/*
 * Plain holder of three collaborators exposed as public vals; the two fun interfaces let callers
 * pass lambdas for the reset and the suspending refresh.
 */
package app.smarthome

import app.push.firebase.EncryptedSharedPreferencesStore

/**
 * What the smart-home SDK's token-refresh callback (RefreshTokenFunction) works on: the store that
 * holds the smart-home tokens, the session it resets once they are cleared, and the refresher that
 * sets the smart-home service up again before the screen is recreated.
 */
class ConfigureSmarthomeServiceUseCase(
    val preferenceStorage: EncryptedSharedPreferencesStore,
    val sessionHandler: SessionHandler,
    val tokenRefresher: TokenRefresher,
) {
    fun interface SessionHandler {
        fun reset()
    }

    fun interface TokenRefresher {
        /**
         * refresh returns Any?, so its caller gets an untyped value.
         */
        suspend fun refresh(): Any?
    }
}
