package domain.homescreen

import logging.AppLogger
import com.cynefen.pass.models.HomeScreenListDevice
import com.cynefen.pass.models.SiteFilterItem

private const val TAG = "DevicesProcessing"

/**
 * Filters devices based on selected sites.
 */
internal class HomeScreenDeviceFilter {

    /**
     * Filters devices based on the selected sites.
     *
     * @param devices List of [HomeScreenListDevice] to be filtered.
     * @param sites Set of [SiteFilterItem] representing the filter.
     * @return Filtered list of [HomeScreenListDevice].
     */
    fun filterDevices(
        devices: List<HomeScreenListDevice>,
        sites: Set<SiteFilterItem>
    ): List<HomeScreenListDevice> {
        AppLogger.logDebug("Filtering home screen devices", TAG)
        val uncheckedCount = sites.count { item -> !item.isChecked }
        // No site checked, including an empty set, means no filter: every device is returned.
        if (uncheckedCount == sites.size) {
            return devices
        }
        val checkedSites = sites.filter(SiteFilterItem::isChecked)

        // Group the devices by site: the three door types by their site, the others under smartHome
        val groupedMap: Map<String?, List<HomeScreenListDevice>> = DevicesGroupedBySite()(devices)

        return buildList {
            // Checked sites without devices are skipped; output follows the checked sites' order.
            checkedSites.forEach { filterItem ->
                addAll(groupedMap.getOrElse(filterItem.siteId) { return@forEach })
            }
        }
    }
}
