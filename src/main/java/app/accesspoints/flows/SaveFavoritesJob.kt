/*
 * Saves each favorite whose key matches a listed device and reports the combined outcome on the
 * view model. For an access point, the key is compared with the door id. For a smart home device,
 * it is compared with the id converted to a string. Each save runs concurrently in the caller's
 * scope, and every save finishes before any result is checked.
 */
package app.accesspoints.flows

import app.result.Result
import com.cynefen.pass.models.ListItemDevice
import com.cynefen.pass.viewmodels.ManageFavoritesViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class SaveFavoritesJob(private val viewModel: ManageFavoritesViewModel) {
    suspend fun start(coroutineScope: CoroutineScope) {
        val favoriteDeviceUseCase = viewModel.favoriteDeviceUseCase
        // The devices are read once, so a list published after this point is not matched.
        val devices = viewModel.devices.value
        val favorites = viewModel.favorites
        coroutineScope.run {
            favorites.entries.map { fav ->
                // Favorites without a matching listed device are skipped
                val device = devices.find {
                    when (it) {
                        is ListItemDevice.ListItemAccessPoint -> {
                            it.accessPoint.door.id == fav.key
                        }

                        is ListItemDevice.ListItemSmartHomeDevice -> {
                            it.bshDevice.id.toString() == fav.key
                        }
                    }
                } ?: return@map null
                async {
                    favoriteDeviceUseCase.saveFavorite(device, fav)
                }
            }
        }.filterNotNull().awaitAll().firstNotNullOfOrNull { it as? Result.Failed }?.let {
            viewModel.errorMessage.value = it.message
        } ?: run {
            viewModel.isSaving.value = false
        }
    }
}
