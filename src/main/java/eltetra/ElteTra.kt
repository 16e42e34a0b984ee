package eltetra

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import androidx.glance.state.GlanceStateDefinition
import com.cynefen.pass.models.HomeScreenElteTraUIModel
import app.widgetstate.ElteTraStateDefinition

/**
 * errorUiLayout = 0 is passed in place of a layout resource for the error UI.
 */
class ElteTra : GlanceAppWidget(errorUiLayout = 0) {

    /**
     * The widget's state is the list of door models kept by ElteTraStateDefinition, which
     * currentState reads back.
     */
    override val stateDefinition: GlanceStateDefinition<List<HomeScreenElteTraUIModel>> =
        ElteTraStateDefinition

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // The whole widget body is DoorListContent, keyed by this widget's id.
        provideContent {
            DoorListContent(id)
        }
    }

}
