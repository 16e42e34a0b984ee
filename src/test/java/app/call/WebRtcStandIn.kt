/*
 * Plays WebRTC's native side for Robolectric. The shadows below answer the library's native calls
 * with plain objects kept in WebRtcStandIn under numeric handles, and the library's Java classes
 * carry those handles as they would native pointers. The factory shadow creates peers. The
 * peer-connection shadow adds transceivers, writes offers, keeps descriptions and candidates and
 * reports back to the app's observer. The transceiver, receiver and track shadows lead a receiver
 * back to its track's kind and id.
 */
package app.call

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStreamTrack
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RtpReceiver
import org.webrtc.RtpTransceiver
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong

/**
 * WebRTC's native engine (stream-webrtc-android's JNI library cannot load in the test JVM), as a
 * plain stand-in of its native side: the library's Java classes run as they are (`org.webrtc` is
 * instrumented, so natives without a shadow do nothing) over native objects kept here by handle.
 * A peer connection makes an offer from its transceivers, gathers one host candidate per media
 * section when its local description is set, and keeps the remote description and candidates it
 * is given; its callbacks come on one signalling thread, as the library's do.
 */
object WebRtcStandIn {
    /**
     * Handles start at 1 and only grow, and nothing is ever removed from objects, so a handle
     * stays valid for the whole run; putting one object twice gives two handles.
     */
    private val handles = AtomicLong(1)
    private val objects = ConcurrentHashMap<Long, Any>()
    private val signalling = Executors.newSingleThreadExecutor { Thread(it, "webrtc-signalling").apply { isDaemon = true } }
    /**
     * Set by the first task the executor runs and read from any thread, hence volatile; until then
     * it is null and onSignalling always queues.
     */
    @Volatile private var signallingThread: Thread? = null

    fun put(native: Any): Long = handles.getAndIncrement().also { objects[it] = native }

    /**
     * A handle never put gives null; a handle holding another type fails only where the caller
     * uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(handle: Long): T = objects[handle] as T

    /** Runs [work] on the signalling thread: at once when called there, as the library's callbacks run in order. */
    fun onSignalling(work: () -> Unit) {
        // Running inline matters when a callback already on the signalling thread makes another
        // native call: that work runs before the callback returns instead of queueing behind later
        // tasks, keeping callbacks in order.
        if (Thread.currentThread() == signallingThread) work() else signalling.execute { signallingThread = Thread.currentThread(); work() }
    }

    class Track(val id: String, val kind: String)
    /**
     * receiverTrack is the handle of a Track made for the receiving side when the transceiver is
     * added.
     */
    class Transceiver(val kind: String, val direction: RtpTransceiver.RtpTransceiverDirection, val receiverTrack: Long)
    class Peer(val observer: PeerConnection.Observer) {
        val transceivers = mutableListOf<Transceiver>()
        var local: SessionDescription? = null
        var remote: SessionDescription? = null
        val remoteCandidates = mutableListOf<IceCandidate>()
        var closed = false
        /**
         * iceUfrag is the first 8 characters of a random UUID and icePwd a random UUID's 32 hex
         * digits; both stay the same in every section of every offer from this peer.
         */
        val iceUfrag = UUID.randomUUID().toString().take(8)
        val icePwd = UUID.randomUUID().toString().replace("-", "")
    }

    fun transceiver(peer: Peer, kind: String, direction: RtpTransceiver.RtpTransceiverDirection): RtpTransceiver {
        // The transceiver's place in peer.transceivers becomes its mid in the offer and the index
        // of its local candidate.
        val transceiver = Transceiver(kind, direction, put(Track(UUID.randomUUID().toString(), kind)))
        peer.transceivers += transceiver
        // The real RtpTransceiver is built by reflection around the new handle, so the library's
        // Java code works on it as on a native one.
        return ReflectionHelpers.callConstructor(RtpTransceiver::class.java, ClassParameter.from(Long::class.javaPrimitiveType, put(transceiver)))
    }

    /** An offer with one bundled media section per transceiver, in the order they were added. */
    fun offer(peer: Peer): String = buildString {
        append("v=0\r\no=- ${System.nanoTime()} 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n")
        append("a=group:BUNDLE ${peer.transceivers.indices.joinToString(" ")}\r\n")
        peer.transceivers.forEachIndexed { mid, t ->
            val codec = if (t.kind == "audio") "111" to "opus/48000/2" else "96" to "VP8/90000"
            // Audio sections carry payload type 111 with opus, every other kind 96 with VP8; with
            // two transceivers the group line above reads "a=group:BUNDLE 0 1".
            append("m=${t.kind} 9 UDP/TLS/RTP/SAVPF ${codec.first}\r\nc=IN IP4 0.0.0.0\r\n")
            append("a=ice-ufrag:${peer.iceUfrag}\r\na=ice-pwd:${peer.icePwd}\r\na=ice-options:trickle\r\n")
            // The fingerprint is icePwd in two-character groups joined by colons and upper-cased,
            // so a password starting "3fa9" gives "3F:A9:…".
            append("a=fingerprint:sha-256 ${peer.icePwd.chunked(2).joinToString(":").uppercase()}\r\na=setup:actpass\r\n")
            // The direction attribute is the enum name lower-cased without underscores: SEND_RECV
            // gives a=sendrecv and RECV_ONLY gives a=recvonly.
            append("a=mid:$mid\r\na=${t.direction.name.lowercase().replace("_", "")}\r\na=rtcp-mux\r\n")
            append("a=rtpmap:${codec.first} ${codec.second}\r\n")
        }
    }
}

/**
 * Returning true from load makes the library treat its native library as loaded, though nothing is
 * loaded.
 */
@Implements(className = "org.webrtc.NativeLibrary\$DefaultLoader")
class ShadowNativeLibraryLoader {
    /** The stand-in is the native library. */
    @Implementation
    fun load(name: String): Boolean = true
}

@Implements(PeerConnectionFactory::class)
class ShadowPeerConnectionFactory {
    companion object {
        /**
         * None of the factory's options are read; the factory wraps a handle whose object is the
         * string "factory".
         */
        @JvmStatic
        @Implementation
        fun nativeCreatePeerConnectionFactory(
            context: android.content.Context?, options: PeerConnectionFactory.Options?, audioDeviceModule: Long,
            audioEncoderFactory: Long, audioDecoderFactory: Long, videoEncoderFactory: org.webrtc.VideoEncoderFactory?,
            videoDecoderFactory: org.webrtc.VideoDecoderFactory?, audioProcessing: Long, fecControllerFactory: Long,
            networkControllerFactory: Long, networkStatePredictorFactory: Long, neteqFactory: Long,
        ): PeerConnectionFactory = ReflectionHelpers.callConstructor(
            PeerConnectionFactory::class.java, ClassParameter.from(Long::class.javaPrimitiveType, WebRtcStandIn.put("factory")))

        /**
         * observer is the handle nativeCreatePeerConnectionObserver returned; the new Peer keeps
         * the resolved observer for its callbacks, and the configuration and constraints are not
         * read.
         */
        @JvmStatic
        @Implementation
        fun nativeCreatePeerConnection(
            factory: Long, config: PeerConnection.RTCConfiguration, constraints: MediaConstraints?, observer: Long,
            verifier: org.webrtc.SSLCertificateVerifier?,
        ): Long = WebRtcStandIn.put(WebRtcStandIn.Peer(WebRtcStandIn.get(observer)))

        @JvmStatic
        @Implementation
        fun nativeCreateAudioSource(factory: Long, constraints: MediaConstraints?): Long = WebRtcStandIn.put("audio source")

        @JvmStatic
        @Implementation
        fun nativeCreateAudioTrack(factory: Long, id: String, source: Long): Long = WebRtcStandIn.put(WebRtcStandIn.Track(id, "audio"))
    }
}

@Implements(PeerConnection::class)
class ShadowPeerConnection {
    @RealObject
    lateinit var real: PeerConnection

    /**
     * Read from the real object's nativePeerConnection field on every access, so it is the Peer
     * created along with that connection.
     */
    val peer: WebRtcStandIn.Peer get() = WebRtcStandIn.get(ReflectionHelpers.getField<Long>(real, "nativePeerConnection"))

    @Implementation
    fun nativeAddTransceiverWithTrack(track: Long, init: RtpTransceiver.RtpTransceiverInit): RtpTransceiver =
        WebRtcStandIn.transceiver(peer, WebRtcStandIn.get<WebRtcStandIn.Track>(track).kind, direction(init))

    @Implementation
    fun nativeAddTransceiverOfType(type: MediaStreamTrack.MediaType, init: RtpTransceiver.RtpTransceiverInit): RtpTransceiver =
        WebRtcStandIn.transceiver(peer, if (type == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO) "audio" else "video", direction(init))

    private fun direction(init: RtpTransceiver.RtpTransceiverInit) = ReflectionHelpers.getField<RtpTransceiver.RtpTransceiverDirection>(init, "direction")

    @Implementation
    fun nativeCreateOffer(observer: SdpObserver, constraints: MediaConstraints?) {
        // The Peer is resolved on the calling thread, before the work moves to the signalling
        // thread.
        val peer = peer
        // The offer goes only to the observer; nothing is stored until the app sets it as the
        // local description.
        WebRtcStandIn.onSignalling { observer.onCreateSuccess(SessionDescription(SessionDescription.Type.OFFER, WebRtcStandIn.offer(peer))) }
    }

    @Implementation
    fun nativeSetLocalDescription(observer: SdpObserver, description: SessionDescription) {
        val peer = peer
        WebRtcStandIn.onSignalling {
            peer.local = description
            observer.onSetSuccess()
            peer.observer.onIceGatheringChange(PeerConnection.IceGatheringState.GATHERING)
            // Candidates come after onSetSuccess, one per transceiver: mid 0 gives candidate 1 on
            // port 50000 and mid 1 gives candidate 2 on port 50001, all on 127.0.0.1.
            peer.transceivers.indices.forEach { mid ->
                peer.observer.onIceCandidate(IceCandidate("$mid", mid, "candidate:${mid + 1} 1 udp 2122260223 127.0.0.1 ${50000 + mid} typ host"))
            }
            peer.observer.onIceGatheringChange(PeerConnection.IceGatheringState.COMPLETE)
        }
    }

    @Implementation
    fun nativeSetRemoteDescription(observer: SdpObserver, description: SessionDescription) {
        val peer = peer
        WebRtcStandIn.onSignalling {
            peer.remote = description
            observer.onSetSuccess()
            // The signalling state goes to STABLE whatever the description's type.
            peer.observer.onSignalingChange(PeerConnection.SignalingState.STABLE)
        }
    }

    @Implementation
    fun nativeAddIceCandidate(sdpMid: String, sdpMLineIndex: Int, sdp: String): Boolean {
        // Every candidate is kept, even one that arrives before the remote description, under the
        // Peer's lock.
        synchronized(peer) { peer.remoteCandidates += IceCandidate(sdpMid, sdpMLineIndex, sdp) }
        // The return value says whether a remote description was already set when the candidate
        // came in.
        return peer.remote != null
    }

    @Implementation
    fun nativeGetLocalDescription(): SessionDescription? = peer.local

    @Implementation
    fun nativeGetRemoteDescription(): SessionDescription? = peer.remote

    @Implementation
    fun nativeClose() {
        // Only the flag changes: no observer callback follows a close.
        peer.closed = true
    }

    companion object {
        /**
         * Registers the app's Java observer under a new handle, which nativeCreatePeerConnection
         * later resolves.
         */
        @JvmStatic
        @Implementation
        fun nativeCreatePeerConnectionObserver(observer: PeerConnection.Observer): Long = WebRtcStandIn.put(observer)
    }
}

@Implements(RtpTransceiver::class)
class ShadowRtpTransceiver {
    companion object {
        /**
         * Each call registers the same Transceiver again under a new handle, which the returned
         * receiver carries.
         */
        @JvmStatic
        @Implementation
        fun nativeGetReceiver(transceiver: Long): RtpReceiver =
            RtpReceiver(WebRtcStandIn.put(WebRtcStandIn.get<WebRtcStandIn.Transceiver>(transceiver)))
    }
}

@Implements(RtpReceiver::class)
class ShadowRtpReceiver {
    companion object {
        /**
         * A receiver's track is the one made for its transceiver, so a receiving video track
         * reports kind video.
         */
        @JvmStatic
        @Implementation
        fun nativeGetTrack(receiver: Long): Long = WebRtcStandIn.get<WebRtcStandIn.Transceiver>(receiver).receiverTrack
    }
}

@Implements(MediaStreamTrack::class)
class ShadowMediaStreamTrack {
    companion object {
        @JvmStatic
        @Implementation
        fun nativeGetKind(track: Long): String = WebRtcStandIn.get<WebRtcStandIn.Track>(track).kind

        @JvmStatic
        @Implementation
        fun nativeGetId(track: Long): String = WebRtcStandIn.get<WebRtcStandIn.Track>(track).id
    }
}
