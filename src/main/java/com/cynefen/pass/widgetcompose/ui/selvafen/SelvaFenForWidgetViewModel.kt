/*
 * Holds the state of the widget door selection screen and turns screen events into state changes
 * or a widget save. Cell and trash clicks rewrite the state flow through door use cases. A save
 * writes the state's assigned doors into the Glance state of the widget named by userSession, then
 * re-renders the widget class that matches the event's size.
 */
package com.cynefen.pass.widgetcompose.ui.selvafen

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import androidx.glance.GlanceId
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.selvafen.compose.SelvaFenWidgetsState
import app.usecase.doors.AddDoorUseCase
import app.usecase.doors.GetAllDoorsForWidgetUseCase as GetDoorsUseCase
import app.usecase.doors.RearrangeDoorsUseCase
import app.usecase.doors.RemoveDoorUseCase as RemoveDoorFromCellUseCase
import app.usecase.doors.UpdateAllDoorsSelectionStatusUseCase
import app.usecase.doors.UpdateCellDoorUseCase
import app.widget.HomeScreenGlanceWidget
import app.widgetsize.WidgetSize
import app.widgetstate.ElteTraStateDefinition as WidgetStateDefinition
import com.cynefen.pass.models.SelectWidgetDoorListItemUIModel
import com.cynefen.pass.models.toSelectWidgetDoorListItemUIModel
import eltetra.ElteTra
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import widget.glance.ElteTra as MediumElteTra

class SelvaFenForWidgetViewModel(
    private val getDoorsUseCase: GetDoorsUseCase,
    internal val rearrangeAssignedWidgetDoorsBasedOnIndexUseCase: RearrangeDoorsUseCase,
    private val updateAllDoorsSelectionStatusUseCase: UpdateAllDoorsSelectionStatusUseCase,
    private val updateSelectedDoorOnCellUseCase: UpdateCellDoorUseCase,
    private val removeDoorFromCellUseCase: RemoveDoorFromCellUseCase,
    private val addDoorUseCase: AddDoorUseCase

) : ViewModel(){

    /**
     * Changes go through update, which may rerun its lambda when another write wins, so the use
     * cases called inside it must not have side effects.
     */
    private val _state = MutableStateFlow(SelvaFenWidgetsState())
    val state get() = _state

    /**
     * Stays at -1 until a cell is clicked; after that it holds the last clicked index.
     */
    internal var selectedIndex = -1
    /**
     * The Glance id of the widget being edited; while it is null, a save changes neither the
     * widget state nor its display.
     */
    var userSession: GlanceId? = null

    internal var assignedDoors: List<SelectWidgetDoorListItemUIModel> = emptyList()

    /**
     * Maps every door from the use case to a list model and keeps only the visible ones; the
     * result is empty when no door is visible.
     */
    internal suspend fun loadVisibleDoors(): List<SelectWidgetDoorListItemUIModel> {
        val allDoors = getDoorsUseCase.execute().map {
            it.toSelectWidgetDoorListItemUIModel()
        }
        return allDoors.filter {
            it.visible
        }
    }

    fun onEvent(event: WidgetScreenEvent) {
        when (event) {
            is WidgetScreenEvent.CellClicked -> {
                selectedIndex = event.index

                // Rebuilds allDoors from this view model's assignedDoors list, the state's
                // assigned doors and the clicked index.
                _state.update { current ->
                    val newShownDoors = updateAllDoorsSelectionStatusUseCase(
                        assignedDoors,
                        current.assignedDoors,
                        selectedIndex
                    )
                    current.copy( allDoors = newShownDoors )
                }
            }

            is WidgetScreenEvent.SaveClicked -> {
                // The screen finishes right after the save is asked for, which clears this view
                // model: the save runs outside its cancellation so that it is kept.
                viewModelScope.launch(NonCancellable) {
                    withContext(Dispatchers.IO) {

                        // The widget state is written before the update below, so the re-render
                        // reads the newly assigned doors.
                        event.context.let { context ->
                            userSession?.let { userSession ->
                                updateAppWidgetState(context, WidgetStateDefinition, userSession) { widgetState ->
                                    updateSelectedDoorOnCellUseCase(widgetState, _state.value.assignedDoors)
                                }
                            }
                        }

                        // Sizes other than the three listed fall back to the small widget class.
                        val glanceWidgetForType = when (event.widgetSizeType) {
                            WidgetSize.SMALL -> ElteTra()
                            WidgetSize.MEDIUM -> MediumElteTra()
                            WidgetSize.LARGE -> HomeScreenGlanceWidget()
                            else -> ElteTra()
                        }
                        userSession?.run {
                            glanceWidgetForType.update(
                                event.context,
                                this
                            )
                        }
                    }
                }
            }
            
            
            is WidgetScreenEvent.TrashClicked -> {
                // Removes the door at event.index, then enables save only while a remaining door
                // is checked, so removing the last checked door disables saving.
                _state.update { current ->

                    val data = removeDoorFromCellUseCase(_state.value.assignedDoors, event.index)

                    val isAnyChecked = data.any { it.isChecked }

                    current.copy(
                        assignedDoors = data,
                        saveButtonEnabled = isAnyChecked
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Reports success to the caller with the widget id in EXTRA_APPWIDGET_ID, then finishes
         * this activity and the activities below it in the task that share its affinity.
         */
        fun finishWithWidgetResult(
            activity: Activity,
            appWidgetId: Int
        ) {
            val resultValue = Intent().apply {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            }
            activity.setResult(Activity.RESULT_OK, resultValue)
            activity.finish()
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finishAffinity()
        }
    }
}
