/*
 * Closed set of four notification kinds, each wrapping its own payload, so an exhaustive when must
 * handle all of them.
 */
package com.cynefen.pass.models

import app.meldatro.webrtc.CancelVoipNotification
import app.meldatro.webrtc.VoipNotification

sealed class NotificationType {
    data class Lockdown(val lockdownNotification: LockdownNotification) : NotificationType()

    data class Voip(
        val voipNotification: VoipNotification
    ) : NotificationType()

    data class CancelVoip(
        val cancelVoipNotification: CancelVoipNotification
    ) : NotificationType()

    /**
     * Catch-all kind carrying only a raw message string.
     */
    data class UnknownNotification(val message: String) : NotificationType()
}
