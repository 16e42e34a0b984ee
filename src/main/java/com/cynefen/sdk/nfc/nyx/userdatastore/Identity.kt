/*
 * Keeps the device's key pair from Crypto.generateEcPair in memory. loadup reads a Java-serialized
 * KeyPair from SecureStore, or generates and saves a new pair on first use. The two accessors
 * return the public key and its sha256 digest in Base64, and both return null until loadup or
 * regenerate has run.
 */
package com.cynefen.sdk.nfc.nyx.userdatastore

import android.content.Context
import android.util.Base64
import com.cynefen.sdk.nfc.nyx.utilities.Crypto
import com.cynefen.sdk.nfc.nyx.utilities.SecureStore.loadBytes
import com.cynefen.sdk.nfc.nyx.utilities.SecureStore.saveBytes
import com.cynefen.sdk.nfc.nyx.utilities.Tree
import com.cynefen.sdk.nfc.nyx.utilities.sha256
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.security.KeyPair

object Identity {
    var keyPair: KeyPair? = null
    private const val KEYPAIR_KEY = "com.wavelynxtech.nyx.identity.keypair"
    private val tree = Tree(this)

    fun base64PublicKey(): String? {
        keyPair?.let {
            // Flag 0 is Base64.DEFAULT, which wraps lines and ends the output with a newline.
            return Base64.encodeToString(it.public.encoded, 0)
        }
        return null
    }

    fun loadup(context: Context) {
        tree.i("load identity")
        loadBytes(context, KEYPAIR_KEY)?.let {
            tree.i("identity exists")
            // A stored value that does not deserialize to a KeyPair throws here rather than
            // falling through to regenerate.
            keyPair = ObjectInputStream(ByteArrayInputStream(it)).readObject() as KeyPair
            tree.i("public key: ${keyPair?.public}")
            return
        }
        tree.i("generating new identity")
        regenerate(context)
    }

    fun publicKeyHash(): String? {
        keyPair?.let{
            return Base64.encodeToString(it.public.encoded.sha256(), 0)
        }
        return null
    }

    /**
     * Overwrites both the in-memory and the stored pair, so the previous key and its hash are lost
     * and both accessors return new values.
     */
    fun regenerate(context: Context) {
        keyPair = Crypto.generateEcPair()
        tree.i("save identity")
        val outputStream = ByteArrayOutputStream()
        ObjectOutputStream(outputStream).writeObject(keyPair)
        saveBytes(context, KEYPAIR_KEY, outputStream.toByteArray())
    }
}
