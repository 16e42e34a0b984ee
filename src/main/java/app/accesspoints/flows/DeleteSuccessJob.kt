/*
 * Emits a single Unit into the settings view model's pendingEvents flow when started.
 */
package app.accesspoints.flows

import com.cynefen.pass.viewmodels.SettingsViewModel

internal class DeleteSuccessJob(private val viewModel: SettingsViewModel) {
    suspend fun start() {
        viewModel.pendingEvents.emit(Unit)
    }
}
