/*
 * Counters and timestamps are plain Long values that callers read and write back; only
 * getAppUpdateData suspends, for the remote fetch.
 */
package datasource

import app.result.Result
import com.cynefen.pass.models.AppUpdate

/**
 * The app-update settings from Remote Config and how often the flexible-update prompt was shown
 * (implemented by app.datasources.AppUpdateDataSource).
 */
interface AppUpdateSource {
    fun getNoOfTimes(): Long?
    fun getLastPopupTime(): Long?
    fun setLastPopupTime(time: Long)
    fun setNoOfTimes(times: Long)
    fun updateMaxVersion(remoteConfigMaxVersion: String)
    suspend fun getAppUpdateData(): Result<AppUpdate>
}
