/*
 * Keeps the flexible-update prompt state in SessionPersistenceService and reads the update
 * description from Firebase Remote Config. The prompt counter and the last-popup time are plain
 * Long reads and writes under fixed keys. updateMaxVersion resets both to 0 when a higher maximum
 * version arrives, so prompting starts over for each new target version. getAppUpdateData fetches
 * Remote Config, activates it, and parses the app_update_android JSON into AppUpdate.
 */
package app.datasources

import app.result.Result
import com.cynefen.pass.models.AppUpdate
import com.google.gson.Gson
import datasource.AppUpdateSource
import firebase.CynefenFirebaseService
import firebase.SessionPersistenceService
import kotlinx.coroutines.tasks.await
import logging.AppLogger
import app.version.AppVersion

class AppUpdateDataSource(
    private val cynefenFirebaseService: CynefenFirebaseService,
    private val persistenceService: SessionPersistenceService
) : AppUpdateSource {

    override fun getNoOfTimes(): Long? {
        return persistenceService.getLong("FLEXIBLE_UPDATE_NO_OF_TIMES_KEY")
    }

    override fun getLastPopupTime(): Long? {
        return persistenceService.getLong("FLEXIBLE_UPDATE_LAST_POPUP_TIME_KEY")
    }

    override fun setLastPopupTime(time: Long) {
        persistenceService.putLong("FLEXIBLE_UPDATE_LAST_POPUP_TIME_KEY", time)
    }

    override fun setNoOfTimes(times: Long) {
        persistenceService.putLong("FLEXIBLE_UPDATE_NO_OF_TIMES_KEY", times)
    }

    override fun updateMaxVersion(remoteConfigMaxVersion: String) {
        // With nothing stored yet the baseline is 0.0.0, so the first remote value that AppVersion
        // orders above it is saved and the counters are cleared.
        val previousMaxVersion = persistenceService.getString("FLEXIBLE_UPDATE_PREVIOUS_MAX_VERSION_KEY", null) ?: "0.0.0"
        val previousVersion = AppVersion(previousMaxVersion)
        val remoteConfigVersion = AppVersion(remoteConfigMaxVersion)
        // If the remote version is not ordered above the stored one, nothing is written.
        if (previousVersion < remoteConfigVersion){
            persistenceService.putString("FLEXIBLE_UPDATE_PREVIOUS_MAX_VERSION_KEY", remoteConfigMaxVersion)
            persistenceService.putLong("FLEXIBLE_UPDATE_NO_OF_TIMES_KEY", 0)
            persistenceService.putLong("FLEXIBLE_UPDATE_LAST_POPUP_TIME_KEY", 0)
        }
    }

    override suspend fun getAppUpdateData(): Result<AppUpdate> {
        return try {
            // Awaiting the fetch first means the getString below reads freshly activated values,
            // and a fetch error is thrown here and handled by the catch.
            cynefenFirebaseService.remoteConfig()?.fetchAndActivate()?.await()
            val json = cynefenFirebaseService.remoteConfig()?.getString("app_update_android")
            val alertData: AppUpdate? = Gson().fromJson(json, AppUpdate::class.java)
            Result.Success(alertData!!)
        } catch (e: Exception) {
            AppLogger.logError(Throwable("Failed to fetch data from remote config getAppUpdateData: ${e.localizedMessage}"))
            Result.Failed(e.localizedMessage.toString())
        }
    }
}
