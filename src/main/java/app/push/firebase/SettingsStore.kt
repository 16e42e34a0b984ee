/*
 * Reads and writes the settings half of the encrypted preferences store. Flags can only be set to
 * true here and read as false when absent.
 */
package app.push.firebase

import androidx.core.content.edit
import firebase.PreferencesStore

class SettingsStore(private val prefs: EncryptedSharedPreferencesStore) : PreferencesStore {

    override fun getFlag(key: String): Boolean =
        prefs.settingsPreferences.getBoolean(key, false)

    override fun setFlag(key: String) {
        prefs.settingsPreferences.edit { putBoolean(key, true) }
    }

    override fun getString(key: String?, defaultValue: String?): String? =
        prefs.settingsPreferences.getString(key, defaultValue)

    override fun putString(key: String?, value: String?) {
        // A null value removes the key.
        prefs.settingsPreferences.edit { putString(key, value) }
    }
}
