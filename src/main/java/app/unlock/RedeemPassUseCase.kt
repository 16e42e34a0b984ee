/*
 * Redeems a pass code for a region. It refuses on a rooted device. Otherwise it asks the profile
 * repository to redeem the code, and on success it sets the current region as default before
 * returning the response.
 */
package app.unlock

import app.repository.ProfileRepository
import app.result.SdkResult as CynefenResult2
import com.cynefen.pass.domain.models.RedeemPassResponse
import com.cynefen.sdk.model.CynefenError
import drabetra.DetectDeviceIsRootedUseCase
import kotlinx.coroutines.flow.first
import logging.AppLogger
import usecase.firebase.SetCurrentRegionAsDefaultUseCase

class RedeemPassUseCase(
    private val redeemRepository: ProfileRepository,
    private val rootDetector: DetectDeviceIsRootedUseCase,
    private val cacheManager: SetCurrentRegionAsDefaultUseCase
) {
    suspend operator fun invoke(code: String, region: String): CynefenResult2<RedeemPassResponse> {
        AppLogger.log("RedeemPassUseCase", "RedeemPass")
        // first() suspends until the detector's flow emits a value and uses only that first value.
        val isDeviceRooted = rootDetector.execute().first()
        if (isDeviceRooted) {
            AppLogger.log("RedeemPassUseCase -> Device is rooted", "RedeemPass")
            // A rooted device gets an error built here, and the repository is never called.
            return CynefenResult2.Failed(CynefenError("Device is rooted error", 0))
        }
        val result = redeemRepository.resetProfile(code, region)
        return when (result) {
            is CynefenResult2.Failed -> {
                AppLogger.log("RedeemPassUseCase -> Failed to redeem pass in all regions", "RedeemPass")
                // The repository's error is passed on unchanged.
                CynefenResult2.Failed(result.error)
            }

            is CynefenResult2.Success -> {
                AppLogger.log("RedeemPassUseCase -> Successfully redeemed pass in all regions", "RedeemPass")
                // Only a successful redeem reaches this call, so a failed redeem never sets the
                // default region.
                cacheManager()
                CynefenResult2.Success(result.data)
            }
        }
    }
}
