/*
 * Switches the home screen's second tab between a list of sites and a list of doors. The loader
 * waits for the fragment's view lifecycle to start, the collector follows the combined sites flow,
 * and the updater sets up the shared list view on each emission. All three work on views and
 * adapters owned by the HomeFragment they receive, so its binding must exist whenever a list
 * arrives.
 */
package app.ui.fragments

import androidx.lifecycle.whenStarted
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.cynefen.pass.R
import com.cynefen.pass.models.ListItemSite
import kotlinx.coroutines.flow.collectLatest

class AllDoorsSitesLoader(private val fragment: HomeFragment) {
    suspend fun load() {
        // whenStarted runs the block only while the view lifecycle is at least STARTED and cancels
        // it when that lifecycle is destroyed.
        fragment.viewLifecycleOwner.whenStarted {
            AccessPointsCollector(fragment).collect()
        }
    }
}

class AccessPointsCollector(private val fragment: HomeFragment) {
    suspend fun collect() {
        fragment.accessPointsViewModel.solbeVelAndSmarthomeUseCases.combineAccessPointSitesWithSmartHome.buildSitesFlow().collectLatest {
            SitesListUpdater(fragment).update(it)
        }
    }
}

class SitesListUpdater(private val fragment: HomeFragment) {
    fun update(data: List<ListItemSite>) {
        // Two or more sites show as a one-column grid from sitesAdapter; one or zero sites fall
        // back to doorsAdapter, which gets no new data here.
        if (data.count() > 1) {
            fragment.binding!!.favoritesBinding.listDescription.text = fragment.getString(R.string.commercial_all_sites)
            fragment.sitesAdapter.submitList(data)
            fragment.binding!!.favoritesBinding.allDoorsList.apply {
                layoutManager = GridLayoutManager(fragment.requireContext(), 1)
                adapter = fragment.sitesAdapter
            }
            // The safe call skips the rename when the tab layout has fewer than two tabs.
            fragment.tabLayout.getTabAt(1)?.text = fragment.getString(R.string.commercial_all_sites)
        } else {
            fragment.binding!!.favoritesBinding.listDescription.text = fragment.getString(R.string.commercial_all_doors)
            fragment.binding!!.favoritesBinding.allDoorsList.apply {
                layoutManager = LinearLayoutManager(fragment.requireContext())
                adapter = fragment.doorsAdapter
            }
            fragment.tabLayout.getTabAt(1)?.text = fragment.getString(R.string.commercial_all_doors)
        }
    }
}
