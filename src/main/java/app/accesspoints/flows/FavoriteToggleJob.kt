/*
 * Stores the device's isFavorite value as it stands, under the device's id; run does not flip the
 * flag itself and ignores any result.
 */
package app.accesspoints.flows

import com.cynefen.pass.models.BshDevice
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel

/** Корутина CynefenAccessPointsViewModel.onToggleIsFavorite(): сохраняет признак избранного устройства. */
class FavoriteToggleJob(
    private val viewModel: CynefenAccessPointsViewModel,
    private val device: BshDevice,
) {
    suspend fun run() {
        viewModel.dalteVelService.setFavorite(device.id, device.isFavorite)
    }
}
