/*
 * Key-value session storage with typed getters and setters, listener registration, and clearing of
 * either the whole store or only the filters, plus flows of the stored user data and session
 * dates. Several defaults are aliases: clearSession for clearAll, resetSession for clearFilters,
 * restoreSession for persistSession, and registerChangeListener for registerListener.
 */
package firebase

import android.content.SharedPreferences
import app.nfc.PreferenceChangeListener
import app.result.Result
import app.session.OnairSession
import com.cynefen.pass.services.pelravo.models.UserData
import kotlinx.coroutines.flow.Flow

/**
 * The signed-in session's stored values (implemented by app.push.firebase.AppPreferences over the
 * app's preference store).
 */
interface SessionPersistenceService {
    fun clearAll()
    fun clearNfcEnrollmentFlag()
    fun registerListener(listener: PreferenceChangeListener?)
    /**
     * getLong takes no default, unlike getBoolean and getString.
     */
    fun getLong(key: String?): Long
    fun setFilterCount(count: Int)
    fun clearFilters()
    fun getBoolean(key: String?, defaultValue: Boolean): Boolean
    fun getString(key: String?, defaultValue: String?): String?
    fun putBoolean(key: String?, value: Boolean)
    fun putLong(key: String?, value: Long)
    fun putString(key: String?, value: String)
    /**
     * Removal takes a SharedPreferences listener, while registration takes a
     * PreferenceChangeListener.
     */
    fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener)

    /** Writes the session's pending values to disk before the caller goes on (e.g. to log out). */
    fun persistSession()
    /**
     * Calls persistSession, so it writes pending values and reads none back.
     */
    fun restoreSession() = persistSession()

    /** The user data stored under FIREBASE_USER_DATA_KEY (null when none), now and after each change. */
    val userDataPersistenceFlow: Flow<Result<UserData?>>

    /**
     * The acceptance dates of the stored session. The user's dates come from the stored user data;
     * nothing stores the current documents' dates, so those stay null.
     */
    val sessionPersistenceFlow: Flow<OnairSession>

    fun registerChangeListener(listener: PreferenceChangeListener?) = registerListener(listener)

    /** Sign-out and account deletion forget the whole session. */
    fun clearSession() = clearAll()

    /**
     * The main screen's start: the home list's site filter starts afresh (clearFilters, which
     * nothing else calls); the signed-in user's stored data stays.
     */
    fun resetSession() = clearFilters()
}
