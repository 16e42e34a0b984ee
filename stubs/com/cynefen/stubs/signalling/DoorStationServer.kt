// Replacement for the door station's call signalling, the WebSocket server a call push's
// presignedUrl names: a JDK socket server on 127.0.0.1 (ephemeral port) that takes the app's
// SDP_OFFER and ICE_CANDIDATE messages (base64 JSON payloads) and answers as the door station does:
// an SDP answer made from the offer, then its own host candidates, base64 JSON in messagePayload.
package com.cynefen.stubs.signalling

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.DataInputStream
import java.io.IOException
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

class DoorStationServer : AutoCloseable {
    private val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    private val clientId = "door-station-" + UUID.randomUUID()
    private val iceUfrag = UUID.randomUUID().toString().take(8)
    private val icePwd = UUID.randomUUID().toString().replace("-", "")

    /** The SDP of each offer received, in order. */
    val offers = CopyOnWriteArrayList<String>()
    /** The app's candidates received (their candidate lines), and whether it ended them. */
    val candidates = CopyOnWriteArrayList<String>()
    @Volatile var endOfCandidates = false
    /** The answers sent (their SDP). */
    val answers = CopyOnWriteArrayList<String>()
    /** The close code of each connection the app closed. */
    val closes = CopyOnWriteArrayList<Int>()
    /** Calls connected so far. */
    @Volatile var connections = 0

    /** The presigned URL a call push carries. */
    fun url(path: String = "call"): String = "ws://127.0.0.1:${server.localPort}/$path"

    fun start(): DoorStationServer = apply {
        thread(isDaemon = true, name = "door-station") {
            while (true) {
                val socket = try { server.accept() } catch (e: IOException) { break }
                thread(isDaemon = true, name = "door-station-call") {
                    try { serve(socket) } catch (e: IOException) { /* the app's side went away */ }
                }
            }
        }
    }

    override fun close() = server.close()

    private fun serve(socket: Socket) = socket.use {
        val input = DataInputStream(it.getInputStream().buffered())
        val output = it.getOutputStream()
        val headers = generateSequence { readLine(input) }.takeWhile { line -> line.isNotEmpty() }.toList()
        // Only the key is read from the handshake. The Upgrade, Connection and version headers go
        // unchecked, whereas a WebSocket server rejects a bad upgrade with an HTTP error.
        val key = headers.first { h -> h.startsWith("Sec-WebSocket-Key:", true) }.substringAfter(':').trim()
        val accept = Base64.getEncoder().encodeToString(
            MessageDigest.getInstance("SHA-1").digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray()))
        output.write("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: $accept\r\n\r\n".toByteArray())
        output.flush()
        connections++
        while (true) {
            // Frames are taken one by one: FIN and reserved bits are not read, unmasked frames are
            // accepted, and continuation, binary and unknown opcodes are dropped. The WebSocket
            // protocol instead joins fragments and fails the connection on unmasked client frames
            // or unknown opcodes.
            val first = input.read()
            if (first < 0) return
            val second = input.readUnsignedByte()
            val length = when (val l = second and 0x7f) { 126 -> input.readUnsignedShort(); 127 -> input.readLong().toInt(); else -> l }
            val mask = if (second and 0x80 != 0) ByteArray(4).also(input::readFully) else ByteArray(4)
            val payload = ByteArray(length).also(input::readFully)
            for (i in payload.indices) payload[i] = (payload[i].toInt() xor mask[i % 4].toInt()).toByte()
            when (first and 0x0f) {
                0x1 -> onText(String(payload), output)
                0x8 -> {
                    closes += if (payload.size >= 2) ((payload[0].toInt() and 0xff) shl 8) or (payload[1].toInt() and 0xff) else 1005
                    send(output, 0x8, payload)
                    return
                }
                0x9 -> send(output, 0xA, payload)
            }
        }
    }

    private fun onText(text: String, output: OutputStream) {
        val message = JsonParser.parseString(text).asJsonObject
        if (!message.has("messagePayload")) {
            if (message.get("type")?.asString == "endOfCandidates") endOfCandidates = true
            return
        }
        // Offers come in the standard base64 alphabet, candidates in the URL-safe one.
        val payload = JsonParser.parseString(String(Base64.getDecoder().decode(
            message.get("messagePayload").asString.replace('-', '+').replace('_', '/')))).asJsonObject
        when (message.get("action")?.asString) {
            "SDP_OFFER" -> {
                val offer = payload.get("sdp").asString
                offers += offer
                val answer = answerTo(offer)
                answers += answer
                send(output, "SDP_ANSWER", JsonObject().apply { addProperty("type", "answer"); addProperty("sdp", answer) })
                mids(offer).forEachIndexed { index, mid ->
                    send(output, "ICE_CANDIDATE", JsonObject().apply {
                        // These candidates name the signalling socket's TCP port, and nothing here
                        // binds UDP, unlike an ICE agent, whose host candidates are addresses it
                        // has bound.
                        addProperty("candidate", "candidate:${index + 1} 1 udp 2122260223 127.0.0.1 ${server.localPort} typ host")
                        addProperty("sdpMid", mid)
                        addProperty("sdpMLineIndex", index)
                    })
                }
            }
            "ICE_CANDIDATE" -> candidates += payload.get("candidate").asString
        }
    }

    private fun mids(sdp: String) = sdp.lines().filter { it.startsWith("a=mid:") }.map { it.removePrefix("a=mid:").trim() }

    /**
     * The answer to [offer]: the same media sections and codecs, the station's own ICE credentials
     * and fingerprint, the DTLS role taken as active, and each direction seen from the station.
     */
    private fun answerTo(offer: String): String {
        // The fingerprint hashes clientId, not a certificate, and no DTLS runs here, whereas a
        // DTLS endpoint's SDP fingerprint is the hash of the certificate it presents.
        val fingerprint = MessageDigest.getInstance("SHA-256").digest(clientId.toByteArray()).joinToString(":") { "%02X".format(it) }
        return offer.lines().map { it.trimEnd() }.filter { it.isNotEmpty() && !it.startsWith("a=ssrc") && !it.startsWith("a=msid") }.map { line ->
            when {
                line.startsWith("o=") -> "o=- ${System.nanoTime()} 2 IN IP4 127.0.0.1"
                line.startsWith("a=ice-ufrag:") -> "a=ice-ufrag:$iceUfrag"
                line.startsWith("a=ice-pwd:") -> "a=ice-pwd:$icePwd"
                line.startsWith("a=fingerprint:") -> "a=fingerprint:sha-256 $fingerprint"
                line.startsWith("a=setup:") -> "a=setup:active"
                line == "a=sendonly" -> "a=recvonly"
                line == "a=recvonly" -> "a=sendonly"
                else -> line
            }
        }.joinToString("\r\n", postfix = "\r\n")
    }

    private fun send(output: OutputStream, messageType: String, payload: JsonObject) {
        val message = JsonObject().apply {
            addProperty("messageType", messageType)
            addProperty("messagePayload", Base64.getEncoder().encodeToString(payload.toString().toByteArray()))
            addProperty("senderClientId", clientId)
        }
        send(output, 0x1, message.toString().toByteArray())
    }

    @Synchronized
    private fun send(output: OutputStream, opcode: Int, payload: ByteArray) {
        output.write(0x80 or opcode)
        when {
            payload.size < 126 -> output.write(payload.size)
            payload.size < 65536 -> { output.write(126); output.write(payload.size shr 8); output.write(payload.size and 0xff) }
            else -> { output.write(127); for (shift in 56 downTo 0 step 8) output.write((payload.size.toLong() shr shift).toInt() and 0xff) }
        }
        output.write(payload)
        output.flush()
    }

    private fun readLine(input: DataInputStream): String {
        val line = StringBuilder()
        while (true) {
            val c = input.read()
            if (c < 0 || c == '\n'.code) return line.toString().trimEnd('\r')
            line.append(c.toChar())
        }
    }
}
