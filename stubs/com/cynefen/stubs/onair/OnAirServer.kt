// Replacement for the OnAir auth (oauth/token: invitation and refresh grants; the refresh token is
// an HMAC-signed JWT carrying user_id) and API (pass, sites, access points with offset paging,
// unlock, engage, reader commands) services, in memory on loopback.
package com.cynefen.stubs.onair

import com.cynefen.stubs.http.Call
import com.cynefen.stubs.http.LoopbackServer
import com.cynefen.stubs.http.Reply
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Answers token and API requests from in-memory sites, doors, passes and reader commands that the
 * add methods fill in. A POST to oauth/token needs the Basic client header. Its invitation grant
 * needs an email field equal to a stored pass id and an access_code equal to that pass's code.
 * Both grants issue a fresh random access token mapped to the pass, plus a refresh token signed
 * with HMAC-SHA256 under a key made per instance; on refresh, that token's user_name claim picks
 * the pass. Each api/ request finds its pass by the Bearer token, so after expire() that token's
 * calls get 401, while withdraw() only makes GET pass answer 404. Sites and access points are
 * narrowed to the pass's site and door ids and paged by ?offset in slices of pageSize. An unlock
 * succeeds only when the door is held and the body's credentialValue equals the pass id; it is
 * then appended to unlocks, as engage appends to engaged.
 */
class OnAirServer(private val clientId: String, private val clientSecret: String, private val pageSize: Int = 2) : LoopbackServer() {

    class Door(val id: Int, val name: String, val siteId: Int, val type: String = "door", val readerUid: String? = null)
    class Site(val id: Int, val name: String, val doors: MutableList<Door> = mutableListOf())
    class Pass(val passId: String, val code: String, val userId: String, val accountId: Long, val firstName: String, val lastName: String, val siteIds: List<Int>, val doorIds: Set<Int>)

    val sites = linkedMapOf<Int, Site>()
    private val passes = mutableMapOf<String, Pass>()
    private val accessTokens = mutableMapOf<String, String>()  // access token -> passId
    /** Each unlock that went through: (door id, pass id). */
    val unlocks = mutableListOf<Pair<Int, String>>()
    val engaged = mutableListOf<Pair<Int, String>>()
    private val hmacKey = UUID.randomUUID().toString().toByteArray()

    /** The auth base URL and the API base URL the SDK is configured with. */
    val authUrl get() = url("")
    val apiUrl get() = url("api/")

    fun addSite(id: Int, name: String, vararg doors: Pair<Int, String>) = apply {
        sites[id] = Site(id, name, doors.map { Door(it.first, it.second, id) }.toMutableList())
    }

    fun addPass(passId: String, code: String, userId: String, siteIds: List<Int>, doorIds: Set<Int>) = apply {
        passes[passId] = Pass(passId, code, userId, 7L, "Ada", "Lane", siteIds, doorIds)
    }

    /** A reader command (its id, name and the input device state it answers) on the doors it applies to. */
    class ReaderCommand(val id: String, val name: String, val inputDeviceState: Int, val doorIds: Set<Int>)
    val readerCommands = mutableListOf<ReaderCommand>()

    fun addReaderCommand(id: String, name: String, inputDeviceState: Int, vararg doorIds: Int) = apply {
        readerCommands.add(ReaderCommand(id, name, inputDeviceState, doorIds.toSet()))
    }

    /** Puts a Bluetooth reader (its uid) on a door of a site. */
    fun addReaderDoor(siteId: Int, id: Int, name: String, readerUid: String) = apply {
        sites.getValue(siteId).doors.add(Door(id, name, siteId, "door", readerUid))
    }

    /** The BLE credential issued with each pass (what its readers are given). */
    fun bleCredentialOf(passId: String) = "ble-" + passId

    /** Withdraws a pass: its tokens still authenticate, but the pass is no longer found. */
    fun withdraw(passId: String) = synchronized(this) { withdrawn.add(passId); Unit }
    private val withdrawn = mutableSetOf<String>()

    /** Makes an issued access token stop working, as when it expires. */
    fun expire(accessToken: String) = synchronized(this) { accessTokens.remove(accessToken); Unit }

    fun isValid(accessToken: String?) = synchronized(this) { accessTokens.containsKey(accessToken) }

    private fun b64(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    private fun sign(data: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(hmacKey, "HmacSHA256"))
        return b64(mac.doFinal(data.toByteArray()))
    }

    private fun refreshTokenFor(pass: Pass): String {
        val head = b64("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val body = b64(gson.toJson(mapOf("user_id" to pass.userId, "user_name" to pass.passId, "client_id" to clientId,
            "jti" to UUID.randomUUID().toString(), "exp" to System.currentTimeMillis() / 1000 + 86400)).toByteArray())
        return "$head.$body." + sign("$head.$body")
    }

    /** The pass a refresh token was signed for, or null when the signature or shape is wrong. */
    private fun passOfRefreshToken(token: String?): Pass? {
        val parts = token?.split('.') ?: return null
        if (parts.size != 3 || sign(parts[0] + "." + parts[1]) != parts[2]) return null
        val payload = String(Base64.getUrlDecoder().decode(parts[1]))
        val passId = com.google.gson.JsonParser.parseString(payload).asJsonObject.get("user_name").asString
        return passes[passId]
    }

    private fun tokensFor(pass: Pass): Map<String, Any> {
        val access = UUID.randomUUID().toString()
        accessTokens[access] = pass.passId
        return mapOf("access_token" to access, "refresh_token" to refreshTokenFor(pass), "token_type" to "bearer", "expires_in" to 3600)
    }

    private fun clientOk(call: Call): Boolean {
        val expected = "Basic " + Base64.getEncoder().encodeToString("$clientId:$clientSecret".toByteArray())
        return call.header("Authorization") == expected
    }

    override fun route(call: Call): Reply {
        val s = call.segments
        if (s == listOf("oauth", "token") && call.method == "POST") {
            if (!clientOk(call)) return error(401, mapOf("error" to "invalid_client"))
            val grant = call.query["grant_type"] ?: call.form()["grant_type"]
            return when (grant) {
                "invitation" -> {
                    val form = call.form()
                    val pass = passes[form["email"]]
                    if (pass == null || pass.code != form["access_code"]) error(400, mapOf("error" to "invalid_grant", "error_description" to "Bad credentials"))
                    else ok(tokensFor(pass))
                }
                "refresh_token" -> {
                    val pass = passOfRefreshToken(call.query["refresh_token"])
                        ?: return error(400, mapOf("error" to "invalid_grant", "error_description" to "Invalid refresh token"))
                    ok(tokensFor(pass))
                }
                else -> error(400, mapOf("error" to "unsupported_grant_type"))
            }
        }
        if (s.firstOrNull() != "api") return error(404, mapOf("message" to "Not found", "code" to 404))

        val passId = call.header("Authorization")?.removePrefix("Bearer ")?.let { accessTokens[it] }
            ?: return error(401, mapOf("message" to "Unauthorized", "code" to 401))
        var pass = passes.getValue(passId)
        val rest = s.drop(1)
        return when {
            call.method == "GET" && rest == listOf("pass") -> {
                call.query["passId"]?.let { id ->
                    val redeemed = passes[id]
                    if (redeemed == null || redeemed.code != call.query["passCode"]) return error(404, mapOf("message" to "A Cynefen Mobile Pass was not found for the current user.", "code" to 404))
                    pass = redeemed
                }
                if (pass.passId in withdrawn) return error(404, mapOf("message" to "A Cynefen Mobile Pass was not found for the current user.", "code" to 404))
                ok(passJson(pass))
            }
            call.method == "GET" && rest == listOf("sites") -> {
                val name = call.query["filter"]?.takeIf { it.isNotEmpty() }?.removePrefix("name__eq:")
                offsetPage(call, pass.siteIds.mapNotNull { sites[it] }.filter { name == null || it.name == name }.map { siteJson(it, pass) })
            }
            call.method == "GET" && rest.size == 2 && rest[0] == "sites" -> {
                val site = sites[rest[1].toIntOrNull()]?.takeIf { it.id in pass.siteIds } ?: return error(404, mapOf("message" to "Site not found", "code" to 404))
                ok(siteJson(site, pass))
            }
            call.method == "GET" && rest.size == 3 && rest[0] == "sites" && rest[2] == "access-points" -> {
                val site = sites[rest[1].toIntOrNull()]?.takeIf { it.id in pass.siteIds } ?: return error(404, mapOf("message" to "Site not found", "code" to 404))
                val name = call.query["filter"]?.takeIf { it.isNotEmpty() }?.removePrefix("name__eq:")
                offsetPage(call, site.doors.filter { it.id in pass.doorIds && (name == null || it.name == name) }.map { doorJson(it, site) })
            }
            call.method == "GET" && rest.size == 2 && rest[0] == "access-points" -> {
                val door = door(rest[1])?.takeIf { it.id in pass.doorIds } ?: return error(404, mapOf("message" to "Access point not found", "code" to 404))
                ok(doorJson(door, sites.getValue(door.siteId)))
            }
            call.method == "POST" && rest.size == 3 && rest[0] == "access-points" && rest[2] == "unlock" -> {
                val door = door(rest[1]) ?: return error(404, mapOf("message" to "Access point not found", "code" to 404))
                val credential = call.json().get("credentialValue")?.takeIf { !it.isJsonNull }?.asString
                if (door.id !in pass.doorIds || credential != pass.passId) {
                    return error(403, mapOf("message" to "Pass has no permission for this access point", "code" to 403))
                }
                unlocks.add(door.id to pass.passId)
                Reply(204)
            }
            call.method == "GET" && rest == listOf("reader-commands") -> {
                // The reader commands of the doors asked for (deviceObjectIds) that the pass holds.
                val ids = call.query["deviceObjectIds"].orEmpty().split(',').mapNotNull { it.trim().toIntOrNull() }.filter { it in pass.doorIds }
                val found = readerCommands.filter { c -> c.doorIds.any { it in ids } }
                ok(mapOf("count" to found.size, "offset" to 0, "pageSize" to found.size, "data" to found.map { c ->
                    mapOf("id" to c.id, "name" to c.name, "inputDeviceState" to c.inputDeviceState, "readerCommandAccessPoints" to c.doorIds.map { mapOf("id" to it) })
                }))
            }
            call.method == "POST" && rest.size == 4 && rest[0] == "access-points" && rest[2] == "engage" -> {
                val door = door(rest[1])?.takeIf { it.id in pass.doorIds } ?: return error(403, mapOf("message" to "Forbidden", "code" to 403))
                engaged.add(door.id to rest[3])
                Reply(204)
            }
            else -> error(404, mapOf("message" to "Not found", "code" to 404))
        }
    }

    private fun door(id: String) = sites.values.flatMap { it.doors }.firstOrNull { it.id.toString() == id }

    /** {count, data, offset, pageSize}: the slice starting at ?offset. */
    private fun offsetPage(call: Call, all: List<Any>): Reply {
        val offset = call.query["offset"]?.toIntOrNull() ?: 0
        return ok(mapOf("count" to all.size, "offset" to offset, "pageSize" to pageSize, "data" to all.drop(offset).take(pageSize)))
    }

    private fun passJson(p: Pass) = mapOf(
        "passId" to p.passId, "accountId" to p.accountId, "accountName" to "Account ${p.accountId}", "firstName" to p.firstName,
        "lastName" to p.lastName, "enabled" to "true", "bleCredential" to bleCredentialOf(p.passId), "bleAuthTimeFrame" to 30, "sites" to p.siteIds.mapNotNull { sites[it] }.map { siteJson(it, p) },
    )

    private fun siteJson(site: Site, p: Pass) = mapOf(
        "id" to site.id, "siteName" to site.name,
        "accessPoints" to site.doors.filter { it.id in p.doorIds }.map { doorJson(it, site) },
    )

    private fun doorJson(d: Door, site: Site) = mapOf(
        "id" to d.id.toString(), "name" to d.name, "type" to d.type, "siteId" to site.id, "siteName" to site.name,
        "bluetoothReader" to d.readerUid?.let { mapOf("readerUid" to it) },
    )
}
