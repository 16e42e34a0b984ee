package com.cynefen.sdk.nfc.nyx.userdatastore

import android.content.Context
import android.util.Base64
import com.cynefen.sdk.nfc.nyx.utilities.SecureStore.loadBytes
import com.cynefen.sdk.nfc.nyx.utilities.SecureStore.saveBytes
import com.cynefen.sdk.nfc.nyx.utilities.sha256

/**
 * The issuance server this device registered with: its public key and the credential name it gave
 * the device, kept in the secure store like the other user data.
 */
object ServerIdentity {
    private const val PUBKEY_KEY = "com.wavelynxtech.nyx.server.pubkey"
    private const val NAME_KEY = "com.wavelynxtech.nyx.server.name"

    var serverPubKey: String = ""
    var credentialName: String = ""

    fun exists(): Boolean = serverPubKey.isNotEmpty() && credentialName.isNotEmpty()

    fun loadup(context: Context) {
        serverPubKey = String(loadBytes(context, PUBKEY_KEY) ?: byteArrayOf())
        credentialName = String(loadBytes(context, NAME_KEY) ?: byteArrayOf())
    }

    /**
     * Takes the registration answer when the key matches its hash (Base64 of the key's SHA-256)
     * and saves it; false when it does not match or cannot be saved.
     */
    fun populateFromApi(context: Context, pubKey: String, pubKeyHash: String, name: String): Boolean {
        val hash = Base64.encodeToString(Base64.decode(pubKey, Base64.DEFAULT).sha256(), Base64.NO_WRAP)
        if (hash != pubKeyHash.trim()) return false
        serverPubKey = pubKey
        credentialName = name
        return saveBytes(context, PUBKEY_KEY, pubKey.toByteArray()) && saveBytes(context, NAME_KEY, name.toByteArray())
    }
}
