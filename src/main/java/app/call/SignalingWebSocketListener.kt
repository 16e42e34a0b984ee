/*
 * Receives signalling messages from the peer over the WebSocket opened during call setup. Each
 * text frame is a JSON object whose messagePayload is Base64 of another JSON object; that inner
 * object is either an SDP answer, passed to viewModel.handleAnswer, or an ICE candidate, added to
 * viewModel.peerConnection. The lifecycle callbacks only log.
 */
package app.call

import android.util.Base64

import com.cynefen.pass.features.meldatro.presentation.MeldaTroViewModel

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import org.json.JSONException
import org.json.JSONObject
import org.webrtc.IceCandidate

class SignalingWebSocketListener(private val viewModel: MeldaTroViewModel) : WebSocketListener() {
    override fun onOpen(webSocket: WebSocket, response: Response) {
        logging.AppLogger.log("WebSocket Opened: ${response.code}", "BDS")
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        // Empty frames are logged and skipped before any JSON parsing.
        if (text.isEmpty()) {
            logging.AppLogger.log("Received empty WebSocket message", "BDS")
        } else {
            logging.AppLogger.log(
                "Received WebSocket Message (Size: ${text.length}): $text",
                "BDS",
            )

            try {
                val jsonMessage = JSONObject(text)
                // Frames without messagePayload are logged as unrecognised and otherwise ignored.
                if (jsonMessage.has("messagePayload")) {
                    logging.AppLogger.log("Message payload received, parsing WebSocket message", "BDS")
                    // Base64.DEFAULT accepts the single-line NO_WRAP form the offer is sent in, as
                    // well as wrapped text.
                    val decodedMessage =
                        String(
                            Base64.decode(jsonMessage.getString("messagePayload"), Base64.DEFAULT),
                        )
                    logging.AppLogger.log(
                        "Decoded message payload: $decodedMessage",
                        "BDS",
                    )

                    JSONObject(decodedMessage).let {
                        // The answer test comes first, so an object with type answer is never read
                        // as a candidate; the comparison ignores case, so ANSWER also matches. An
                        // object that is neither is dropped without a log.
                        when {
                            it.has("type") && it.getString("type").equals("answer", true) ->
                                viewModel.handleAnswer(it)

                            it.has("candidate") -> {
                                // A candidate object missing sdpMid or sdpMLineIndex makes
                                // getString or getInt throw JSONException, caught below, so that
                                // candidate is skipped.
                                val iceCandidate =
                                    IceCandidate(
                                        it.getString("sdpMid"),
                                        it.getInt("sdpMLineIndex"),
                                        it.getString("candidate"),
                                    )
                                viewModel.peerConnection.addIceCandidate(iceCandidate)
                            }
                        }
                    }
                } else {
                    logging.AppLogger.log(
                        "Unrecognized WebSocket message: $text",
                        "BDS",
                    )
                }
            } catch (t: JSONException) {
                // A JSON error ends handling of this one frame only; the socket stays open.
                logging.AppLogger.errorLogger(t)
            }
        }
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        logging.AppLogger.log("WebSocket Failure: ${t.localizedMessage}", "BDS")
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        logging.AppLogger.log(
            "WebSocket Closing: Code=$code, Reason=$reason",
            "BDS",
        )
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        logging.AppLogger.log("WebSocket Closed: Code=$code, Reason=$reason", "BDS")
    }
}
