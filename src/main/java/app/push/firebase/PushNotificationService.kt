/*
 * Drives push token registration. getToken asks Firebase Messaging for the current token, and
 * TokenFetchListener passes it to onNewToken. onNewToken looks up the installation ID and hands
 * both values to InstallationIdListener, which reads this class's public fields.
 */
package app.push.firebase

import android.content.Context
import app.onair.firebase.PelraVoServiceUseCases
import firebase.AbstractPushNotificationService
import firebase.CynefenFirebaseService
import kotlinx.coroutines.CoroutineScope
import logging.AppLogger

class PushNotificationService(
    val context: Context,
    val pelraVoServiceUseCases: PelraVoServiceUseCases,
    val cynefenFirebaseService: CynefenFirebaseService,
    val coroutineScope: CoroutineScope,
) : AbstractPushNotificationService {

    override fun getToken() {
        try {
            cynefenFirebaseService.getFirebaseMessaging().token.addOnCompleteListener(TokenFetchListener(this))
        } catch (e: Exception) {
            AppLogger.log(Throwable("Firebase token failed ${e.localizedMessage}"))
        }
    }

    override fun onNewToken(token: String) {
        AppLogger.logDebug("Refreshed token: $token")
        val installations = cynefenFirebaseService.getFirebaseInstallations()
        // With no installations instance, the token is dropped without a log.
        installations?.id?.addOnCompleteListener(InstallationIdListener(this, token))
    }
}
