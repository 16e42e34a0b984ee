/*
 * Calls the main view model's setMinimumOSAlertShownUseCase once and suspends until it returns.
 */
package app.accesspoints.flows

import com.cynefen.pass.viewmodels.MainViewModel

internal class MinimumOsAlertJob(private val viewModel: MainViewModel) {
    suspend fun start() {
        viewModel.setMinimumOSAlertShownUseCase()
    }
}
