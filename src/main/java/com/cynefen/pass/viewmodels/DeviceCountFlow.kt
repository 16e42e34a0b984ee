/*
 * Turns the site-filter state flow into a flow of its set size by collecting it through
 * DeviceCountCollector; the view model exposes this as selectedSitesCount.
 */
package com.cynefen.pass.viewmodels

import com.cynefen.pass.models.SiteFilterItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

internal class DeviceCountFlow(
    private val source: MutableStateFlow<Set<SiteFilterItem>>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(
            DeviceCountCollector(collector)
        )
    }
}
