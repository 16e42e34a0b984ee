/*
 * setRegion switches which region's API the other three calls reach; each of those suspends and
 * reports success or failure as an SdkResult.
 */
package datasource

import app.result.SdkResult
import com.cynefen.pass.domain.models.RedeemPassResponse
import region.FirebaseRegion

/**
 * The pass REST API of the active region (implemented by app.datasources.PassManagementDataSourceImpl).
 */
interface PassManagementDataSource {
    fun setRegion(region: FirebaseRegion)
    suspend fun addSmartHomePass(deviceId: String): SdkResult<Unit>
    suspend fun redeemPass(email: String, accessCode: String): SdkResult<RedeemPassResponse>
    suspend fun refreshPass(): SdkResult<Unit>
}
