/*
 * Serializable VoIP notice carrying a presigned URL, ICE servers as one string, the access point
 * id and the door name.
 */
package app.meldatro.webrtc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.cynefen.pass.features.meldatro.data.model.VoipNotification")
data class VoipNotification(
    val presignedUrl: String,
    val iceServers: String,
    val accessPointId: String,
    val doorName: String
)
