/*
 * Sends a VoIP token for a device to the Firebase repository, but only when the eligibility
 * checker reports a door station pass. Once the repository accepts the token, it is saved locally.
 * The push-notifications flag is then set if notifications count as enabled: either the caller
 * says so, or, on Android 12 (API S) and later, the system reports notifications enabled for the
 * app. In every other case the call returns Failed, even though the token was already sent and
 * stored.
 */
package app.onair.firebase

import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import app.repository.FirebaseRepository
import app.result.Result
import app.access.DoorStationPassChecker as EligibilityChecker
import firebase.SessionPersistenceService
import javax.inject.Inject
import logging.AppLogger

class UpdateVoipTokenUseCase @Inject constructor(
    private val pelraVoRepository: FirebaseRepository,
    private val persistenceService: SessionPersistenceService,
    private val eligibilityChecker: EligibilityChecker
) {

    suspend fun updateVoipToken(
        voipToken: String,
        deviceId: String,
        context: Context,
        notificationsEnabled: Boolean
    ): Result<Unit> {
        // Users who are not eligible return here, before any repository call or local write.
        if (!eligibilityChecker.hasDoorStationPass()) {
            return Result.Failed("User is not eligible to receive calls")
        }

        return when (val result = pelraVoRepository.updateVoipTokenToFirebase(voipToken, deviceId)) {
            is Result.Failed -> {
                AppLogger.logError("Failed to save voip token to firebase: %s for device %s $voipToken $deviceId " +
                        "+ ${result.message}")
                Result.Failed(result.message)
            }
            is Result.Success -> {
                // The token is saved before the notification check, so it stays stored in every
                // branch below, including the one that returns Failed.
                persistenceService.putString("PREF_KEY_FIREBASE_PUSH_TOKEN", voipToken)
                if (notificationsEnabled) {
                    persistenceService.putBoolean("PREF_KEY_IS_PUSH_NOTIFICATIONS_ENABLED", true)
                    Result.Success(Unit)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                    NotificationManagerCompat.from(context).areNotificationsEnabled()
                ) {
                    persistenceService.putBoolean("PREF_KEY_IS_PUSH_NOTIFICATIONS_ENABLED", true)
                    Result.Success(Unit)
                } else {
                    val message = "Failed to save voip token to firebase: %s for device %s $voipToken $deviceId"
                    AppLogger.logError("Failed to save voip token to firebase: %s for device %s $voipToken $deviceId + $message")
                    Result.Failed(message)
                }
            }
        }
    }
}
