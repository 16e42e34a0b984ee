// Shared part of the replacement servers: a JDK HttpServer on 127.0.0.1, ephemeral port, with a
// small router and JSON (Gson) in and out.
package com.cynefen.stubs.http

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/** One incoming request as the handlers see it. */
class Call(val method: String, val path: String, val query: Map<String, String>, val headers: Map<String, String>, val body: String) {
    /** The path segments after the route's prefix, e.g. for "v2/device/7/lock": ["v2","device","7","lock"]. */
    val segments: List<String> = path.trim('/').split('/').filter { it.isNotEmpty() }

    fun json(): JsonObject = if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject

    /** Form fields of an application/x-www-form-urlencoded body. */
    fun form(): Map<String, String> = parseQuery(body)

    fun header(name: String): String? = headers.entries.firstOrNull { it.key.equals(name, true) }?.value
}

class Reply(val status: Int, val body: String = "", val contentType: String = "application/json")

abstract class LoopbackServer : AutoCloseable {
    protected val gson = Gson()
    /**
     * The server binds to the loopback address on a port the system picks, so only this device can
     * reach it and each instance gets a new port; take base URLs from url() rather than fixing
     * one.
     */
    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Every request received, "METHOD path?query", in order. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    init {
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { exchange -> handle(exchange) }
    }

    fun start(): LoopbackServer = apply { server.start() }

    /** The base URL to configure the SDK with, ending in "/". */
    fun url(path: String = ""): String = "http://127.0.0.1:${server.address.port}/" + path.trimStart('/')

    override fun close() = server.stop(0)

    protected abstract fun route(call: Call): Reply

    protected fun ok(body: Any?): Reply = Reply(200, if (body is String) body else gson.toJson(body))

    protected fun error(status: Int, body: Any): Reply = Reply(status, if (body is String) body else gson.toJson(body))

    protected fun toJson(value: Any?): JsonElement = gson.toJsonTree(value)

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val uri = exchange.requestURI
            val headers = exchange.requestHeaders.entries.associate { it.key to (it.value.firstOrNull() ?: "") }
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            requests.add(exchange.requestMethod + " " + uri.rawPath + (uri.rawQuery?.let { "?$it" } ?: ""))
            synchronized(this) { route(Call(exchange.requestMethod, uri.rawPath, parseQuery(uri.rawQuery ?: ""), headers, body)) }
        } catch (e: Exception) {
            Reply(500, "{\"message\":\"" + (e.message ?: e.javaClass.simpleName).replace("\"", "'") + "\"}")
        }
        val bytes = reply.body.toByteArray()
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) } else exchange.close()
    }
}

fun parseQuery(raw: String): Map<String, String> = raw.split('&').filter { it.isNotEmpty() }.associate {
    val k = it.substringBefore('=')
    val v = it.substringAfter('=', "")
    URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
}
