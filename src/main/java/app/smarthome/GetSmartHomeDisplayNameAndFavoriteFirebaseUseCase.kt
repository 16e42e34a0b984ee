/*
 * Passes straight through to the service's observeDeviceDetails, returning that flow unchanged
 * with failures carried as Result values.
 */
package app.smarthome

import app.result.Result
import com.cynefen.pass.models.SmartHomeDeviceDetails
import daltevel.DalteVelService
import kotlinx.coroutines.flow.Flow

/** The names and favourite flags the smart-home user gave their devices, as they change. */
class GetSmartHomeDisplayNameAndFavoriteFirebaseUseCase(private val firebaseService: DalteVelService) {
    operator fun invoke(): Flow<Result<List<SmartHomeDeviceDetails>>> = firebaseService.observeDeviceDetails()
}
