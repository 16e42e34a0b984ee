/*
 * Holds the decoded notification, its raw JSON, and the repository holder that answerCall uses to
 * store the JSON.
 */
package com.cynefen.pass.features.meldatro.presentation

import androidx.lifecycle.ViewModel
import app.access.DoorRepositoryHolder
import app.meldatro.webrtc.VoipNotification

class IncomingCallViewModel (
    val saveMeldaTroStreamUrlUseCase: DoorRepositoryHolder
) : ViewModel() {

    lateinit var voipNotification:VoipNotification
    lateinit var voipNotificationJson:String

}
