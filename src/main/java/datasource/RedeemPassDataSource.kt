/*
 * One call covers both regions, so callers need not know where a pass code was issued; regionCode
 * is passed alongside it.
 */
package datasource

import app.result.SdkResult
import com.cynefen.pass.domain.models.RedeemPassResponse

/**
 * Redeems a pass code, trying the US region and then the EU one (implemented by
 * app.datasources.RedeemPassDataSourceImpl).
 */
interface RedeemPassDataSource {
    suspend fun redeemPassInAllRegions(passCode: String, regionCode: String): SdkResult<RedeemPassResponse>
}
