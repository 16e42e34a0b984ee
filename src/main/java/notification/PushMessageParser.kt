/*
 * Checks the message's data map in a fixed order and builds the payload model of the first kind
 * that fits. The notification part is consulted only for a lockdown's title and body. Nothing here
 * throws: a message matching no kind becomes UnknownNotification.
 */
package notification

import android.content.Context
import app.meldatro.webrtc.CancelVoipNotification
import app.meldatro.webrtc.VoipNotification
import com.cynefen.pass.models.LockdownNotification
import com.cynefen.pass.models.NotificationType
import com.google.firebase.messaging.RemoteMessage
import firebase.AnalyticsReporter

/**
 * Tells which kind of push a message is, from the fields its data carries (named as in the
 * payload models): a call offer has a presigned URL, a call cancel only the access point, a
 * lockdown alert a title and a message (in the data or the notification part).
 */
class PushMessageParser(
    private val context: Context,
    private val analytics: AnalyticsReporter
) {
    operator fun invoke(remoteMessage: RemoteMessage): NotificationType {
        val data = remoteMessage.data
        val presignedUrl = data["presignedUrl"]
        val accessPointId = data["accessPointId"]
        // Checked first because an offer also carries accessPointId; reversing the checks would
        // read every offer as a cancel. Missing optional fields become empty strings.
        if (!presignedUrl.isNullOrEmpty()) {
            return NotificationType.Voip(
                VoipNotification(
                    presignedUrl = presignedUrl,
                    iceServers = data["iceServers"] ?: "",
                    accessPointId = accessPointId ?: "",
                    doorName = data["doorName"] ?: ""
                )
            )
        }
        // An empty id counts as absent, just like an empty URL above.
        if (!accessPointId.isNullOrEmpty()) {
            return NotificationType.CancelVoip(CancelVoipNotification(accessPointId))
        }
        // A data value wins over the notification's; an empty string still counts, and only null
        // falls through.
        val title = data["title"] ?: remoteMessage.notification?.title
        val message = data["message"] ?: remoteMessage.notification?.body
        if (title != null && message != null) {
            return NotificationType.Lockdown(LockdownNotification(title, message))
        }
        // Carries the map's toString, e.g. "{foo=bar}".
        return NotificationType.UnknownNotification(data.toString())
    }
}
