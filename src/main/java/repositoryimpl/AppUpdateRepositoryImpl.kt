/*
 * Forwards each store method to one data-source call. fetchUpdate unwraps a Result and throws
 * IllegalStateException on failure, the getters read an absent value as 0, and the setters write
 * straight through.
 */
package repositoryimpl

import app.repository.AppUpdateStore
import app.result.Result
import com.cynefen.pass.models.AppUpdate
import datasource.AppUpdateSource

/**
 * The app-update settings and the flexible-update prompt's counters: the last check is how many
 * times the prompt was shown, the installed version the time it was last shown.
 */
class AppUpdateRepositoryImpl(private val dataSource: AppUpdateSource) : AppUpdateStore {
    /** The settings from Remote Config; a failed read is thrown to the caller. */
    override suspend fun fetchUpdate(): AppUpdate = when (val result = dataSource.getAppUpdateData()) {
        is Result.Success -> result.value
        is Result.Failed -> throw IllegalStateException(result.message)
    }

    /**
     * The prompt count is kept as the data source's NoOfTimes value; nothing stored reads as 0.
     */
    override fun getLastCheck(): Long = dataSource.getNoOfTimes() ?: 0L

    /**
     * Backed by the last-popup time; 0 means no time is stored.
     */
    override fun getInstalledVersion(): Long = dataSource.getLastPopupTime() ?: 0L

    override fun setLastCheck(ts: Long) = dataSource.setNoOfTimes(ts)

    /**
     * The value goes unchanged to the data source's updateMaxVersion.
     */
    override fun setUpdateUrl(value: String) = dataSource.updateMaxVersion(value)

    override fun setInstalledVersion(version: Long) = dataSource.setLastPopupTime(version)
}
