package app.ui.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.collectLatest

/**
 * Suspends until the view is destroyed. Collection stops below STARTED and restarts on return.
 */
suspend fun SiteAccessPointsFragment.searchAdapterCollector() {
    // this function collects the list of devices and passes them to the adapter
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        siteViewModel.listDevicesState
            .collectLatest { listDevices ->
                val list = listDevices.toMutableList()
                adapter.submitDevices(list)
            }
    }
}
