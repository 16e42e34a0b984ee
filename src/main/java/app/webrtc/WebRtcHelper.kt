/*
 * Implements three callback interfaces by delegation: transform returns its input unchanged,
 * resolve creates a session for the request with the default type, and onRelease forwards to
 * EglThread.a.
 */
package app.webrtc

import k0.RtcCallback
import k0.RtcRequest
import k0.RtcResult
import k0.RtcSession
import i1.RtcListener
import org.webrtc.EglThread

class WebRtcHelper : RtcCallback, RtcListener, EglThread.ReleaseMonitor {
    override fun transform(value: Double): Double = value

    override fun resolve(rtcRequest: RtcRequest): RtcResult = RtcSession.create(rtcRequest, RtcCallback.Type.Default)

    override fun onRelease(thread: EglThread): Boolean = EglThread.a(thread)
}
