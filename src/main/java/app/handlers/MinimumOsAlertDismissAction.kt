/*
 * Serves as the close action of the minimum-OS alert. It updates the view model's alert state and
 * then records the dismissal.
 */
package app.handlers

import androidx.lifecycle.viewModelScope
import app.accesspoints.flows.MinimumOsAlertJob
import com.cynefen.pass.ui.activities.MainActivity
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The minimum-OS alert was closed: it is recorded as shown and no longer offered. */
class MinimumOsAlertDismissAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        val viewModel = activity.viewModel
        // shouldShow is cleared first so the alert hides at once; copy leaves the other state
        // fields unchanged.
        viewModel._minimumOSAlertState.update { it.copy(shouldShow = false) }
        // The recording job runs in a coroutine, so the click returns without waiting for it.
        viewModel.viewModelScope.launch { MinimumOsAlertJob(viewModel).start() }
    }
}
