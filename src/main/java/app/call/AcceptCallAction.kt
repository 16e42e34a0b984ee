/*
 * A no-argument callback that logs its URL as invalid, then asks the given activity to finish the
 * call.
 */
package app.call

import com.cynefen.pass.features.meldatro.presentation.IncomingCallActivity

import logging.AppLogger

class AcceptCallAction(
    private val url: String,
    private val activity: IncomingCallActivity,
) : () -> Unit {
    override fun invoke() {
        AppLogger.log("onAcceptCall: Invalid URL $url", "BDS")
        activity.finishCall()
    }
}
