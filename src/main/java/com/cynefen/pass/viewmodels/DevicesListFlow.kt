/*
 * Sends each merged device list through MagicButtonStateCollector, so downstream receives only the
 * favourites. Meanwhile the view model's magic-button state records whether any exist.
 */
package com.cynefen.pass.viewmodels

import com.cynefen.pass.models.ListItemDevice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DevicesListFlow(
    private val source: Flow<List<ListItemDevice>>,
    private val model: CynefenAccessPointsViewModel
) : Flow<List<ListItemDevice>> {
    override suspend fun collect(collector: FlowCollector<List<ListItemDevice>>) {
        source.collect(
            MagicButtonStateCollector(collector, model)
        )
    }
}
