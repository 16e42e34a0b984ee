/*
 * Passes a tapped smart-home device to commandChannel, suspending until emit returns.
 */
package app.accesspoints.flows

import com.cynefen.pass.models.BshDevice
import com.cynefen.pass.viewmodels.SiteAccessPointsViewModel

suspend fun SiteAccessPointsViewModel.emitSmartHomeClick(device: BshDevice) {
    commandChannel.emit(device)
}
