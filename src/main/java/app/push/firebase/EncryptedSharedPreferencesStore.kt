/*
 * Opens two private SharedPreferences files named after the package and hands them out. Nearly
 * every accessor returns the session file, while settingsPreferences and secondaryPreferences
 * return the settings file. The companion keeps a separate static reference that something else
 * must set, and getPrefs and the analytics flag use only that one.
 */
package app.push.firebase

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's preference store. Session and account data (tokens, the cached user data, smart-home
 * tokens and property ids, the rooted-device record) live in one private file under the names
 * callers use for it; flags that must outlive a session (onboarding seen and the like) in a
 * second; the app-wide plain preferences the Application opens are reachable statically.
 * Opening it fails with [StoreInitException] when the stored data cannot be read.
 */
class EncryptedSharedPreferencesStore(context: Context) {

    class StoreInitException(cause: Throwable) : Exception(cause)

    private val store: SharedPreferences
    private val settings: SharedPreferences

    init {
        try {
            // Falls back to the given context when applicationContext is null; for a package
            // com.example the files are com.example_encrypted_preferences and
            // com.example_settings_preferences.
            val app = context.applicationContext ?: context
            store = app.getSharedPreferences("${app.packageName}_encrypted_preferences", Context.MODE_PRIVATE)
            settings = app.getSharedPreferences("${app.packageName}_settings_preferences", Context.MODE_PRIVATE)
            // Reading every entry loads the file at construction, so an unreadable store fails
            // here as StoreInitException rather than on a later read.
            store.all
        } catch (e: Exception) {
            throw StoreInitException(e)
        }
    }

    val sessionPreferences: SharedPreferences get() = store
    val settingsPreferences: SharedPreferences get() = settings

    /**
     * These all return the same session instance, so a write through one is seen through every
     * other.
     */
    fun sharedPreferences(): SharedPreferences = store
    fun getSharedPreferences(): SharedPreferences = store
    fun preferences(): SharedPreferences = store
    fun getPreferences(): SharedPreferences = store
    fun getEncryptedSharedPreferences(): SharedPreferences = store
    fun encryptedPreferences(): SharedPreferences = store
    fun securePrefs(): SharedPreferences = store
    fun defaultPrefs(): SharedPreferences = store
    fun tokenPreferences(): SharedPreferences = store
    fun propertyPreferences(): SharedPreferences = store
    fun getStorage(): SharedPreferences = store
    fun secondaryPreferences(): SharedPreferences = settings

    /** The keys the session store holds. */
    fun getStoredKeys(): Set<String> = store.all.keys

    companion object {
        /** The app-wide preferences; the Application opens them at start-up. */
        @JvmField
        var sharedPreferences: SharedPreferences? = null

        /**
         * Returns null until the static field has been set.
         */
        @JvmStatic
        fun getPrefs(): SharedPreferences? = sharedPreferences

        /** Errors and events go to analytics only while this is on. */
        @JvmStatic
        fun setShouldLogToAnalytics(enabled: Boolean) {
            // While the static field is null, the chain skips the write without error; apply
            // writes in the background.
            sharedPreferences?.edit()?.putBoolean("SHOULD_LOG_TO_ANALYTICS_KEY", enabled)?.apply()
        }
    }
}
