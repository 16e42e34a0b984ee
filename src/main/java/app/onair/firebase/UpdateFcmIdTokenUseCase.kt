/*
 * Saves a new FCM push token in two stages: the token service's user-data fetch must succeed
 * first, and only then are the token and device ID sent to the repository. The token is written to
 * preferences after each successful stage. The call returns success only when the upload succeeds,
 * the device runs API 31 or newer, and notifications are enabled; every other path ends in a
 * Failed result.
 */
package app.onair.firebase

import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import app.repository.FirebaseRepository
import app.result.Result
import firebase.SessionPersistenceService
import logging.AppLogger

class UpdateFcmIdTokenUseCase(
    private val repository: FirebaseRepository,
    private val preferences: SessionPersistenceService,
    private val firebaseService: FirebaseTokenService
) {
    suspend fun updateFcmIdToken(fcmToken: String, deviceId: String, applicationContext: Context): Result<Unit> {
        val firebaseTokenRefreshResult = firebaseService.fetchUserData()

        // A result that is neither Failed nor Success stops here with a generic failure, before
        // the repository is called.
        if (firebaseTokenRefreshResult is Result.Failed) {
            val errorMessage =
                "Failed to save refresh token to firebase: $fcmToken for device $deviceId + ${firebaseTokenRefreshResult.message}"
            AppLogger.log(errorMessage, key = "Firebase")
            return Result.Failed(firebaseTokenRefreshResult.message)
        } else if (firebaseTokenRefreshResult is Result.Success) {
            preferences.putString("PREF_KEY_FIREBASE_PUSH_TOKEN", fcmToken)
        } else {
            return Result.Failed("Failed to save refresh token to firebase")
        }
        
        when (val result = repository.updateFcmIdTokenToFirebase(fcmToken, deviceId, applicationContext)) {
            is Result.Success -> {
                preferences.putString("PREF_KEY_FIREBASE_PUSH_TOKEN", fcmToken)
                // On API levels below 31, or when notifications are disabled, the enabled flag is
                // left unchanged and control falls through to the final generic failure, even
                // though the token is already stored.
                if (Build.VERSION.SDK_INT >= 31) {
                    val areNotificationsEnabled = NotificationManagerCompat.from(applicationContext).areNotificationsEnabled()
                    if (areNotificationsEnabled) {
                        preferences.putBoolean("PREF_KEY_IS_PUSH_NOTIFICATIONS_ENABLED", true)
                        return Result.Success(Unit)
                    }
                }
                AppLogger.log(
                    "Failed to save refresh token to firebase: %s for device %s $fcmToken $deviceId",
                    key = "Firebase"
                )
            }
            is Result.Failed -> {
                val errorMessage =
                    "Failed to save refresh token to firebase: %s for device %s $fcmToken $deviceId + ${result.message}"
                AppLogger.log(errorMessage, key = "Firebase")
                return Result.Failed(result.message)
            }
            else -> {}
        }
        return Result.Failed("Failed to save refresh token to firebase")
    }
}
