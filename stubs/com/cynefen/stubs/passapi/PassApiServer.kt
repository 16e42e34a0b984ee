// Replacement for the app's pass REST API (pass, pass/redeem, pass/addPass): one region's server, in memory, on loopback.
package com.cynefen.stubs.passapi

import com.google.firebase.auth.IdTokens
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

/**
 * Serves one region. Invitations (an access code sent to an email) are made by [invite]; redeeming
 * one gives the signed-in user its pass. The user's passes are published to the region's Realtime
 * Database under users/{uid}/credentials/{accountId}, where the app reads them, on redeem and on
 * every `GET pass`. Only ID tokens issued by the region's own Firebase app are accepted.
 */
class PassApiServer(private val databaseOf: () -> FirebaseDatabase) : AutoCloseable {
    constructor(database: FirebaseDatabase) : this({ database })

    /** The region's database, looked up when a request needs it (the app may make it after the server starts). */
    private val database: FirebaseDatabase get() = databaseOf()

    /** An invitation and, once redeemed, the pass it became. */
    class Invitation(val email: String, val accessCode: String, val accountId: Long, val pass: Map<String, Any?>) {
        @Volatile
        var redeemedBy: String? = null
    }

    private val gson = Gson()
    private val invitations = ConcurrentHashMap<String, Invitation>()
    private val passesByUser = ConcurrentHashMap<String, MutableMap<String, Map<String, Any?>>>()
    private val nextAccountId = java.util.concurrent.atomic.AtomicLong(1000)
    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Every request as "METHOD path", in the order they came. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    init {
        server.createContext("/pass") { exchange -> handle(exchange) }
        server.start()
    }

    /** The base URL the app is to be given for this region (ends with a slash, as Retrofit wants). */
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    /** Creates an invitation; [pass] is the credential as the database is to hold it (its numeric accountId is made when absent). */
    fun invite(email: String, accessCode: String, pass: Map<String, Any?> = emptyMap()): Invitation {
        val accountId = (pass["accountId"] as? Number)?.toLong() ?: nextAccountId.incrementAndGet()
        return Invitation(email, accessCode, accountId, pass + ("accountId" to accountId)).also { invitations[accessCode] = it }
    }

    fun passesOf(uid: String): Map<String, Map<String, Any?>> = passesByUser[uid]?.toMap() ?: emptyMap()

    override fun close() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        exchange.use {
            val path = exchange.requestURI.path.trimEnd('/')
            requests.add("${exchange.requestMethod} $path")
            val user = IdTokens.verify(exchange.requestHeaders.getFirst("id_token"))?.takeIf { it.appName == database.app.name }
            when {
                user == null -> error(exchange, 401, "unauthorized", "The id token is missing or not valid.")
                exchange.requestMethod == "GET" && path == "/pass" -> {
                    publish(user.uid)
                    reply(exchange, 200, gson.toJson(passesOf(user.uid).values))
                }
                exchange.requestMethod == "POST" && path == "/pass/redeem" -> redeem(exchange, user.uid)
                exchange.requestMethod == "POST" && path == "/pass/addPass" -> addPass(exchange, user.uid)
                else -> error(exchange, 404, "not_found", "No such endpoint.")
            }
        }
    }

    private fun redeem(exchange: HttpExchange, uid: String) {
        val email = exchange.requestHeaders.getFirst("email").orEmpty()
        val code = exchange.requestHeaders.getFirst("access_code").orEmpty()
        val invitation = invitations[code]
        when {
            invitation == null || !invitation.email.equals(email.trim(), ignoreCase = true) ->
                error(exchange, 404, "invalid_invitation", "The requested invitation is invalid.")
            synchronized(invitation) { invitation.redeemedBy != null || run { invitation.redeemedBy = uid; false } } ->
                error(exchange, 410, "already_redeemed", "The requested invitation has already been redeemed.")
            else -> {
                passesByUser.getOrPut(uid) { ConcurrentHashMap() }[invitation.accountId.toString()] = invitation.pass
                publish(uid)
                reply(exchange, 200, gson.toJson(mapOf("accountId" to invitation.accountId.toString())))
            }
        }
    }

    private fun addPass(exchange: HttpExchange, uid: String) {
        val body = try {
            gson.fromJson(exchange.requestBody.reader(), JsonObject::class.java)
        } catch (e: JsonParseException) {
            null
        }
        val refreshToken = body?.get("refreshToken")?.takeIf { it.isJsonPrimitive }?.asString
        if (refreshToken.isNullOrEmpty()) {
            error(exchange, 400, "invalid_request", "refreshToken is required.")
            return
        }
        val accountId = nextAccountId.incrementAndGet()
        // The pass is kept under the id of the user its refresh token (a JWT) names, as the app
        // reads it back when it unlinks the account; a token without one gets the account id.
        val passUser = runCatching {
            val payload = String(java.util.Base64.getUrlDecoder().decode(refreshToken.split('.')[1]))
            gson.fromJson(payload, JsonObject::class.java).get("user_id")?.asString
        }.getOrNull() ?: accountId.toString()
        passesByUser.getOrPut(uid) { ConcurrentHashMap() }[passUser] = mapOf("accountId" to accountId, "accountName" to "Smart home", "deviceId" to refreshToken)
        publish(uid)
        reply(exchange, 200, "{}")
    }

    /** Writes the user's passes where the app reads them. */
    private fun publish(uid: String) {
        val passes = passesOf(uid)
        if (passes.isNotEmpty()) database.getReference("users/$uid/credentials").updateChildren(passes)
    }

    private fun error(exchange: HttpExchange, status: Int, error: String, description: String) =
        reply(exchange, status, gson.toJson(mapOf("statusCode" to status, "message" to description, "error" to mapOf("error" to error, "error_description" to description))))

    private fun reply(exchange: HttpExchange, status: Int, json: String) {
        val bytes = json.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
