package firebase

import android.content.SharedPreferences
import app.nfc.PreferenceChangeListener

/**
 * The signed-in session's stored values (implemented by app.push.firebase.AppPreferences over the
 * app's preference store).
 */
interface SessionPersistenceService {
    fun clearAll()
    fun clearNfcEnrollmentFlag()
    fun registerListener(listener: PreferenceChangeListener?)
    fun getLong(key: String?): Long
    fun setFilterCount(count: Int)
    fun clearFilters()
    fun getBoolean(key: String?, defaultValue: Boolean): Boolean
    fun getString(key: String?, defaultValue: String?): String?
    fun putBoolean(key: String?, value: Boolean)
    fun putLong(key: String?, value: Long)
    fun putString(key: String?, value: String)
    fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener)

    /** Writes the session's pending values to disk before the caller goes on (e.g. to log out). */
    fun persistSession()

    fun registerChangeListener(listener: PreferenceChangeListener?) = registerListener(listener)

    /** Sign-out and account deletion forget the whole session. */
    fun clearSession() = clearAll()
    fun resetSession() = clearAll()
}
