/*
 * Keeps only the favourite devices of each list and sets userHasFavoriteDoors on the view model's
 * magic-button state to whether any remain. It then emits the favourites, so the state is written
 * before downstream sees the list.
 */
package com.cynefen.pass.viewmodels

import com.cynefen.pass.models.ListItemDevice
import kotlinx.coroutines.flow.FlowCollector

internal class MagicButtonStateCollector(
    private val collector: FlowCollector<List<ListItemDevice>>,
    private val model: CynefenAccessPointsViewModel
) : FlowCollector<List<ListItemDevice>> {
    override suspend fun emit(value: List<ListItemDevice>) {
        val devices = model.onairUseCases.filterFavoriteUseCase(value)
        model.magicButtonStateStateFlow.value =
            model.magicButtonStateStateFlow.value.copy(
                userHasFavoriteDoors = devices.isNotEmpty()
            )
        collector.emit(devices)
    }
}
