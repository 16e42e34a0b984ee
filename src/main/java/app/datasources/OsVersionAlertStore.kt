/*
 * Records, per OS version number, whether the minimum-OS alert has been shown, as one string in
 * PreferencesStore. Both methods read that string through parseAlertMap, and
 * setMinimumOsAlertShown rewrites it with the merged map.
 */
package app.datasources

import app.result.Result
import datasource.OsVersionAlertSource
import firebase.PreferencesStore
import logging.AppLogger

class OsVersionAlertStore(
    private val persistenceService: PreferencesStore
) : OsVersionAlertSource {
    override fun isMinimumOsAlertShown(version: Int): Boolean {
        // An unset preference and a version missing from the map both give false.
        return persistenceService.getString("PREF_KEY_MINIMUM_OS_VERSION_ALERT_SHOW", null)?.let { alertShownString ->
            return@let parseAlertMap(alertShownString)
        }?.getOrDefault(version.toString(), false) ?: false
    }

    override fun setMinimumOsAlertShown(version: Int): Result<Unit> {
        return try {
            val alertShownString = persistenceService.getString("PREF_KEY_MINIMUM_OS_VERSION_ALERT_SHOW", null)
            val alertMap = mutableMapOf<String, Boolean>(
                version.toString() to true
            )
            // Stored entries are added after the new one, so a version that is already present
            // keeps its stored value and its position.
            alertShownString?.let {
                parseAlertMap(it).let { parsedAlertMap ->
                    alertMap.putAll(parsedAlertMap)
                }
            }
            persistenceService.putString(
                "PREF_KEY_MINIMUM_OS_VERSION_ALERT_SHOW",
                alertMap.entries.joinToString()
            )
            Result.Success(Unit)
        } catch (e: Exception) {
        val errorMessage = e.message ?: "Failed to set if the minimum OS alert was shown"
            AppLogger.logError(Throwable(errorMessage))
            Result.Failed(errorMessage)
        }
    }

    // Stored as "version=shown" pairs joined by ", "
    private fun parseAlertMap(alertMapString: String) : Map<String, Boolean> =
        alertMapString.split(", ").associate {
            val keyVal = it.split("=")
            keyVal[0] to keyVal[1].toBoolean()
        }

}
