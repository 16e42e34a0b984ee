/*
 * Holds one credential set (device id, access and keyset material, metadata and two display
 * strings) as mutable global fields, backed by SecureStore. Callers fill it with loadup and then
 * test exists, as NfcService does at each transaction start. They set the fields and call commit
 * to persist them, or call delete to remove them. Entries that are missing load as empty arrays or
 * strings, and exists treats those as absent.
 */
package com.cynefen.sdk.nfc.nyx.userdatastore

import android.content.Context
import com.cynefen.sdk.nfc.nyx.utilities.SecureStore.loadBytes
import com.cynefen.sdk.nfc.nyx.utilities.SecureStore.removeEntry
import com.cynefen.sdk.nfc.nyx.utilities.SecureStore.saveBytes

object Credential {
    val DEVICE_ID_KEY = "com.wavelynxtech.nyx.deviceid"

    val ACCESS_KMD_KEY = "com.wavelynxtech.nyx.accesskmd"
    val ACCESS_CP_KEY = "com.wavelynxtech.nyx.accesscp"

    val KEYSET_KMD_KEY = "com.wavelynxtech.nyx.keysetkmd"
    val KEYSET_CP_KEY = "com.wavelynxtech.nyx.keysetcp"

    val META_KEY = "com.wavelynxtech.nyx.meta"
    val CARD_DISPLAY_KEY = "com.wavelynxtech.nyx.carddisplay"
    val WALLET_ID_KEY = "com.wavelynxtech.nyx.walletid"

    var deviceId: ByteArray = byteArrayOf()
    var accessKmd: ByteArray = byteArrayOf()
    var accessCp:  ByteArray = byteArrayOf()
    var keysetKmd: ByteArray = byteArrayOf()
    var keysetCp:  ByteArray = byteArrayOf()
    var metadata: ByteArray = byteArrayOf()
    var cardDisplay: String = ""
    var walletId: String = ""

    fun commit(context: Context) {
        // Binary fields pass false as the fourth argument, while the two strings use saveBytes'
        // default; loadup reads each key with the matching choice.
        saveBytes(context, DEVICE_ID_KEY, deviceId, false)

        saveBytes(context, ACCESS_KMD_KEY, accessKmd, false)
        saveBytes(context, ACCESS_CP_KEY, accessCp, false)

        saveBytes(context, KEYSET_KMD_KEY, keysetKmd, false)
        saveBytes(context, KEYSET_CP_KEY, keysetCp, false)

        saveBytes(context, META_KEY, metadata, false)
        // Encoded as UTF-8; loadup decodes with String(bytes), which also uses UTF-8.
        saveBytes(context, CARD_DISPLAY_KEY, cardDisplay.toByteArray())
        saveBytes(context, WALLET_ID_KEY, walletId.toByteArray())
    }

    /**
     * Only storage is cleared; the in-memory fields keep their values, so exists can stay true
     * until loadup runs again.
     */
    fun delete(context: Context) {
        removeEntry(context, DEVICE_ID_KEY)

        removeEntry(context, ACCESS_KMD_KEY)
        removeEntry(context, ACCESS_CP_KEY)

        removeEntry(context, KEYSET_KMD_KEY)
        removeEntry(context, KEYSET_CP_KEY)

        removeEntry(context, META_KEY)
        removeEntry(context, CARD_DISPLAY_KEY)
        removeEntry(context, WALLET_ID_KEY)
    }

    /**
     * ENGINE and DUMMY builds need only the device id and access pair; other types also require
     * both keyset fields and metadata. The two display strings are never checked.
     */
    fun exists(): Boolean {
        if(Features.apiType == NyxApiType.ENGINE || Features.apiType == NyxApiType.DUMMY) {
            return deviceId.isNotEmpty() && accessKmd.isNotEmpty() && accessCp.isNotEmpty()
        }
        return deviceId.isNotEmpty() &&
                accessKmd.isNotEmpty() &&
                accessCp.isNotEmpty() &&
                keysetKmd.isNotEmpty() &&
                keysetCp.isNotEmpty() &&
                metadata.isNotEmpty()
    }

    fun loadup(context: Context) {
        // A missing entry becomes an empty array, which makes exists return false.
        deviceId = loadBytes(context, DEVICE_ID_KEY, false) ?: byteArrayOf()
        accessKmd = loadBytes(context, ACCESS_KMD_KEY, false) ?: byteArrayOf()
        accessCp = loadBytes(context, ACCESS_CP_KEY, false) ?: byteArrayOf()
        keysetKmd = loadBytes(context, KEYSET_KMD_KEY, false) ?: byteArrayOf()
        keysetCp = loadBytes(context, KEYSET_CP_KEY, false) ?: byteArrayOf()
        metadata = loadBytes(context, META_KEY, false) ?: byteArrayOf()
        cardDisplay = String(loadBytes(context, CARD_DISPLAY_KEY) ?: byteArrayOf())
        walletId = String(loadBytes(context, WALLET_ID_KEY) ?: byteArrayOf())
    }
}
