/*
 * Starts a child coroutine in scope that converts mergedDoorsFlow into an eagerly started state
 * flow. Each door list it emits is copied into accessPointsState and then pushed to the widget.
 */
package app.accesspoints.flows

import androidx.lifecycle.viewModelScope
import com.cynefen.pass.viewmodels.HomeViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

fun HomeViewModel.collectFlows() = scope.launch {
    launch {
        // Because a StateFlow is used, the initial empty list is collected first, and an equal
        // list emitted twice in a row reaches the collector only once.
        mergedDoorsFlow
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = emptyList(),
            )
            .collect { mergedDoors ->
                accessPointsState.update { mergedDoors }
                updateWidgetDoors(mergedDoors)
            }
    }
}
