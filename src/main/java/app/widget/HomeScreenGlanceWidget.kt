/*
 * Renders the home-screen widget from the door list stored in its Glance state. The list goes
 * through prepareWidgetDoors and is then reordered by a use case taken from the Hilt entry point.
 * The result is passed to LargeWidgetBody along with this widget's id.
 */
package app.widget

import android.content.Context
import dagger.hilt.EntryPoints
import androidx.compose.runtime.remember
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import androidx.glance.currentState
import androidx.glance.state.GlanceStateDefinition
import app.doorlist.prepareWidgetDoors
import app.modules.WidgetEntryPoint
import app.widgetstate.ElteTraStateDefinition
import com.cynefen.pass.models.HomeScreenElteTraUIModel

class HomeScreenGlanceWidget : GlanceAppWidget() {
    override val stateDefinition: GlanceStateDefinition<List<HomeScreenElteTraUIModel>> =
        ElteTraStateDefinition

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            val doors = currentState<List<HomeScreenElteTraUIModel>>()
            val glanceDoors = prepareWidgetDoors(doors)

            // remember keeps the entry-point lookup and the use case from being fetched again on
            // each recomposition of this content.
            val serviceHolder = remember {
                EntryPoints.get(
                    context.applicationContext,
                    WidgetEntryPoint::class.java
                )
            }
            val rearrangeDoorsUseCase = remember { serviceHolder.getRearrangeDoorsUseCase() }

            // The 8 passed here is the same count LargeWidgetBody uses as the chunk size for one
            // column.
            LargeWidgetBody(
                doors = rearrangeDoorsUseCase.rearrangeDoors(8, glanceDoors),
                glanceWidgetId = id
            )
        }
    }
}
