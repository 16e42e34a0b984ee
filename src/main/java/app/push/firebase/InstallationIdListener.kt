/*
 * Once the installation ID task finishes, sends the push token to the backend twice. The first
 * update pairs the token with the installation ID as the FCM token. The second pairs it with the
 * signed-in user's uid as the VoIP token. Both run as coroutines in the service's scope, so this
 * callback returns without waiting. A failed task only logs, and a null ID skips only the FCM
 * update.
 */
package app.push.firebase

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.launch
import logging.AppLogger

class InstallationIdListener(
    private val service: PushNotificationService,
    private val token: String,
) : OnCompleteListener<String> {

    override fun onComplete(task: Task<String>) {
        if (task.isSuccessful) {
            // task.result can be null even on success, hence the check below.
            val deviceId: String? = task.result
            val scope = service.coroutineScope
            if (deviceId != null) {
                AppLogger.log("sendRegistrationTokenToServer($token)", "Firebase")
                scope.launch {
                    service.pelraVoServiceUseCases.updateFcmIdTokenUseCase.updateFcmIdToken(
                        token,
                        deviceId,
                        service.context
                    )
                }
            } else {
                AppLogger.log(Throwable("DeviceId is null"))
            }

            // With no signed-in user there is no uid, so the VoIP token update is skipped.
            val uid = service.cynefenFirebaseService.getFirebaseAuth().currentUser?.uid ?: return
            println("VOIP USER $uid")
            AppLogger.log("sendVoipRegistrationTokenToServer($token)", "BDS")
            scope.launch {
                service.pelraVoServiceUseCases.updateVoipTokenUseCase.updateVoipToken(
                    token,
                    uid,
                    service.context,
                    false
                )
            }
        } else {
            AppLogger.log(Throwable("Failed to fetch deviceId"))
        }
    }
}
