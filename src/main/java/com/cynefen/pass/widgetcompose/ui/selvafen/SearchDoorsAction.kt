/*
 * Rebuilds the door list from the view model's assignedDoors with refreshed selection status, then
 * keeps only the doors whose name contains the query, ignoring case.
 */
package com.cynefen.pass.widgetcompose.ui.selvafen

import kotlinx.coroutines.flow.update
import app.usecase.doors.updateAllDoorsSelectionStatus

internal class SearchDoorsAction(
    private val viewModel: SelvaFenForWidgetViewModel,
) : (String) -> Unit {

    override fun invoke(query: String) {
        viewModel.state.update { currentState ->
            val allDoorsWithUpdatedSelectionStatus = updateAllDoorsSelectionStatus(
                allDoors = viewModel.assignedDoors,
                assignedDoors = currentState.assignedDoors,
                indexClicked = viewModel.selectedIndex
            )

            // An empty query matches every name, so the whole list comes back; for example, "fro"
            // keeps "Front Door".
            val filteredList = allDoorsWithUpdatedSelectionStatus.filter { item ->
                item.name.contains(query, ignoreCase = true)
            }

            // The query is stored next to the filtered list so that the state records which text
            // produced allDoors.
            currentState.copy(
                allDoors = filteredList,
                searchQuery = query
            )
        }
    }
}
