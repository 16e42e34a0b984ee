/*
 * Mirrors the smart-home device flow into the view model's mutable device list by wrapping each
 * device as a list item on every emission.
 */
package app.accesspoints.flows

import com.cynefen.pass.models.ListItemDevice
import com.cynefen.pass.viewmodels.SiteAccessPointsViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update

class StartCollectingCoroutine(
   private val viewModel: SiteAccessPointsViewModel
) {
   suspend fun invokeSuspend() {
      // collectLatest drops an unfinished update when a newer list arrives, and the call suspends
      // while the flow keeps emitting.
      viewModel.solbeVelAndSmarthomeUseCases.combineAccessPointSitesWithSmartHome.flowProvider.devices().collectLatest { devices ->
         viewModel.mutableDevices.update {
            devices.map { device ->
               ListItemDevice.ListItemSmartHomeDevice(device)
            }
         }
      }
   }
}
