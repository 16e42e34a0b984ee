/*
 * Serializable notice naming the access point whose VoIP call is cancelled, with a fixed serial
 * name.
 */
package app.meldatro.webrtc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.cynefen.pass.features.meldatro.data.model.CancelVoipNotification")
data class CancelVoipNotification(
    val accessPointId: String
)
