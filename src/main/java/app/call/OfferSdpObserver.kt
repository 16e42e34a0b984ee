/*
 * Handles the result of createOffer: the offer becomes the local description and is sent to the
 * peer as a JSON message whose payload is Base64 of a small JSON object holding the SDP. The
 * failure and set callbacks only log.
 */
package app.call

import android.util.Base64

import com.cynefen.pass.features.meldatro.presentation.MeldaTroViewModel

import org.json.JSONObject
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

class OfferSdpObserver(private val viewModel: MeldaTroViewModel) : SdpObserver {
    override fun onCreateSuccess(sessionDescription: SessionDescription) {
        logging.AppLogger.log("createOffer onCreateSuccess: ${sessionDescription.description}", "BDS")

        viewModel.peerConnection.setLocalDescription(
            SetLocalDescriptionObserver(),
            sessionDescription,
        )

        // SDP lines end in CRLF; each is replaced by its two-character escapes so the SDP fits
        // inside a JSON string, e.g. a line break after v=0 becomes the four characters backslash,
        // r, backslash, n.
        val rawSDP = """{"type":"offer","sdp":"${sessionDescription.description.replace("\r\n", "\\r\\n")}"}"""
        val encodedSDP = rawSDP

        val offer = JSONObject().apply {
            logging.AppLogger.log("createOffer encodedSDP: $encodedSDP", "BDS")
            // NO_WRAP keeps the Base64 on one line, with no inserted newlines.
            put(
                "messagePayload",
                Base64.encodeToString(encodedSDP.toByteArray(), Base64.NO_WRAP),
            )
            put("action", "SDP_OFFER")
            put("senderClientId", identity.ClientIdProvider.getClientId())
        }

        logging.AppLogger.log("Offer Message: $offer", "BDS")

        // The socket was opened before the offer was created; it sends the offer once connected.
        viewModel.socket?.send(offer.toString())
    }

    override fun onSetFailure(error: String?) {
        logging.AppLogger.log("createOffer onSetFailure: $error", "BDS")
    }

    override fun onSetSuccess() {
        logging.AppLogger.log("createOffer onSetSuccess", "BDS")
    }

    override fun onCreateFailure(error: String?) {
        logging.AppLogger.log("createOffer onCreateFailure: $error", "BDS")
    }
}
