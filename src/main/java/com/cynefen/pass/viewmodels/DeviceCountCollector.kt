/*
 * Passes on the size of each site-filter set it receives, so a set of two selected sites emits 2.
 */
package com.cynefen.pass.viewmodels

import com.cynefen.pass.models.SiteFilterItem
import kotlinx.coroutines.flow.FlowCollector

internal class DeviceCountCollector(
    private val collector: FlowCollector<Int>
) : FlowCollector<Set<SiteFilterItem>> {
    override suspend fun emit(value: Set<SiteFilterItem>) {
        collector.emit(value.size)
    }
}
