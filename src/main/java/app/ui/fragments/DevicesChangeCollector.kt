/*
 * Feeds two device lists from the fragment's view model into the home screen's adapters. collect()
 * waits for the fragment to reach the started state. DevicesLoader then launches two coroutines in
 * that scope. One follows favoriteDevicesLive and pushes each list to the favorites adapter. The
 * other follows listDevicesState, stores the raw list in allDevices, groups the devices by
 * category and flattens the groups into header-and-device rows for the categorized adapter; each
 * emission builds a fresh updater, so nothing is kept between emissions beyond what is written to
 * the fragment.
 */
package app.ui.fragments

import android.content.Context
import androidx.lifecycle.whenStarted
import app.devices.DeviceCategory
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.models.HeaderListItemDevice
import com.cynefen.pass.models.HomeScreenListDevice
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class DevicesChangeCollector(
    private val fragment: HomeFragment
) {

    class DevicesLoader(
        private val fragment: HomeFragment
    ) {

        class FavoriteDevicesCollector(
            private val fragment: HomeFragment
        ) {

            class FavoriteDevicesUpdater(
                private val fragment: HomeFragment
            ) {
                /**
                 * Stores the list on the adapter and then asks it to refresh with that same list.
                 */
                fun update(devices: List<HomeScreenListDevice>) {
                    fragment.favoriteDevicesAdapter.run {
                        this.devices = devices
                        updateDevices(devices)
                    }
                }
            }

            /**
             * collectLatest drops the work for an older list when a newer one arrives, and this
             * call suspends for as long as the flow keeps emitting.
             */
            suspend fun collect() {
                fragment.viewModel.favoriteDevicesLive.collectLatest { favoriteDevices ->
                    FavoriteDevicesUpdater(fragment).update(favoriteDevices)
                }
            }
        }

        class CategorizedDevicesCollector(
            private val fragment: HomeFragment
        ) {

            class CategorizedDevicesUpdater(
                private val fragment: HomeFragment
            ) {
                fun update(devices: List<HomeScreenListDevice>) {
                    // The raw, ungrouped list is published before categorizing, so allDevices
                    // holds every device even though the adapter shows them grouped.
                    fragment.allDevices.value = devices

                    fun categorizeDevices(devices: List<HomeScreenListDevice>): Map<DeviceCategory, List<HomeScreenListDevice>> {

                        // Several hub types share one category: all four door variants become
                        // COMMON_DOORS, and SMART_PLUG joins SENSOR under SENSORS.
                        fun getCategoryForDevice(device: HomeScreenListDevice): DeviceCategory {
                            return when (device.type) {
                                HubDeviceType.COMMON_NO_TEMP_DOOR,
                                HubDeviceType.COMMON_NO_TEMP_TH_DOOR,
                                HubDeviceType.COMMON_TEMP_DOOR,
                                HubDeviceType.COMMON_TEMP_TH_DOOR -> DeviceCategory.COMMON_DOORS
                                HubDeviceType.SMART_THERMOSTAT -> DeviceCategory.THERMOSTATS
                                HubDeviceType.SMART_LIGHT,
                                HubDeviceType.SMART_LIGHTING_SWITCH -> DeviceCategory.LIGHTS
                                HubDeviceType.GARAGE_INTERFACE -> DeviceCategory.GARAGE_DOORS
                                HubDeviceType.SMART_PLUG,
                                HubDeviceType.SENSOR -> DeviceCategory.SENSORS
                                HubDeviceType.SMART_LOCK -> DeviceCategory.UNIT_DOORS
                                HubDeviceType.SMART_OUTDOOR_LIGHTING -> DeviceCategory.OTHER
                            }
                        }
                        // Sorted by category order
                        return TreeMap(devices.groupBy { getCategoryForDevice(it) })
                    }

                    fun mapToListItemsDevice(categorizedDevices: Map<DeviceCategory, List<HomeScreenListDevice>>): List<HeaderListItemDevice> {

                        fun getCategoryDisplayName(category: DeviceCategory): String {
                            // Names come from the application context rather than the fragment, so
                            // the lookup does not depend on the fragment being attached.
                            val context: Context = CynefenPassApplication.instance.applicationContext
                            return when (category) {
                                DeviceCategory.UNIT_DOORS -> context.getString(R.string.smart_home_device_category_unit_doors)
                                DeviceCategory.COMMON_DOORS -> context.getString(R.string.smart_home_device_category_common_doors)
                                DeviceCategory.GARAGE_DOORS -> context.getString(R.string.smart_home_device_category_garage_doors)
                                DeviceCategory.THERMOSTATS -> context.getString(R.string.smart_home_device_category_thermostats)
                                DeviceCategory.LIGHTS -> context.getString(R.string.smart_home_device_category_lights)
                                DeviceCategory.SMART_PLUGS -> context.getString(R.string.smart_home_device_category_smart_plugs)
                                DeviceCategory.SENSORS -> context.getString(R.string.smart_home_device_category_sensors)
                                DeviceCategory.OTHER -> context.getString(R.string.smart_home_device_category_other)
                            }

                        }
                        val itemsListDevice = mutableListOf<HeaderListItemDevice>()

                        // Builds one flat list in the TreeMap's key order, where each category
                        // adds a header row with its localized name followed by one row per
                        // device. For example, locks A and C and light B give UNIT_DOORS to [A, C]
                        // and LIGHTS to [B], which yields a header, A, C, then a header, B, with
                        // the two groups ordered by category.
                        for (category in categorizedDevices.keys) {
                            val categoryName = getCategoryDisplayName(category)
                            itemsListDevice.add(HeaderListItemDevice.HeaderItem(categoryName))

                            categorizedDevices[category]?.map { homeScreenListDevice ->
                                itemsListDevice.add(
                                    HeaderListItemDevice.Device(
                                        homeScreenListDevice
                                    )
                                )
                            }
                        }
                        return itemsListDevice
                    }

                    // Within a category, devices keep the order they had in the emitted list,
                    // because groupBy preserves encounter order.
                    val categorizedDevices = categorizeDevices(devices.toList())
                    val itemsListDevice = mapToListItemsDevice(categorizedDevices)

                    fragment.categorizedDevicesAdapter.run {
                        items = itemsListDevice
                        updateItems(itemsListDevice)
                    }
                }
            }

            suspend fun collect() {
                fragment.viewModel.listDevicesState.collectLatest { devices ->
                    CategorizedDevicesUpdater(fragment).update(devices)
                }
            }
        }

        /**
         * Each collector gets its own coroutine because its collect() does not return while its
         * flow is active; calling them in sequence would leave the second one waiting on the
         * first.
         */
        fun load(scope: CoroutineScope) {
            scope.launch {
                FavoriteDevicesCollector(fragment).collect()
            }

            scope.launch {
                CategorizedDevicesCollector(fragment).collect()
            }
        }
    }


    /**
     * whenStarted runs the block only while the fragment is at least STARTED and pauses it
     * otherwise; the collectors are launched as children of that block, so this call suspends
     * until both finish or the scope is cancelled.
     */
    suspend fun collect() {
        fragment.whenStarted {
            DevicesLoader(fragment).load(this@whenStarted)
        }
    }
}
