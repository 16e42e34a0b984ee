/*
 * Receives the outcome of OfferSdpObserver's setLocalDescription call and only logs which callback
 * fired; no call state changes here.
 */
package app.call

import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

class SetLocalDescriptionObserver : SdpObserver {
    override fun onCreateSuccess(sessionDescription: SessionDescription?) {
        logging.AppLogger.log("setLocalDescription onCreateSuccess", "BDS")
    }

    override fun onSetSuccess() {
        logging.AppLogger.log("setLocalDescription onSetSuccess", "BDS")
    }

    override fun onCreateFailure(error: String?) {
        logging.AppLogger.log("setLocalDescription onCreateFailure", "BDS")
    }

    override fun onSetFailure(error: String?) {
        logging.AppLogger.log("setLocalDescription onSetFailure", "BDS")
    }
}
