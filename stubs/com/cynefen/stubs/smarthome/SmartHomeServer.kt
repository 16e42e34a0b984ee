// Replacement for the smart-home service the SDK calls (login, token refresh, devices and their
// actions, logs, guest access, user, mobile pass, Firebase token), in memory on loopback; it keeps
// each device's live state in its own Firebase database, where the app watches it.
package com.cynefen.stubs.smarthome

import com.cynefen.stubs.http.Call
import com.cynefen.stubs.http.LoopbackServer
import com.cynefen.stubs.http.Reply
import android.os.Handler
import android.os.Looper
import com.google.firebase.FirebaseApp
import com.google.firebase.database.FirebaseDatabase
import java.util.UUID

/**
 * [database] is the service's own Firebase database (the app opens it as its "BSH-Firebase" app),
 * looked up when a device changes; null while the app has not opened it.
 */
class SmartHomeServer(
    private val pageSize: Int = 2,
    private val database: () -> FirebaseDatabase? = {
        runCatching { FirebaseDatabase.getInstance(FirebaseApp.getInstance("BSH-Firebase")) }.getOrNull()
    },
) : LoopbackServer() {

    class Account(val username: String, val password: String, var firstName: String, var lastName: String, var email: String, var phone: String)

    /** A device as the service keeps it: the JSON fields of v2/device. */
    class Device(val id: Int, val type: String, val name: String, var state: String, val property: List<Int> = listOf(1)) {
        var level: Int? = null
        var temperature: Int? = null
        var settings: MutableMap<String, Any?>? = null

        /** The live state as the service's database holds it (properties/{p}/devices/{id}). */
        fun live(): Map<String, Any?> = mapOf("type" to type, "name" to name, "state" to state, "battery" to 100, "temperature" to temperature) + (settings ?: emptyMap())
    }

    class Access(val id: Int, var startTime: String?, var endTime: String?, var property: List<Int>, var firstName: String?, var lastName: String?, val code: String)

    private val accounts = mutableMapOf<String, Account>()
    private val accessTokens = mutableMapOf<String, String>()   // access token -> username
    private val refreshTokens = mutableMapOf<String, String>()  // refresh token -> username
    private val sessions = mutableMapOf<String, String>()       // every access token issued -> its refresh token
    val devices = linkedMapOf<Int, Device>()
    val logs = mutableListOf<Map<String, Any?>>()
    val accesses = linkedMapOf<Int, Access>()
    val resetRequests = mutableListOf<String>()
    private var nextId = 100

    /** While set, a lock or unlock command waits for it before it answers (a lock slow to report back). */
    @Volatile var lockAnswers: java.util.concurrent.CountDownLatch? = null

    /** While set, the devices' changes wait here for the test to write them (a device slow to report back); the service still answers at once. */
    @Volatile var heldReports: MutableList<Runnable>? = null

    fun addAccount(username: String, password: String) = apply {
        accounts[username] = Account(username, password, "Ada", "Lane", username, "")
    }

    fun addDevice(id: Int, type: String, name: String, state: String) = apply { devices[id] = Device(id, type, name, state) }

    /** A thermostat with its mode, fan and setpoints, and the temperature it reads. */
    fun addThermostat(id: Int, name: String, mode: String, high: Int, low: Int, temperature: Int) = apply {
        devices[id] = Device(id, "thermostat", name, mode).also { it.settings = mutableMapOf("mode" to mode, "fan" to "auto", "high" to high, "low" to low); it.temperature = temperature }
    }

    /**
     * Writes the devices' live state to the service's database, as the service does on every
     * change; the database's listeners hear it on the app's main thread, as Firebase delivers.
     */
    private fun publish(vararg changed: Device) {
        val db = database() ?: return
        val values = changed.associate { "properties/${it.property.first()}/devices/${it.id}" to it.live() }
        val report = Runnable { db.getReference().updateChildren(values) }
        heldReports?.add(report) ?: Handler(Looper.getMainLooper()).post(report)
    }

    /** Makes an issued access token stop working, as when it expires. */
    fun expire(accessToken: String) = synchronized(this) { accessTokens.remove(accessToken); Unit }

    fun isValid(accessToken: String) = synchronized(this) { accessTokens.containsKey(accessToken) }

    /** A new access token; the refresh token stays the session's for its life. */
    private fun issue(username: String, session: String? = null): Map<String, Any> {
        val access = UUID.randomUUID().toString().replace("-", "")
        val refresh = session ?: UUID.randomUUID().toString().replace("-", "")
        accessTokens[access] = username
        refreshTokens[refresh] = username
        sessions[access] = refresh
        return mapOf("token" to access, "refresh_token" to refresh, "firebase_token" to "fb-$access", "expires_on" to "2099-01-01T00:00:00Z")
    }

    override fun route(call: Call): Reply {
        val s = call.segments
        val v = s.getOrNull(0)
        val what = s.getOrNull(1)
        when {
            call.method == "POST" && v == "v2" && what == "login" -> {
                val body = call.json()
                val account = accounts[body.get("username")?.asString]
                if (account == null || account.password != body.get("password")?.asString) {
                    return error(400, mapOf("non_field_errors" to listOf("Unable to log in with provided credentials.")))
                }
                return ok(issue(account.username))
            }
            call.method == "POST" && v == "v2" && what == "refresh_token" -> {
                val body = call.json()
                val refresh = body.get("refresh_token")?.asString
                val oldAccess = body.get("token")?.asString
                val username = refreshTokens[refresh]
                if (username == null || sessions[oldAccess] != refresh) {
                    return error(401, mapOf("detail" to "Invalid refresh token."))
                }
                accessTokens.remove(oldAccess)
                return ok(issue(username, refresh))
            }
            call.method == "POST" && v == "v2" && what == "password" -> {
                val email = call.json().get("email")?.asString ?: return error(400, mapOf("email" to listOf("This field is required.")))
                resetRequests.add(email)
                return ok(mapOf("detail" to "Password reset e-mail has been sent."))
            }
        }

        val user = call.header("Authorization")?.removePrefix("Token ")?.let { accessTokens[it] }
            ?: return error(403, mapOf("detail" to "Invalid token."))
        val account = accounts.getValue(user)

        return when {
            call.method == "GET" && v == "v2" && what == "device" && s.size == 2 -> {
                publish(*devices.values.toTypedArray())
                page(call, devices.values.map { deviceJson(it) })
            }
            call.method == "PUT" && v == "v2" && what == "device" && s.size == 4 -> {
                val device = devices[s[2].toIntOrNull()] ?: return error(404, mapOf("detail" to "Not found."))
                val action = s[3]
                when (action) {
                    "lock", "unlock" -> if (!device.type.contains("lock") && device.type != "garage_door") return error(400, mapOf("detail" to "Device cannot $action.")) else lockAnswers?.await(60, java.util.concurrent.TimeUnit.SECONDS)
                    "on", "off" -> if (device.type != "switch" && device.type != "dimmer") return error(400, mapOf("detail" to "Device cannot turn $action."))
                    "set_level" -> {
                        if (device.type != "dimmer") return error(400, mapOf("detail" to "Device has no level."))
                        val level = call.json().get("level").asInt
                        if (level > 0) device.level = level
                        // A dimmer's state is its level in percent ("0" when off).
                        device.state = level.toString()
                        publish(device)
                        log(device, "level $level", user)
                        return ok(mapOf("message" to "Level set to $level"))
                    }
                    else -> return error(404, mapOf("detail" to "Not found."))
                }
                // Locks and garage doors are "secured" or "unsecured"; a dimmer turned on goes back
                // to its last level.
                if (device.type == "dimmer" && action == "off") device.state.toIntOrNull()?.takeIf { it > 0 }?.let { device.level = it }
                device.state = when {
                    action == "lock" -> "secured"
                    action == "unlock" -> "unsecured"
                    device.type == "dimmer" -> if (action == "on") (device.level ?: 100).toString() else "0"
                    else -> action
                }
                publish(device)
                log(device, action, user)
                ok(mapOf("message" to "Device ${device.id} ${device.state}"))
            }
            call.method == "PUT" && v == "v1" && what == "devices" && s.getOrNull(3) == "settings" -> {
                val device = devices[s[2].toIntOrNull()] ?: return error(404, mapOf("detail" to "Not found."))
                if (device.type != "thermostat") return error(400, mapOf("detail" to "Device has no settings."))
                val body = call.json()
                val settings = device.settings ?: mutableMapOf()
                for (key in listOf("mode", "fan", "high", "low")) {
                    val e = body.get(key)
                    if (e != null && !e.isJsonNull) settings[key] = if (key == "high" || key == "low") e.asInt else e.asString
                }
                device.settings = settings
                publish(device)
                log(device, "settings " + settings, user)
                ok("\"Settings updated\"")
            }
            call.method == "GET" && v == "v2" && what == "log" -> {
                val limit = call.query["limit"]?.toIntOrNull() ?: 10
                val device = call.query["device"]
                val all = logs.filter { device == null || it["device"].toString() == device }.reversed()
                page(call, all, limit)
            }
            call.method == "GET" && v == "v2" && what == "access" -> (listOf(ownAccessJson(account)) + accesses.values.map { accessJson(it) }).let { page(call, it, it.size) }
            call.method == "POST" && v == "v2" && what == "access" -> {
                val body = call.json()
                val id = nextId++
                val code = (100000 + (id * 7919) % 900000).toString()
                accesses[id] = Access(id, body.get("start_time")?.asString, body.get("end_time")?.asString,
                    body.getAsJsonArray("property")?.map { it.asInt } ?: emptyList(),
                    body.get("user_first_name")?.takeIf { !it.isJsonNull }?.asString,
                    body.get("user_last_name")?.takeIf { !it.isJsonNull }?.asString, code)
                Reply(201, gson.toJson(mapOf("code" to code)))
            }
            (call.method == "PATCH" || call.method == "DELETE") && v == "v2" && what == "access" -> {
                val id = s.getOrNull(2)?.toIntOrNull()
                val access = accesses[id] ?: return error(404, mapOf("detail" to "Not found."))
                if (call.method == "DELETE") {
                    accesses.remove(id)
                    return Reply(204)
                }
                val body = call.json()
                body.get("start_time")?.takeIf { !it.isJsonNull }?.let { access.startTime = it.asString }
                body.get("end_time")?.takeIf { !it.isJsonNull }?.let { access.endTime = it.asString }
                body.getAsJsonArray("property")?.let { a -> access.property = a.map { it.asInt } }
                body.get("user_first_name")?.takeIf { !it.isJsonNull }?.let { access.firstName = it.asString }
                body.get("user_last_name")?.takeIf { !it.isJsonNull }?.let { access.lastName = it.asString }
                ok("{}")
            }
            call.method == "GET" && v == "v2" && what == "user" -> ok(userJson(account))
            call.method == "PUT" && v == "v2" && what == "user" -> {
                val body = call.json()
                body.get("first_name")?.takeIf { !it.isJsonNull }?.let { account.firstName = it.asString }
                body.get("last_name")?.takeIf { !it.isJsonNull }?.let { account.lastName = it.asString }
                body.get("email")?.takeIf { !it.isJsonNull }?.let { account.email = it.asString }
                body.get("phone")?.takeIf { !it.isJsonNull }?.let { account.phone = it.asString }
                ok(userJson(account))
            }
            call.method == "GET" && v == "v2" && what == "firebase-token" -> ok(mapOf("token" to "fb-" + user))
            call.method == "GET" && v == "v2" && what == "mobile-pass" ->
                ok(mapOf("oauth" to mapOf("access_token" to "pass-access-$user", "refresh_token" to passRefreshToken(user), "expires_on" to "2099-01-01T00:00:00Z"), "pass_id" to "pass-$user"))
            else -> error(404, mapOf("detail" to "Not found."))
        }
    }


    /** The mobile pass's refresh token: an OnAir-style JWT whose payload names the pass's user, by id (unsigned here). */
    private fun passRefreshToken(user: String): String {
        fun b64(text: String) = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(text.toByteArray())
        val id = Math.floorMod(user.hashCode(), 1_000_000)
        return b64("""{"alg":"none","typ":"JWT"}""") + "." + b64("""{"user_id":"$id","user_name":"pass-$user"}""") + "."
    }

    /** Follows the page/limit query and fills next with the following page's URL. */
    private fun page(call: Call, all: List<Any?>, size: Int = pageSize): Reply {
        val page = call.query["page"]?.toIntOrNull() ?: 1
        val from = (page - 1) * size
        val items = all.drop(from).take(size)
        val next = if (from + size < all.size) url(call.path + "?page=" + (page + 1)) else null
        val previous = if (page > 1) url(call.path + "?page=" + (page - 1)) else null
        return ok(mapOf("count" to all.size, "next" to next, "previous" to previous, "results" to items))
    }

    private fun log(device: Device, event: String, user: String) {
        logs.add(mapOf("id" to logs.size + 1, "created_at" to String.format("2026-01-01T00:%02d:%02d.000Z", logs.size / 60, logs.size % 60), "event_data" to event, "device" to device.id, "user" to user.hashCode()))
    }

    private fun deviceJson(d: Device) = mapOf(
        "id" to d.id.toString(), "type" to d.type, "name" to d.name, "property" to d.property, "state" to d.state,
        "battery_level" to 100, "is_active" to true, "settings" to d.settings, "temperature" to d.temperature,
    )

    private fun accessJson(a: Access) = mapOf(
        "id" to a.id, "start_time" to a.startTime, "end_time" to a.endTime, "code" to a.code, "is_code" to true,
        "property" to a.property, "user_first_name" to a.firstName, "user_last_name" to a.lastName, "is_active" to true, "user_id" to 100000 + a.id,
    )

    /** The account owner's own access to their property, listed with the guests' (its code is the owner's, not a guest door code). */
    private fun ownAccessJson(a: Account) = mapOf(
        "id" to 1, "start_time" to null, "end_time" to null, "code" to (100000 + Math.floorMod(a.username.hashCode(), 900000)).toString(),
        "is_code" to false, "property" to listOf(1), "user_id" to a.username.hashCode(), "user_first_name" to a.firstName,
        "user_last_name" to a.lastName, "user_email" to a.email, "is_active" to true,
    )

    private fun userJson(a: Account) = mapOf("id" to a.username.hashCode(), "first_name" to a.firstName, "last_name" to a.lastName, "email" to a.email, "phone" to a.phone)
}
