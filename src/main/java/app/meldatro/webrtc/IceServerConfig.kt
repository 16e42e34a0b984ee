/*
 * Serializable ICE server entry: its URLs, plus a username and credential that default to null
 * when absent.
 */
package app.meldatro.webrtc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.cynefen.pass.features.meldatro.data.model.IceServerConfig")
data class IceServerConfig(
    val urls: List<String>,
    val username: String? = null,
    val credential: String? = null
)
