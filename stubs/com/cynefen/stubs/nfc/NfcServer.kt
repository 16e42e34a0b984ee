// Replacement for the NFC credential service (tap/status, tap/provision, credentials unlink), in memory on loopback: passes are known by their bearer token; a credential is issued once per eligible pass and unlinked by user and account.
package com.cynefen.stubs.nfc

import com.cynefen.stubs.http.Call
import com.cynefen.stubs.http.LoopbackServer
import com.cynefen.stubs.http.Reply
import java.util.UUID

class NfcServer : LoopbackServer() {

    class Pass(val userId: String, val accountId: String, var accountNfcEnabled: Boolean, var passNfcEnabled: Boolean) {
        /** The card id of the credential in the wallet, null while none is. */
        var cardId: String? = null
        /** The provisioning blobs received for this pass, in order. */
        val blobs = mutableListOf<String>()
    }

    /**
     * Passes exist only in this map, so they are lost when the server closes, and a token gets
     * past the 401 below only after addPass has registered it.
     */
    private val passes = mutableMapOf<String, Pass>()

    /** Makes a pass known under its access token. */
    fun addPass(accessToken: String, userId: String, accountId: String, accountNfcEnabled: Boolean = true, passNfcEnabled: Boolean = true): Pass =
        synchronized(this) { Pass(userId, accountId, accountNfcEnabled, passNfcEnabled).also { passes[accessToken] = it } }

    private fun eligible(p: Pass) = p.accountNfcEnabled && p.passNfcEnabled

    override fun route(call: Call): Reply {
        val token = call.header("Authorization")?.removePrefix("Bearer ")?.trim()
        val pass = passes[token] ?: return error(401, mapOf("message" to "Unauthorized", "code" to 401))
        val path = call.segments.joinToString("/")
        return when {
            call.method == "GET" && path == "tap/status" -> ok(mapOf(
                "showAddToWallet" to (eligible(pass) && pass.cardId == null),
                "detail" to mapOf(
                    "accountNfcEnabled" to pass.accountNfcEnabled,
                    "passNfcEnabled" to pass.passNfcEnabled,
                    "hasAvailableNfcPasses" to (pass.cardId == null),
                    "noActiveOrSuspendedBundles" to (pass.cardId == null),
                ),
            ))
            call.method == "POST" && path == "tap/provision" -> {
                val blob = call.json().get("deviceProvisioningBlob")?.takeIf { !it.isJsonNull }?.asString
                when {
                    blob.isNullOrEmpty() -> error(400, mapOf("message" to "deviceProvisioningBlob is required", "code" to 400))
                    !eligible(pass) -> error(403, mapOf("message" to "NFC is not enabled for this pass", "code" to 403))
                    pass.cardId != null -> error(409, mapOf("message" to "A credential is already in the wallet", "code" to 409))
                    else -> {
                        pass.blobs.add(blob)
                        val cardId = UUID.randomUUID().toString()
                        pass.cardId = cardId
                        ok(mapOf("cardId" to cardId, "digitizationReference" to url("wallet/digitize/$cardId")))
                    }
                }
            }
            call.method == "POST" && path == "v1/users/accounts/credentials/unlink" -> {
                val accounts = call.json().getAsJsonArray("userAccounts") ?: return error(400, mapOf("message" to "userAccounts is required"))
                val targets = accounts.map { it.asJsonObject }.mapNotNull { a ->
                    passes.values.firstOrNull { it.userId == a.get("userId")?.asString && it.accountId == a.get("accountObjectId")?.asString }
                }
                val linked = targets.filter { it.cardId != null }
                if (linked.isEmpty()) return error(404, mapOf("message" to "No NFC credential for these accounts", "code" to 404))
                linked.forEach { it.cardId = null }
                ok("")
            }
            else -> error(404, mapOf("message" to "Not found: ${call.method} $path"))
        }
    }
}
