/*
 * Passes the property id straight to the service's observeProperty and returns that flow
 * unchanged, one Result-wrapped device list per emission.
 */
package app.smarthome

import app.result.Result
import com.cynefen.pass.models.FirebaseSmartHomeDevice
import daltevel.DalteVelService
import kotlinx.coroutines.flow.Flow

/** The state the smart-home service keeps for each device of a property, as it changes. */
class GetSmartHomeStateFromPropertyFirebaseUseCase(private val firebaseService: DalteVelService) {
    operator fun invoke(propertyId: String): Flow<Result<List<FirebaseSmartHomeDevice>>> =
        firebaseService.observeProperty(propertyId)
}
