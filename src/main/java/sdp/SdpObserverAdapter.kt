/*
 * A no-op SdpObserver base: because the class is open, a caller can extend it and override only
 * the WebRTC callbacks it needs.
 */
package sdp

import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

/**
 * An SdpObserver for calls whose outcome needs no handling: every callback does nothing.
 */
open class SdpObserverAdapter : SdpObserver {
    override fun onCreateSuccess(sessionDescription: SessionDescription?) {}

    override fun onSetSuccess() {}

    override fun onCreateFailure(error: String?) {}

    override fun onSetFailure(error: String?) {}
}
