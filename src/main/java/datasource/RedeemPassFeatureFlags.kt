/*
 * The setters update parts of one stored record that currentData returns whole and clearAll
 * resets; only isDeviceRooted suspends, for the check itself.
 */
package datasource

import app.result.Result
import com.cynefen.pass.models.RootedDeviceLocalData

/**
 * The stored root-detection record and the integrity check (implemented by
 * app.datasources.DefaultRootedDeviceDataSource).
 */
interface RedeemPassFeatureFlags {
    fun setRootedTime(time: Long)
    fun setRooted()
    fun setChecked(checked: Boolean)
    fun currentData(): RootedDeviceLocalData
    fun clearAll()
    suspend fun isDeviceRooted(): Result<Boolean>
}
