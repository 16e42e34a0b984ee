package app.onair.firebase

import app.repository.PassSyncRepository
import app.result.SdkResult
import com.cynefen.sdk.onair.model.CynefenOnairPass
import javax.inject.Inject

/**
 * A pass's access token, from the pass sync repository (refreshed there when the pass holds none).
 */
class PassManagementUseCase @Inject constructor(
    private val passManagementRepository: PassSyncRepository,
) {
    suspend operator fun invoke(pass: CynefenOnairPass): SdkResult<String> =
        passManagementRepository.fetchPassDetails(pass)
}
