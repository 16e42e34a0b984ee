/*
 * Emits the given device on the view model's commandChannel, suspending for as long as emit does.
 */
package app.accesspoints.flows

import com.cynefen.pass.models.BshDevice
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel

class ViewHistoryCoroutine(
    private val viewModel: CynefenAccessPointsViewModel,
    private val device: BshDevice,
) {
    suspend fun run() {
        viewModel.commandChannel.emit(device)
    }
}
