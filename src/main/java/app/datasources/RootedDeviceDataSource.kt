/*
 * Stores the rooted-device state as one Gson JSON object under a single key in the plain shared
 * preferences, and runs the root check through DetectRootedDeviceService. Each of the three
 * setters reads currentData, changes one field by copy and writes the whole object back, so fields
 * set by earlier calls are kept. clearAll wipes every preference store but writes that JSON back
 * afterwards.
 */
package app.datasources

import app.push.firebase.EncryptedSharedPreferencesStore
import app.result.Result
import com.cynefen.pass.models.RootedDeviceLocalData
import com.google.gson.Gson
import datasource.RedeemPassFeatureFlags
import logging.AppLogger
import rootcheck.RootCheckResult
import rootdetection.DetectRootedDeviceService

class DefaultRootedDeviceDataSource (
    private val preferencesProvider: EncryptedSharedPreferencesStore,
    private val dataStore: DetectRootedDeviceService
) : RedeemPassFeatureFlags {

    override fun setRootedTime(time: Long) {
        val gson = Gson()
        currentData().let { data ->
            preferencesProvider.sharedPreferences().edit().run {
                // apply writes to disk asynchronously but updates the in-memory preferences at
                // once, so a following currentData call already sees the new value.
                putString("PREF_KEY_DEVICE_ROOTED_JSON_KEY", gson.toJson(data.copy(lastTimeChecked = time))).apply()
            }
        }
    }

    override fun setRooted() {
        val gson = Gson()
        currentData().let { data ->
            preferencesProvider.sharedPreferences().edit().run {
                putString("PREF_KEY_DEVICE_ROOTED_JSON_KEY", gson.toJson(data.copy(deviceAlreadyLoggedAsRooted = true))).apply()
            }
        }
    }

    override fun setChecked(checked: Boolean) {
        val gson = Gson()
        currentData().let { data ->
            preferencesProvider.sharedPreferences().edit().run {
                putString("PREF_KEY_DEVICE_ROOTED_JSON_KEY", gson.toJson(data.copy(isDeviceRooted = checked))).apply()
            }
        }
    }

    override fun currentData(): RootedDeviceLocalData {
        val gson = Gson()
        // When the key is unset the default is an empty string, for which Gson returns null, so
        // the fallback object built from false, false and 0L is used.
        return gson.fromJson(preferencesProvider.sharedPreferences().getString("PREF_KEY_DEVICE_ROOTED_JSON_KEY", ""), RootedDeviceLocalData::class.java)
            ?: RootedDeviceLocalData(false, false, 0L)
    }

    override fun clearAll() {
        val preferenceStore = EncryptedSharedPreferencesStore.sharedPreferences
            ?: throw RuntimeException("CynefenSharedPreferences class not correctly instantiated. Please call Builder.setContext().build() in the Application class onCreate.")
        preferenceStore.edit().clear().apply()
        // The rooted-device state survives the reset
        val rootJson = preferencesProvider.sharedPreferences().getString("PREF_KEY_DEVICE_ROOTED_JSON_KEY", "")
        preferencesProvider.encryptedPreferences().edit().clear().apply()
        preferencesProvider.sharedPreferences().edit().clear().apply()
        preferencesProvider.secondaryPreferences().edit().clear().apply()
        // An empty or missing value is not written back, so after a reset currentData falls back
        // to its default.
        if (rootJson.isNullOrEmpty().not())
            preferencesProvider.sharedPreferences().edit().putString("PREF_KEY_DEVICE_ROOTED_JSON_KEY", rootJson).apply()
    }

    override suspend fun isDeviceRooted(): Result<Boolean> {
        AppLogger.logInfo("Checking if device is rooted", "RootDetection")
        // Each RootCheckResult branch is logged and mapped to the matching Result, and a Failure
        // carries its message into Failed.
        return when (val result = dataStore.checkRootStatus()) {
            is RootCheckResult.Success -> Result.Success(result.value).also { AppLogger.logInfo("Successfully checked if device is rooted -> ${result.value}", "RootDetection") }
            is RootCheckResult.Failure -> Result.Failed<Boolean>(result.message).also {
                AppLogger.logError(Throwable("Failed to check if device is rooted -> ${result.message}", ))
            }
        }
    }
}
