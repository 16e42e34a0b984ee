/*
 * resetProfile passes the pass code and region code unchanged to redeemPassInAllRegions and
 * returns its SdkResult as is, with no mapping or retry here.
 */
package repositoryimpl

import app.repository.ProfileRepository
import app.result.SdkResult
import com.cynefen.pass.domain.models.RedeemPassResponse
import datasource.RedeemPassDataSource

/** The redeem repository (app.repository.ProfileRepository) over the data source that tries each region. */
class RedeemPassRepositoryImpl(
    private val redeemPassDataSource: RedeemPassDataSource,
) : ProfileRepository {
    override suspend fun resetProfile(passCode: String, regionCode: String): SdkResult<RedeemPassResponse> =
        redeemPassDataSource.redeemPassInAllRegions(passCode, regionCode)
}
