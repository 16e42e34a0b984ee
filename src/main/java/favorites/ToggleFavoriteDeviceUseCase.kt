package favorites

import app.repository.FirebaseRepository
import daltevel.DalteVelService

/**
 * Where a favourite is stored: doors under the user's passes in the database, smart-home devices
 * through the smart-home service.
 */
class ToggleFavoriteDeviceUseCase(
    val accessPoints: FirebaseRepository,
    val smartHomeDevices: DalteVelService
)
