/*
 * Receives WebRTC peer connection callbacks, logs each one under the BDS tag, and sends locally
 * gathered ICE candidates over an optional OkHttp WebSocket. Each candidate is turned into JSON,
 * Base64 encoded inside a signaling envelope that carries sender and recipient ids, then sent at
 * once or, without a socket, appended to pendingMessages. When gathering completes, a bare
 * endOfCandidates message goes out, but only if a socket exists.
 */
package app.meldatro.webrtc

import android.util.Base64
import logging.AppLogger
import org.json.JSONObject
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver
import org.webrtc.RtpTransceiver
import okhttp3.WebSocket
import java.util.UUID
import java.util.LinkedList

class PeerConnectionObserver(val signaling: WebSocket?) :
    PeerConnection.Observer {

    /**
     * Random UUID made once per observer, so every candidate envelope from this observer carries
     * the same senderClientId.
     */
    val localClientId: String = UUID.randomUUID().toString()
    /**
     * Holds serialized envelopes only when signaling is null; because signaling is a val, either
     * every candidate is queued or none is.
     */
    val pendingMessages = LinkedList<String>()

    override fun onSignalingChange(newState: PeerConnection.SignalingState?) {
        AppLogger.d("SignalingState Change: ${newState?.name ?: "null"}", "BDS")
    }

    override fun onIceConnectionChange(newState: PeerConnection.IceConnectionState?) {
        AppLogger.d("IceConnectionState Change: ${newState?.name ?: "null"}", "BDS")
        if (newState == PeerConnection.IceConnectionState.FAILED) {
            AppLogger.d("ICE Connection Failed", "BDS")
        }
    }

    override fun onIceConnectionReceivingChange(receiving: Boolean) {
        AppLogger.d("IceConnection Receiving Change: $receiving", "BDS")
    }

    override fun onIceGatheringChange(newState: PeerConnection.IceGatheringState?) {
        AppLogger.d("IceGatheringState Change: ${newState?.name ?: "null"}", "BDS")

        // Handle end-of-candidates
        if (newState == PeerConnection.IceGatheringState.COMPLETE) {
            // Unlike candidate messages, this signal has no Base64 payload or client ids, and with
            // a null socket it is not queued.
            val endOfCandidatesSignal = JSONObject().apply {
                put("type", "endOfCandidates")
            }
            signaling?.send(endOfCandidatesSignal.toString())
            AppLogger.d("Sent end-of-candidates signal", "BDS")
        }
    }

    override fun onIceCandidate(iceCandidate: IceCandidate) {
        // Initialize JSONObject to hold the WebRTC ICE candidate
        val fullJsonCandidate = JSONObject().apply {
            // The field names follow the standard RTCIceCandidateInit shape, so the peer can
            // rebuild the candidate from them directly.
            put("candidate", iceCandidate.sdp)
            put("sdpMid", iceCandidate.sdpMid)
            put("sdpMLineIndex", iceCandidate.sdpMLineIndex)
        }

        AppLogger.d(" onIceCandidate ($fullJsonCandidate)", "BDS")

        // Signaling message wrapping the Base64-encoded candidate
        val jsonMessage = JSONObject().apply {
            // URL_SAFE replaces + and / with - and _, and NO_WRAP suppresses line breaks, so the
            // whole candidate becomes one token inside a JSON string.
            put("messagePayload", Base64.encodeToString(fullJsonCandidate.toString().toByteArray(Charsets.UTF_8), Base64.URL_SAFE or Base64.NO_WRAP))
            put("action", "ICE_CANDIDATE")
            // The recipient id is filled from the candidate's serverUrl as it arrives.
            put("recipientClientId", iceCandidate.serverUrl)
            put("senderClientId", localClientId)
        }

        if (signaling != null) {
            // OkHttp's send queues the text for writing and returns without waiting for delivery.
            signaling.send(jsonMessage.toString())
        } else {
            AppLogger.d("onIceCandidate added to queue: $jsonMessage", "BDS")
            pendingMessages.add(jsonMessage.toString())
        }

        AppLogger.d("onIceCandidate ENCODED: $jsonMessage", "BDS")
    }

    override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>?) {
        // With a null array the safe call yields null, which the template prints as null.
        AppLogger.d("IceCandidates Removed: ${candidates?.joinToString { it.sdp }}", "BDS")
    }

    override fun onAddStream(stream: MediaStream) {
        AppLogger.d("onAddStream ${stream.videoTracks.size} video tracks and ${stream.audioTracks.size} audio tracks.", "BDS")
    }

    override fun onRemoveStream(stream: MediaStream?) {
        AppLogger.d("MediaStream Removed", "BDS")
    }

    override fun onDataChannel(dataChannel: DataChannel?) {
        AppLogger.d("DataChannel State: ${dataChannel?.state()?.name ?: "null"}", "BDS")
    }

    override fun onRenegotiationNeeded() {
        AppLogger.d("Renegotiation Needed", "BDS")
    }

    override fun onAddTrack(receiver: RtpReceiver?, streams: Array<out MediaStream>?) {
        AppLogger.d("Added RTPReceiver Track: ${receiver?.track()?.kind() ?: "null"}", "BDS")
    }

    override fun onTrack(transceiver: RtpTransceiver) {
        // The receiver's track can be null, hence the safe calls on kind and id.
        val track = transceiver.receiver.track()
        AppLogger.d("onTrack called. Transceiver: $transceiver. Track: ${track?.kind()} - ${track?.id()}", "BDS")
    }

    override fun onConnectionChange(newState: PeerConnection.PeerConnectionState?) {
        // The interface default runs first; the when then adds a descriptive line for CONNECTED,
        // FAILED, DISCONNECTED and CLOSED, while NEW, CONNECTING and null reach else, where null
        // prints Unknown.
        super.onConnectionChange(newState)
        AppLogger.d("PeerConnectionState Change: ${newState?.name ?: "null"}", "BDS")

        when (newState) {
            PeerConnection.PeerConnectionState.CONNECTED -> {
                AppLogger.d("PeerConnectionState: CONNECTED - DTLS handshake completed successfully.", "BDS")
            }

            PeerConnection.PeerConnectionState.FAILED -> {
                AppLogger.d("PeerConnectionState: FAILED - Check your ICE candidates and network connectivity.", "BDS")
            }

            PeerConnection.PeerConnectionState.DISCONNECTED -> {
                AppLogger.d("PeerConnectionState: DISCONNECTED - Connection has been disconnected.", "BDS")
            }

            PeerConnection.PeerConnectionState.CLOSED -> {
                AppLogger.d("PeerConnectionState: CLOSED - Connection has been closed.", "BDS")
            }

            else -> {
                AppLogger.d("PeerConnectionState: ${newState?.name ?: "Unknown"}", "BDS")
            }
        }
    }
}
