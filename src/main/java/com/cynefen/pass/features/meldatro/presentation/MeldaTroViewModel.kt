/*
 * Runs an answered call. Construction routes audio to the built-in speaker, unmutes the
 * microphone, starts AvStreamSetupCoroutine with this view model in the LOADING state, then clears
 * the stored stream URL. handleAnswer applies the remote SDP answer, sends the ICE candidate
 * messages the observer queued, and sets the state back to DEFAULT. onCleared undoes the audio
 * routing, clears the store again, and closes the socket and the peer connection. The lateinit
 * fields must be assigned before handleAnswer or onCleared use them.
 */
package com.cynefen.pass.features.meldatro.presentation

import sdp.SdpObserverAdapter
import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.access.DoorRepositoryHolder as RemoveTwoWayAVStreamUrlUseCase
import app.access.SiteRepositoryHolder
import app.access.UnlockBDSDoorUseCase as UnlockBdsDoorUseCase
import app.accesspoints.flows.SingleEventLiveData
import app.call.AudioRouteUtils
import logging.AppLogger
import app.meldatro.webrtc.PeerConnectionObserver
import app.meldatro.webrtc.VoipNotification
import firebase.AnalyticsReporter
import okhttp3.WebSocket as WebSocketClient
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.webrtc.AudioTrack
import org.webrtc.EglBase
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SessionDescription
import org.webrtc.VideoTrack
import state.CallState
import app.call.AvStreamSetupCoroutine
import app.unlock.UnlockStatus

class MeldaTroViewModel(
    val context: Context,
    val siteRepositoryHolder: SiteRepositoryHolder,
    private val removeMeldaTroStreamURLUseCase: RemoveTwoWayAVStreamUrlUseCase,
    val unlockBDSDoorUseCase: UnlockBdsDoorUseCase,
    val cynefenFirebaseAnalytics: AnalyticsReporter
) : ViewModel() {

    lateinit var peerConnectionFactory: PeerConnectionFactory
    lateinit var peerConnection: PeerConnection
    /**
     * Nullable, so sends and close are skipped while no socket exists.
     */
    var socket: WebSocketClient? = null
    lateinit var iceCandidateObserver: PeerConnectionObserver
    lateinit var audioTrack: AudioTrack
    val videoTrack = MutableLiveData<VideoTrack>()
    val eglBase: EglBase = EglBase.create()
    val singleEvents = SingleEventLiveData<String>()
    val micMuted = MutableLiveData<Boolean>()
    /**
     * Read-only view of micMuted for observers.
     */
    val isMicMuted: LiveData<Boolean> = micMuted
    lateinit var voipNotification: VoipNotification
    val unlockStatus = MutableLiveData(UnlockStatus.DEFAULT)


    fun handleAnswer(json: JSONObject) {
        //convert json to sdp object
        val sdp = json.getString("sdp")
        // Typed ANSWER because the remote side is replying to an offer made from here.
        val sdpObject = SessionDescription(SessionDescription.Type.ANSWER, sdp)

        //set sdp object to peer connection
        AppLogger.log("Handle Answer Called", "BDS")
        peerConnection.setRemoteDescription(SdpObserverAdapter(), sdpObject)

        //work through any ice candidate queue
        while (iceCandidateObserver.pendingMessages.isNotEmpty()) {
            val candi = iceCandidateObserver.pendingMessages.remove()
            AppLogger.log("iceCandidate removed from queue $candi", "BDS")
            // Throws if a null entry was queued.
            socket?.send(candi!!)
        }
        // postValue lets this run off the main thread, such as from socket callbacks.
        callStateData.postValue(CallState.DEFAULT)
    }

    /**
     * Declared before the init block, so it is already initialised when init sets it to LOADING.
     */
    val callStateData = MutableLiveData(CallState.DEFAULT)
    val callState: LiveData<CallState> = callStateData

    internal val iceServers = MutableLiveData<List<PeerConnection.IceServer>>()

    init {

        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val builtInSpeaker = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            .find { it.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER }

        // Below API 31 this sets the speakerphone flag and communication mode; from API 31 it
        // picks the built-in speaker, and does nothing if none is found.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            audioManager.isSpeakerphoneOn = true
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        } else {
            builtInSpeaker?.let {
                AudioRouteUtils.setCommunicationDevice(audioManager, it)
            }
        }
        audioManager.isMicrophoneMute = false
        // Read back from the audio manager after unmuting, so it normally starts false.
        micMuted.value = audioManager.isMicrophoneMute

        // The call is set up from the stored notification before the store is cleared below.
        viewModelScope.launch {
            callStateData.value = CallState.LOADING
            AvStreamSetupCoroutine(this@MeldaTroViewModel).run()
        }

        removeMeldaTroStreamURLUseCase.repository.clear()

    }



    override fun onCleared() {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            audioManager.isSpeakerphoneOn = false
            audioManager.mode = AudioManager.MODE_NORMAL
        } else {
            // Undoes the API 31+ device choice made in init.
            audioManager.clearCommunicationDevice()
        }
        removeMeldaTroStreamURLUseCase.repository.clear()
        // Code 1000 is the WebSocket normal-closure status.
        socket?.close(1000, "Closing Connection")
        peerConnection.close()
    }


}
