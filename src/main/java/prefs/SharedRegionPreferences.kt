/*
 * Writes and reads a default region string and an analytics-logging flag in the shared preferences
 * held by EncryptedSharedPreferencesStore. Each method first checks that the store has been built
 * and throws a RuntimeException if not, so the store must be set up before any call. Writers pick
 * a synchronous commit or an asynchronous apply through the immediate flag.
 */
package prefs

import android.annotation.SuppressLint
import app.push.firebase.EncryptedSharedPreferencesStore

class SharedRegionPreferences : SharedPreferencesService {
    /**
     * Silences lint's prefer-apply warning, since commit is used when immediate is true.
     */
    @SuppressLint("ApplySharedPref")
    override fun setDefaultRegion(value: String, immediate: Boolean) {
        if (EncryptedSharedPreferencesStore.sharedPreferences == null) throw RuntimeException("CynefenSharedPreferences class not correctly instantiated. Please call Builder.setContext().build() in the Application class onCreate.")
        val out = EncryptedSharedPreferencesStore.sharedPreferences!!.edit()
        out.putString("FIREBASE_DEFAULT_REGION", value)
        // commit blocks until the write is on disk; apply returns at once and writes in the
        // background.
        if (immediate) {
            out.commit()
        } else {
            out.apply()
        }
    }

    override fun getDefaultRegion(): String? {
        if (EncryptedSharedPreferencesStore.sharedPreferences == null) throw RuntimeException("CynefenSharedPreferences class not correctly instantiated. Please call Builder.setContext().build() in the Application class onCreate.")
        return EncryptedSharedPreferencesStore.sharedPreferences!!.getString(
            "FIREBASE_DEFAULT_REGION",
            FIREBASE_DEFAULT_REGION_DEFAULT_VALUE
        )
    }

    @SuppressLint("ApplySharedPref")
    override fun disableAnalyticsLogging(immediate: Boolean) {
        if (EncryptedSharedPreferencesStore.sharedPreferences == null) throw RuntimeException("CynefenSharedPreferences class not correctly instantiated. Please call Builder.setContext().build() in the Application class onCreate.")
        val out = EncryptedSharedPreferencesStore.sharedPreferences!!.edit()
        // Always stores false; no method here sets it back to true.
        out.putBoolean("SHOULD_LOG_TO_ANALYTICS_KEY", false)
        if (immediate) {
            out.commit()
        } else {
            out.apply()
        }
    }

    companion object {
        /**
         * getDefaultRegion returns this when no region has been saved.
         */
        const val FIREBASE_DEFAULT_REGION_DEFAULT_VALUE = "[DEFAULT]"
    }
}
