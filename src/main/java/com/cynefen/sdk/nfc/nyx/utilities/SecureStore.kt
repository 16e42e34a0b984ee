package com.cynefen.sdk.nfc.nyx.utilities

import android.content.Context
import android.content.SharedPreferences

/**
 * The SecureStore class is utilized to securely store sensitive data on the local device.
 * It ensures that critical information is encrypted and protected within the app's storage.
 */
object SecureStore {

    private const val PREFS_NAME = "com.wavelynxtech.nyx.securestore"
    private const val SECURE_STORAGE_ALIAS = "$PREFS_NAME.key"
    private const val NULL_STRING = ""
    private const val SETUP_KEY = "$PREFS_NAME.exists"
    private val SETUP_VAL = "nyxvalidationblock".toByteArray()
    private var userKey: ByteArray? = null
    private val tree = Tree(this)

    /**
     * The user key is the first 32 bytes of the keystore encryption of the password digest, so it
     * depends on both the password and the device key.
     */
    private fun deriveUserKey(password: ByteArray) {
        val digest = password.sha256()
        val encrypted = Crypto(SECURE_STORAGE_ALIAS).encrypt(digest)
        // Keeps state in memory only; every process start needs unlock or initializeStore before
        // mix_key reads and writes work.
        userKey = encrypted.take(32).toByteArray()
        tree.i("datakey: $userKey")
    }

    /**
     * Clears anything that might be in the store
     */
    fun clear(context: Context): Boolean {
        tree.i("clear store")
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().apply {
            clear()
            apply()
        }
        return true
    }

    /**
     * Lets you know if this store exists locally
     */
    fun exists(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // A missing entry and an empty stored string both count as absent, since both compare
        // equal to NULL_STRING.
        val res = prefs.getString(SETUP_KEY, NULL_STRING) != NULL_STRING
        tree.i("store exists: $res")
        return res
    }

    /**
     *  Initialize a crypto vault within an android context
     */
    fun initializeStore(context: Context, password: ByteArray) {
        tree.i("initialize store")
        // Existing entries are wiped first because they were encrypted under the previous user key
        // and could not be read afterwards.
        clear(context)
        // Key generation must come before deriveUserKey, which encrypts with this alias.
        Crypto(SECURE_STORAGE_ALIAS).generateKeys()
        deriveUserKey(password)
        // Writes the validation block under the new user key, and that block is what validate
        // later checks.
        saveBytes(context,SETUP_KEY, SETUP_VAL)
    }

    /**
     *  Load bytes from the secure storage
     */
    fun loadBytes(context: Context, key: String, mix_key: Boolean = true): ByteArray? {
        // Returns null when the entry is missing, when the store is locked in mix_key mode, or
        // when decryption throws.
        var data: ByteArray? = null
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val loaded = prefs.getString(key, NULL_STRING)
        if (loaded == NULL_STRING) {
            tree.e("not in secure store $key")
        } else {
            try {
                tree.i("loaded $key")
                val uKey = userKey
                // Entries written with mix_key must be read with the same flag, because the two
                // modes use different keys.
                if (mix_key) {
                    if (uKey != null) {
                        data = Crypto.externalDecrypt(toHexByteArray(loaded!!), uKey)
                    } else {
                        tree.e("failed to save $key. store not unlocked")
                    }
                } else {
                    data = Crypto(SECURE_STORAGE_ALIAS).decrypt(toHexByteArray(loaded!!))
                }
            } catch (ex: Exception) {
                tree.e("error decrypting loaded data")
                tree.e(ex.localizedMessage)
            }
        }
        return data
    }

    /**
     *  Delete an entry from security storage
     */
    fun removeEntry(context: Context, key: String): Boolean {
        // Removal is refused while the store is locked, even though deleting needs no key.
        val prevKey = userKey
        if (prevKey != null) {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            prefs.edit().apply {
                remove(key)
                apply()
            }
            tree.i("remove store entry $key")
            return true
        } else {
            tree.e("failed to remove store entry $key")
            return false
        }
    }

    /**
     * Pack some bytes into secure storage
     */
    fun saveBytes(
        context: Context, key: String, value: ByteArray, mix_key: Boolean = true): Boolean {
        // Both modes require an unlocked store, including the keystore-only mode that never uses
        // dataKey.
        val dataKey = userKey
        return if (dataKey != null) {

            var output: String
            if (mix_key) {
                output = Crypto.externalEncrypt(value, dataKey).toHexString()
            } else {
                output = Crypto(SECURE_STORAGE_ALIAS).encrypt(value).toHexString()
            }
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            prefs.edit().apply {
                putString(key, output)
                apply()
            }
            tree.i("saved $key")
            true
        } else {
            tree.e("failed to save $key. store not unlocked")
            false
        }
    }

    /**
     * Derives the user key from the password and checks it against the stored validation block.
     */
    fun unlock(context: Context, pass: ByteArray): Boolean {
        tree.i("unlock store")
        // Overwrites any previous user key even when the password is wrong, so a failed unlock
        // leaves the store unusable until a correct unlock.
        deriveUserKey(pass)


        return validate(context)
    }

    /**
     * Validation will attempt to decrypted a known validation block.
     * If a crypto exception is thrown or we cant read data, we know
     * the user has either tried to lock or unlock with a wrong password.
     */
    fun validate(context: Context): Boolean {
        val check = loadBytes(context, SETUP_KEY)
        // A wrong password gives either a decryption exception, seen here as null, or bytes that
        // differ from SETUP_VAL.
        val res = check != null && SETUP_VAL.contentEquals(check)
        tree.i("store validated: $res")
        return res
    }
}
