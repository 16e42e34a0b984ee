/*
 * Backs the session persistence contract with the session half of an encrypted preferences store,
 * offering raw getters and setters plus listener registration. Writes go through the androidx edit
 * helper, which applies them in the background unless commit = true is passed, as in clearAll and
 * persistSession. User data is kept as JSON under one key. userDataPersistenceFlow emits its
 * parsed value at once and again whenever that key changes or the store is cleared, and
 * sessionPersistenceFlow maps each emission to an OnairSession.
 */
package app.push.firebase

import android.content.SharedPreferences
import androidx.core.content.edit
import app.nfc.PreferenceChangeListener
import app.result.Result
import app.session.OnairSession
import com.cynefen.pass.services.pelravo.models.UserData
import com.google.gson.Gson
import firebase.SessionPersistenceService
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map

class AppPreferences(private val prefs: EncryptedSharedPreferencesStore) : SessionPersistenceService {
    /** The session store itself, for readers that listen to its changes. */
    fun preferences(): SharedPreferences = prefs.sessionPreferences

    override fun clearAll() {
        // commit = true writes synchronously, so the clear has reached disk before this call
        // returns.
        prefs.sessionPreferences.edit(commit = true) { clear() }
    }

    override fun clearNfcEnrollmentFlag() {
        prefs.sessionPreferences.edit {
            remove("PREF_KEY_NFC_DISPLAYED_ENROLLMENT")
        }
    }

    override fun registerListener(listener: PreferenceChangeListener?) {
        prefs.sessionPreferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun getLong(key: String?) =
        prefs.sessionPreferences.getLong(key, 0L)

    override fun setFilterCount(count: Int) {
        prefs.sessionPreferences.edit {
            putInt("COUNT_FILTERS", count)
        }
    }

    /**
     * The two edits are applied separately, so each removal is its own write.
     */
    override fun clearFilters() {
        prefs.sessionPreferences.edit {
            remove("FILTERED_SITES")
        }
        prefs.sessionPreferences.edit {
            remove("COUNT_FILTERS")
        }
    }

    override fun getBoolean(key: String?, defaultValue: Boolean) =
        prefs.sessionPreferences.getBoolean(key, defaultValue)

    override fun getString(key: String?, defaultValue: String?) =
        prefs.sessionPreferences.getString(key, defaultValue)

    override fun putBoolean(key: String?, value: Boolean) {
        prefs.sessionPreferences.edit { putBoolean(key, value) }
    }

    override fun putLong(key: String?, value: Long) {
        prefs.sessionPreferences.edit { putLong(key, value) }
    }

    override fun putString(key: String?, value: String) {
        prefs.sessionPreferences.edit { putString(key, value) }
    }

    override fun persistSession() {
        // Commits an empty edit synchronously; no key changes, it only forces a blocking commit.
        prefs.sessionPreferences.edit(commit = true) {}
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        prefs.sessionPreferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

    override val userDataPersistenceFlow: Flow<Result<UserData?>>
        get() = callbackFlow {
            val key = "FIREBASE_USER_DATA_KEY"
            // Sends Success(null) when the key is absent, and Failed with the exception message
            // when parsing throws.
            fun send() {
                val json = prefs.sessionPreferences.getString(key, null)
                trySend(
                    try {
                        Result.Success(json?.let { Gson().fromJson(it, UserData::class.java) })
                    } catch (e: Exception) {
                        Result.Failed(e.localizedMessage.toString())
                    }
                )
            }
            // A null key is delivered when the preferences are cleared on newer Android versions,
            // so a clear also triggers a fresh emission.
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changed -> if (changed == key || changed == null) send() }
            // Emits the current value before registering, so a collector gets a first value even
            // if nothing changes.
            send()
            prefs.sessionPreferences.registerOnSharedPreferenceChangeListener(listener)
            // Unregisters when the collector cancels, so the listener does not outlive the flow.
            awaitClose { prefs.sessionPreferences.unregisterOnSharedPreferenceChangeListener(listener) }
        }

    override val sessionPersistenceFlow: Flow<OnairSession>
        get() = userDataPersistenceFlow.map { result ->
            val userData = (result as? Result.Success)?.value
            OnairSession(userData?.eulaAcceptedDate, null, null, userData?.privacyAcceptedDate)
        }
}
