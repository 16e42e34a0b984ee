/*
 * Key-value settings: flags are written through setFlag with no value and cannot be cleared here,
 * and strings are read with a default the caller gives.
 */
package firebase

/**
 * App settings that outlive a session (implemented by app.push.firebase.SettingsStore).
 */
interface PreferencesStore {
    fun getFlag(key: String): Boolean
    fun setFlag(key: String)
    fun getString(key: String?, defaultValue: String?): String?
    fun putString(key: String?, value: String?)
}
