/*
 * Refreshes every placed instance of three widget types in turn. An exception from one skips the
 * ones after it.
 */
package app.selvafen.compose

import android.content.Context
import androidx.glance.appwidget.updateAll
import app.widget.HomeScreenGlanceWidget
import eltetra.ElteTra
import widget.glance.ElteTra as GlanceElteTra

suspend fun updateAllWidgets(context: Context) {
    ElteTra().updateAll(context)
    GlanceElteTra().updateAll(context)
    HomeScreenGlanceWidget().updateAll(context)
}
