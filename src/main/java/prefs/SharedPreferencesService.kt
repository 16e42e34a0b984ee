/*
 * Implementations supply the three abstract operations. save, getSavedRegion and
 * updateSessionRegion are default methods that only forward to them, so they follow any
 * implementation.
 */
package prefs

/**
 * The app-wide region setting (implemented by SharedRegionPreferences). The region stored is a
 * Firebase app name: "[DEFAULT]" for the United States, "FIREBASE_EUROPE" for Europe.
 */
interface SharedPreferencesService {
    /**
     * immediate is passed through untouched; what it changes is up to the implementation.
     */
    fun setDefaultRegion(value: String, immediate: Boolean)
    fun getDefaultRegion(): String?
    fun disableAnalyticsLogging(immediate: Boolean)

    fun save(value: String, immediate: Boolean) = setDefaultRegion(value, immediate)
    fun getSavedRegion(): String? = getDefaultRegion()

    /** A switch between regions stops analytics logging until a sign-in turns it back on. */
    fun updateSessionRegion(immediate: Boolean) = disableAnalyticsLogging(immediate)
}
