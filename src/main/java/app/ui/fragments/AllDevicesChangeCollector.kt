/*
 * Keeps the two device lists on screen in step with their view models while the fragment's view is
 * at least started. The site adapter receives the merged device list, and the device adapter
 * receives the access point devices.
 */
package app.ui.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class AllDevicesChangeCollector(
    private val fragment: AllDevicesFragment
) {
    suspend fun collect() {
        // Collection begins each time the view lifecycle reaches STARTED, is cancelled when it
        // stops, and this call suspends until the view is destroyed.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Both flows are collected concurrently in sibling coroutines. Neither waits on the
            // other.
            launch {
                fragment.allDevicesViewModel.devicesState.collectLatest { mergedList ->
                    fragment.siteAdapter.submitList(mergedList)
                }
            }

            launch {
                // The adapter receives a new mutable copy rather than the flow's own list.
                fragment.cynefenAccessPointsViewModel.listDevicesState.collectLatest { devices ->
                    fragment.deviceAdapter.submitDevices(devices.toMutableList())
                }
            }
        }
    }
}
