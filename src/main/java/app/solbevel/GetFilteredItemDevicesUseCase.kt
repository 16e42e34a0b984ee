/*
 * Groups all devices by a site key once, then joins the groups of the checked sites in the set's
 * iteration order.
 */
package app.solbevel

import com.cynefen.pass.models.ListItemDevice
import com.cynefen.pass.models.SiteFilterItem

/**
 * Filters the merged device list by the selected sites, as the home screen's list filter does:
 * with no site checked (or no sites) every device is kept; otherwise the doors of each checked
 * site, in the checked sites' order, and the smart-home devices under the "smartHome" site.
 */
class GetFilteredItemDevicesUseCase {
    operator fun invoke(sites: Set<SiteFilterItem>, devices: List<ListItemDevice>): List<ListItemDevice> {
        // No checked entry, including an empty set, returns the input list itself, unfiltered.
        if (sites.none(SiteFilterItem::isChecked)) {
            return devices
        }
        // Doors are keyed by their siteId, which may be null; every smart-home device shares the
        // key "smartHome".
        val groupedMap: Map<String?, List<ListItemDevice>> = devices.groupBy {
            when (it) {
                is ListItemDevice.ListItemAccessPoint -> it.accessPoint.siteId
                is ListItemDevice.ListItemSmartHomeDevice -> "smartHome"
            }
        }
        return buildList {
            // A checked site with no group ends only that forEach step through return@forEach, so
            // it adds nothing.
            sites.filter(SiteFilterItem::isChecked).forEach { filterItem ->
                addAll(groupedMap.getOrElse(filterItem.siteId) { return@forEach })
            }
        }
    }
}
