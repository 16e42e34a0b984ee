/*
 * Sets up a WebRTC call that sends local audio and receives video, signalled over a WebSocket. run
 * decodes the stored call notification into ICE servers, builds the factory, opens the signalling
 * socket, creates the peer connection with one audio and one video transceiver, then starts an
 * offer. Each object is stored on the view model, where OfferSdpObserver reads socket and
 * peerConnection and SignalingWebSocketListener feeds answers and candidates back into
 * peerConnection.
 */
package app.call

import com.cynefen.pass.features.meldatro.presentation.MeldaTroViewModel

import java.util.concurrent.TimeUnit

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

import okhttp3.OkHttpClient
import okhttp3.Request

import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.Logging
import org.webrtc.MediaConstraints
import org.webrtc.MediaStreamTrack
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RtpTransceiver
import org.webrtc.VideoTrack
import org.webrtc.audio.JavaAudioDeviceModule

class AvStreamSetupCoroutine(private val viewModel: MeldaTroViewModel) {

    fun run() {
        with(viewModel) {

            // The stored string is JSON whose iceServers field is itself a JSON array inside a
            // string, so it is decoded twice. A malformed string throws here, before any WebRTC
            // object exists.
            voipNotification = Json.decodeFromString(app.meldatro.webrtc.VoipNotification.serializer(), siteRepositoryHolder.repository.read())
            val iceServerConfigs = Json.decodeFromString(
                ListSerializer(app.meldatro.webrtc.IceServerConfig.serializer()),
                voipNotification.iceServers,
            )
            // Username and password are set only when both are present; otherwise the server
            // carries no credentials, as for a STUN entry. An empty list leaves the connection
            // with host candidates only.
            iceServers.setValue(
                iceServerConfigs.map { iceConfig ->
                    PeerConnection
                        .IceServer
                        .builder(iceConfig.urls)
                        .apply { if (iceConfig.username != null && iceConfig.credential != null) setUsername(iceConfig.username).setPassword(iceConfig.credential) }
                        .createIceServer()
                },
            )

            iceServers.value?.let { servers ->
                val request = Request
                    .Builder()
                    .url(voipNotification.presignedUrl)
                    .build()

                logging.AppLogger.log("initializeWebRTC started", "BDS")

                PeerConnectionFactory.initialize(
                    PeerConnectionFactory
                        .InitializationOptions
                        .builder(context)
                        .createInitializationOptions(),
                )

                logging.AppLogger.log("PeerConnectionFactory initialized", "BDS")

                val eglContext = eglBase.eglBaseContext

                // Encoder and decoder share the EGL context for GPU textures; the encoder flags
                // disable the Intel VP8 encoder and enable H.264 High profile.
                peerConnectionFactory = PeerConnectionFactory
                    .builder()
                    .setVideoDecoderFactory(DefaultVideoDecoderFactory(eglContext))
                    .setVideoEncoderFactory(DefaultVideoEncoderFactory(eglContext, false, true))
                    .setAudioDeviceModule(
                        JavaAudioDeviceModule
                            .builder(context)
                            .createAudioDeviceModule(),
                    ).createPeerConnectionFactory()

                Logging.enableLogToDebugOutput(Logging.Severity.LS_INFO)

                logging.AppLogger.log("IceServers set: ${servers.size} servers", "BDS")
                // Only the server URLs are logged; the TURN credentials stay out of the log
                logging.AppLogger.log("IceServers set: ${servers.map { it.urls }} servers", "BDS")

                val rtcConfig = PeerConnection.RTCConfiguration(servers)

                // Unified Plan is needed for the addTransceiver calls below. Gathering goes on
                // after the first pass so network changes bring new candidates; relay candidates
                // are allowed, all media share one transport with RTCP muxed, and TCP candidates
                // are dropped, leaving UDP.
                rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
                rtcConfig.continualGatheringPolicy =
                    PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY
                rtcConfig.iceTransportsType = PeerConnection.IceTransportsType.ALL
                rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE
                rtcConfig.keyType = PeerConnection.KeyType.ECDSA
                rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE
                rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED

                logging.AppLogger.log("RTCConfiguration: IceServers=${rtcConfig.iceServers.size}", "BDS")

                val sdpConstraints = MediaConstraints()

                sdpConstraints.mandatory.add(
                    MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"),
                )

                // The one-second ping keeps the socket alive; OkHttp fails the socket when a pong
                // is missing, which reaches SignalingWebSocketListener.onFailure.
                val client = OkHttpClient
                    .Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .pingInterval(1, TimeUnit.SECONDS)
                    .build()

                // Opened before the offer is created, so the offer callback finds the socket; the
                // socket queues what is sent before it is open. Assigned before the
                // PeerConnectionObserver below is built, so it sends each candidate at once.
                socket = client.newWebSocket(request, SignalingWebSocketListener(viewModel))

                // The same observer object is kept as iceCandidateObserver and given to
                // createPeerConnection.
                val observer = app.meldatro.webrtc.PeerConnectionObserver(socket)
                iceCandidateObserver = observer
                peerConnection = peerConnectionFactory.createPeerConnection(
                    rtcConfig,
                    observer,
                )!!

                logging.AppLogger.log("PeerConnection created", "BDS")

                // Create audio track
                val audioSource = peerConnectionFactory.createAudioSource(MediaConstraints())
                val audioTrack = peerConnectionFactory.createAudioTrack("audio0", audioSource)
                audioTrack.setEnabled(true)

                this.audioTrack = audioTrack
                // Added as a send-and-receive transceiver on one audio m-line; the track is also
                // kept on the view model.
                peerConnection.addTransceiver(audioTrack)

                logging.AppLogger.log("Audio transceiver setup completed", "BDS")

                // Receive-only, so no local video is sent. The receiver's track exists before any
                // answer arrives; if it is not a VideoTrack, null is stored.
                videoTrack.setValue(
                    (
                        peerConnection
                            .addTransceiver(
                                MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO,
                                RtpTransceiver.RtpTransceiverInit(
                                    RtpTransceiver.RtpTransceiverDirection.RECV_ONLY,
                                ),
                            ).receiver
                            .track()
                        ) as? VideoTrack,
                )

                logging.AppLogger.log("Video transceiver setup completed", "BDS")

                logging.AppLogger.log("initializeWebRTC completed", "BDS")

                // Both transceivers exist first, so the offer has one audio and one video section;
                // adding one later would need a new offer. OfferSdpObserver takes over from here.
                peerConnection.createOffer(OfferSdpObserver(viewModel), sdpConstraints)
            }
        }
    }
}
