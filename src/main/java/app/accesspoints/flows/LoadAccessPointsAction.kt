/*
 * Keeps a site's access-point list in sync with the home-screen device flow. Each emitted device
 * list is regrouped by site, and the entry for this siteId replaces the view model's accessPoints
 * state.
 */
package app.accesspoints.flows

import com.cynefen.pass.models.HomeScreenListDevice
import com.cynefen.pass.viewmodels.SiteAccessPointsViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update

class LoadAccessPointsAction(private val model: SiteAccessPointsViewModel, private val siteId: String?) {
    suspend fun run() {
        // collectLatest cancels an unfinished handler when a newer list arrives. One group-job
        // instance handles every emission.
        model.homeScreenUseCases.getHomeScreenListDevicesUseCase()
            .collectLatest(SiteAccessPointsGroupJob(model, siteId)::run)
    }

    class SiteAccessPointsGroupJob(private val model: SiteAccessPointsViewModel, private val siteId: String?) {
        fun run(devices: List<HomeScreenListDevice>) {
            // Devices grouped by their site id
            val sortedDevices = model.homeScreenUseCases.getHomeScreenDevicesGroupedBySiteUseCase(devices)
            // A site with no entry in the grouping yields an empty list, which clears any
            // previously shown access points.
            val siteDevices = sortedDevices[siteId] ?: emptyList()
            model.accessPoints.update { siteDevices }
        }
    }
}
