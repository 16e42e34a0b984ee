/*
 * Defines the magic button Glance widget. Its state is a Preferences store supplied by
 * MagicButtonWidgetDataStore, and the three keys name the values the content lambda reads.
 * provideGlance hands all rendering to MagicButtonContentLambdas.magicButtonLambda.
 */
package app.magicbutton

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import androidx.glance.state.GlanceStateDefinition

/**
 * main backbone of the magic button widget.
 */
object MagicButtonWidget : GlanceAppWidget(errorUiLayout = 0) {
    val unlockStateKey = stringPreferencesKey("unlockState")
    val hasBluetoothDoorsKey = booleanPreferencesKey("hasBluetoothDoorsState")
    val accessPointUnlockedKey = stringPreferencesKey("accessPointUnlockedKey")

    /**
     * Glance reads and writes this widget's state through this definition, so updates to these
     * keys land in that store.
     */
    override val stateDefinition: GlanceStateDefinition<Preferences> = MagicButtonWidgetDataStore

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent(MagicButtonContentLambdas.magicButtonLambda)
    }
}
