/*
 * Registers a device with an issuance server over HTTPS, refreshes its credentials, and requests
 * and queries a wallet for it. Each public call builds a JSON POST and sends it asynchronously
 * with OkHttp, then returns at once. When the reply arrives, the parsed body goes to a matching
 * process method, which writes results into the shared Credential or ServerIdentity state. Callers
 * learn every outcome only through NyxApiEvent posts on the default EventBus. register has to
 * succeed first, because refresh, wallet and queryWallet post ERROR without sending anything when
 * no ServerIdentity has been stored; wallet stores the walletId that queryWallet later reads.
 */
package com.cynefen.sdk.nfc.nyx.api

import android.content.Context
import com.cynefen.sdk.nfc.nyx.userdatastore.Credential
import com.cynefen.sdk.nfc.nyx.userdatastore.Identity
import com.cynefen.sdk.nfc.nyx.userdatastore.ServerIdentity
import com.cynefen.sdk.nfc.nyx.utilities.Tree
import org.greenrobot.eventbus.EventBus
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.Base64
import java.util.concurrent.TimeUnit

/**
 * A singleton, so every caller shares the one HTTP client and the one Credential and
 * ServerIdentity state that the callbacks write to.
 */
object NyxPublicApi : CredentialIssuanceServer {
    private const val BASE_URL = "https://issuance-server.example"
    private const val REGISTER_PATH = "/device/register"
    private const val REFRESH_PATH = "/device/refresh"
    private const val WALLET_PATH = "/device/wallet"
    private const val QUERY_WALLET_PATH = "/device/querywallet"
    private val JSON = "application/json; charset=utf-8".toMediaType()
    /**
     * 40 seconds applies to connect, read and write, and also to the whole call, so a slow server
     * fails through onFailure and posts ERROR.
     */
    private val timeout: Long = 40
    private val client = OkHttpClient.Builder()
        .connectTimeout(timeout, TimeUnit.SECONDS)
        .readTimeout(timeout, TimeUnit.SECONDS)
        .writeTimeout(timeout, TimeUnit.SECONDS)
        .callTimeout(timeout, TimeUnit.SECONDS)
        .build()

    internal val tree = Tree(this)

    /**
     * Handles a successful query reply and needs only a "status" field. If that field is missing,
     * getString throws and the method returns false, and the caller then posts WALLET_ERROR.
     * Otherwise the status string goes to subscribers inside a WALLET_QUERY event.
     */
    fun processQueryWallet(responseBody: JSONObject) : Boolean {
        try {
            val status = responseBody.getString("status")

            tree.i("status " + status)
            EventBus.getDefault().post(NyxApiEvent(NyxApiEventType.WALLET_QUERY, status))

            return true
        } catch(e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Expects a body shaped like {deviceId, payloads:{access:{kmd, cp, meta[]}, keyset:{kmd, cp,
     * meta[]}}}, with the binary fields in base64. The MIME decoder skips characters outside the
     * base64 alphabet, such as line breaks. Any missing field, bad cast or bad split throws and
     * returns false. Fields are set on Credential one at a time, so a failure partway through
     * leaves the earlier ones set in memory, but commit is never reached.
     */
    fun processRefresh(context: Context, responseBody: JSONObject) : Boolean {
        try {
            val deviceId = responseBody.getString("deviceId")
            Credential.deviceId = Base64.getMimeDecoder().decode(deviceId)

            val payloads = responseBody.getJSONObject("payloads")
            val access = payloads.getJSONObject("access")
            val accessKmd = access.getString("kmd")
            Credential.accessKmd = Base64.getMimeDecoder().decode(accessKmd)
            val accessCp = access.getString("cp")
            Credential.accessCp = Base64.getMimeDecoder().decode(accessCp)

            val accessMeta = access.getJSONArray("meta")
            // meta[0] has the form "prefix:value", and index 1 is the text between the first and
            // second colons. For example, "display:1234" gives "1234" and "a:b:c" gives "b". A
            // string with no colon has no index 1 and throws.
            Credential.cardDisplay = (accessMeta[0] as String).split(":")[1]

            val keyset = payloads.getJSONObject("keyset")
            val keysetKmd = keyset.getString("kmd")
            Credential.keysetKmd = Base64.getMimeDecoder().decode(keysetKmd)
            val keysetCp = keyset.getString("cp")
            Credential.keysetCp = Base64.getMimeDecoder().decode(keysetCp)

            val keysetMeta = keyset.getJSONArray("meta")
            // Same split as the access meta, but here the part after the colon is base64 and is
            // decoded to bytes.
            Credential.metadata = Base64.getMimeDecoder().decode((keysetMeta[0] as String).split(":")[1])

            // Runs only after every field has parsed, so a partial reply is never committed.
            Credential.commit(context)

            return true
        } catch(e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Passes three required string fields to ServerIdentity and returns whatever it reports. If a
     * field is absent, getString throws and the method returns false, which register turns into an
     * ERROR event.
     */
    fun processRegistration(context: Context, responseBody: JSONObject) : Boolean {
        return try {
            return ServerIdentity.populateFromApi(
                context,
                responseBody.getString("serverPubKey"),
                responseBody.getString("serverPubKeyHash"),
                responseBody.getString("name")
            )
        } catch(e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Expects walletId to be a nested object holding card_id and digitization_reference. Both are
     * read before anything is stored, so if either is missing nothing is changed.
     */
    fun processWallet(context: Context, responseBody: JSONObject) : Boolean {
        try {
            val cardObject = responseBody.getJSONObject("walletId")
            val cardId = cardObject.getString("card_id")
            val digitizationReference = cardObject.getString("digitization_reference")
            // The walletId is committed before the WALLET event is posted, so a subscriber that
            // reacts by calling queryWallet will find it. queryWallet parses this value as an Int,
            // so only a decimal integer string can be queried later.
            Credential.walletId = cardId.toString()
            Credential.commit(context)

            tree.i("wallet id " + cardObject)
            tree.i("digitizationReference " + digitizationReference)
            EventBus.getDefault().post(NyxApiEvent(NyxApiEventType.WALLET, digitizationReference))

            return true
        } catch(e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Sends no request if the server identity or the stored walletId is missing; each of these
     * cases is reported by an event instead.
     */
    override fun queryWallet(context: Context) {
        ServerIdentity.loadup(context)

        if(!ServerIdentity.exists()) {
            tree.i("not registered with server yet")
            EventBus.getDefault().post(NyxApiEvent(NyxApiEventType.ERROR))

            return
        }

        // request post body
        var body: JSONObject = JSONObject()
        body.put("name", ServerIdentity.credentialName)

        Credential.loadup(context)
        // An empty walletId means no wallet yet. Subscribers get WALLET_QUERY with an empty
        // status, the same event a rejected query produces.
        if(Credential.walletId == "") {
            tree.i("No active wallet id")
            EventBus.getDefault().post(NyxApiEvent(NyxApiEventType.WALLET_QUERY, ""))
            return
        }

        tree.i("recorded active wallet id: ${Credential.walletId}")
        // A walletId that is not a decimal int makes parseInt throw here, on the caller's thread,
        // before any request is made.
        body.put("walletId", Integer.parseInt(Credential.walletId))

        // make a http post request
        val requestBody = body.toString().toRequestBody(JSON)
        val request = Request.Builder()
            .url(BASE_URL + QUERY_WALLET_PATH)
            .post(requestBody)
            .build()

        tree.i("POST ${BASE_URL}${QUERY_WALLET_PATH}")
        tree.i("body " + body)

        // enqueue returns at once. OkHttp runs the callbacks on its own worker thread, so every
        // event from here on is posted from a background thread.
        client.newCall(request).enqueue(object: Callback {
            override fun onResponse(call: Call, response: Response) {
                // handle response
                response.use {
                    if (response.isSuccessful) {
                        tree.i("wallet rsp successful")

                        val chunk = response.body?.string()
                        val rsp = JSONObject(chunk)
                        tree.i("rsp body " + rsp)

                        if(processQueryWallet(rsp)) {
                            tree.i("wallet success")
                        }
                        else {
                            EventBus.getDefault().post(NyxApiEvent(NyxApiEventType.WALLET_ERROR))
                        }
                    }
                    else {
                        tree.i("rsp failed")
                        // A non-2xx reply clears the stored walletId and commits the change, so
                        // the next queryWallet returns early with the empty-status event until
                        // wallet stores a new id.
                        Credential.walletId = ""
                        Credential.commit(context)
                        EventBus.getDefault().post(NyxApiEvent(NyxApiEventType.WALLET_QUERY, ""))
                    }
                }
            }

            // Network errors and timeouts post the generic ERROR event, not WALLET_ERROR, so
            // subscribers can tell transport failures apart from server rejections.
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                EventBus.getDefault().post(NyxApiEvent(NyxApiEventType.ERROR))
            }
        })
    }
    /**
     * Identifies the device to the server by its public key hash and the stored credential name.
     * On success the server returns new key material, which processRefresh stores in Credential
     * before REFRESH is posted.
     */
    override fun refresh(context: Context) {
        ServerIdentity.loadup(context)

        if(!ServerIdentity.exists()) {
            tree.i("not registered with server yet")
            EventBus.getDefault().post(NyxApiEvent(NyxApiEventType.ERROR))

            return
        }

        // request post body
        var body: JSONObject = JSONObject()
        body.put("hash", Identity.publicKeyHash())
        body.put("name", ServerIdentity.credentialName)

        // make a http post request
        val requestBody = body.toString().toRequestBody(JSON)
        val request = Request.Builder()
            .url(BASE_URL + REFRESH_PATH)
            .post(requestBody)
            .build()

        tree.i("POST ${BASE_URL}${REFRESH_PATH}")
        tree.i("body " + body)

        client.newCall(request).enqueue(object: Callback {
            override fun onResponse(call: Call, response: Response) {
                // handle response
                response.use {
                    // The body is read and parsed before the status check. A body that is not
                    // JSON is treated as an empty object.
                    val chunk = response.body?.string()
                    val rsp = try { JSONObject(chunk) } catch (e: Exception) { JSONObject() }
                    // the response carries key material, so only its field names are logged
                    tree.i("rsp body keys " + rsp.names())

                    // Non-2xx replies are still parsed, but only so that their field names can be
                    // logged; only a successful reply reaches processRefresh.
                    if (response.isSuccessful) {
                        tree.i("refresh rsp successful")

                        if (processRefresh(context, rsp)) {
                            tree.i("refresh success")
                            EventBus.getDefault().post(NyxApiEvent(NyxApiEventType.REFRESH))
                        }
                        else {
                            EventBus.getDefault().post(NyxApiEvent(NyxApiEventType.ERROR))
                        }
                    }
                    else {
                        tree.i("rsp failed")
                        EventBus.getDefault().post(NyxApiEvent(NyxApiEventType.ERROR))
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                EventBus.getDefault().post(NyxApiEvent(NyxApiEventType.ERROR))
            }
        })
    }

    override
    /**
     * The one call that does not need an existing ServerIdentity, because its reply is what
     * creates it. It sends the device public key and its hash.
     */
    fun register(context: Context) {
        // request post body
        var body: JSONObject = JSONObject()
        body.put("pubKey", Identity.base64PublicKey())
        body.put("hash", Identity.publicKeyHash())

        // make a http post request
        val requestBody = body.toString().toRequestBody(JSON)
        val request = Request.Builder()
            .url(BASE_URL + REGISTER_PATH)
            .post(requestBody)
            .build()

        tree.i("POST ${BASE_URL}${REGISTER_PATH}")
        tree.i("body " + body)

        client.newCall(request).enqueue(object: Callback {
            override fun onResponse(call: Call, response: Response) {
                // handle response
                response.use {
                    val chunk = response?.body!!.string()
                    // A body that is not JSON becomes an empty object. processRegistration then
                    // finds no fields and returns false, which posts ERROR and does not throw
                    // here.
                    val rsp = try { JSONObject(chunk) } catch (e: Exception) { JSONObject() }
                    tree.i("rsp body " +  rsp)

                    if (response.isSuccessful) {
                        tree.i("register rsp successful")

                        if (processRegistration(context, rsp)) {
                            tree.i("registration success")
                            EventBus.getDefault().post(NyxApiEvent(NyxApiEventType.REGISTER))
                        }
                        else {
                            EventBus.getDefault().post(NyxApiEvent(NyxApiEventType.ERROR))
                        }
                    }
                    else {
                        tree.i("register rsp failed")
                        EventBus.getDefault().post(NyxApiEvent(NyxApiEventType.ERROR))
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                EventBus.getDefault().post(NyxApiEvent(NyxApiEventType.ERROR))
            }
        })
    }

    override
    /**
     * Asks the server to provision a wallet from the blob and activation token. The reply's card
     * id becomes the walletId that queryWallet uses.
     */
    fun wallet(context: Context, provisioningBlob: String, activationToken: String, group: Int?) {
        ServerIdentity.loadup(context)

        if(!ServerIdentity.exists()) {
            tree.i("not registered with server yet")
            EventBus.getDefault().post(NyxApiEvent(NyxApiEventType.ERROR))

            return
        }

        // request post body
        var body: JSONObject = JSONObject()
        body.put("name", ServerIdentity.credentialName)
        body.put("provisioningBlob", provisioningBlob)
        body.put("activationToken", activationToken)
        // A null group is sent as 6; any value that is given, including 0, is sent as it is.
        body.put("group", group ?: 6)

        // make a http post request
        val requestBody = body.toString().toRequestBody(JSON)
        val request = Request.Builder()
            .url(BASE_URL + WALLET_PATH)
            .post(requestBody)
            .build()

        tree.i("POST ${BASE_URL}${WALLET_PATH}")
        // the body carries the activation token, so only its field names are logged
        tree.i("body keys " + body.names())

        client.newCall(request).enqueue(object: Callback {
            override fun onResponse(call: Call, response: Response) {
                // handle response
                response.use {
                    // Both a reply that cannot be processed and a non-2xx status post
                    // WALLET_ERROR. Only a transport failure posts ERROR. Unlike queryWallet, a
                    // failure here leaves any stored walletId unchanged.
                    if (response.isSuccessful) {
                        tree.i("wallet rsp successful")

                        val chunk = response.body?.string()
                        val rsp = JSONObject(chunk)
                        tree.i("rsp body " + rsp)

                        if(processWallet(context, rsp)) {
                            println("TEST WALLET_SUCCESS")
                            tree.i("wallet success")
                        }
                        else {
                            println("TEST PROCESS_WALLET_ERR")
                            EventBus.getDefault().post(NyxApiEvent(NyxApiEventType.WALLET_ERROR))
                        }
                    }
                    else {
                        println("TEST WALLET_ERR_RSP")
                        tree.i("rsp failed")
                        EventBus.getDefault().post(NyxApiEvent(NyxApiEventType.WALLET_ERROR))
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                EventBus.getDefault().post(NyxApiEvent(NyxApiEventType.ERROR))
            }
        })
    }
}
