/*
 * Renders a Glance home-screen widget from its stored list of door UI models. Each composition
 * reads that state, gets a rearrange use case through a Hilt entry point, trims or reorders the
 * list for a four-slot pane, and hands the result with the widget id to showDoorGrid.
 */
package widget.glance

import android.content.Context
import dagger.hilt.EntryPoints
import androidx.compose.runtime.remember
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import androidx.glance.currentState
import androidx.glance.state.GlanceStateDefinition
import com.cynefen.pass.models.HomeScreenElteTraUIModel
import app.widgetstate.ElteTraStateDefinition as DoorsWidgetStateDefinition
import app.modules.WidgetEntryPoint

internal class ElteTra : GlanceAppWidget(0) {

    /**
     * The cast is unchecked, so the stored state must really be a list of
     * HomeScreenElteTraUIModel.
     */
    override val stateDefinition: GlanceStateDefinition<List<HomeScreenElteTraUIModel>> =
        DoorsWidgetStateDefinition as GlanceStateDefinition<List<HomeScreenElteTraUIModel>>

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            val doors = currentState<List<HomeScreenElteTraUIModel>>()
            // remember keeps the entry point and use case across recompositions instead of looking
            // them up again.
            val guestActionProvider =
                remember { EntryPoints.get(context.applicationContext, WidgetEntryPoint::class.java) }
            val rearrangeUseCase =
                remember { guestActionProvider.getRearrangeDoorsUseCase() }

            // Four matches showDoorGrid's two-by-two layout, which only reads indices 0 to 3.
            val maxAllowedDoorsPerPane = 4
            val doorsToDisplay = rearrangeUseCase.rearrangeDoors(maxAllowedDoorsPerPane, doors)

            showDoorGrid(doorsToDisplay, id)
        }
    }

}
