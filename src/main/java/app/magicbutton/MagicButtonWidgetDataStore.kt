/*
 * Tells Glance where the widget's Preferences state lives. getDataStore returns the context-bound
 * store named "magic_button_widget_store", and getLocation returns a file under filesDir/datastore
 * with that name. Both ignore fileKey, so every widget instance shares one store.
 */
package app.magicbutton

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import androidx.glance.state.GlanceStateDefinition
import java.io.File

/** delegate for setting up the [DataStore] */
private val Context.dataStore by preferencesDataStore(name = "magic_button_widget_store")

/** simple data store declaration used in fetching data */
object MagicButtonWidgetDataStore : GlanceStateDefinition<Preferences> {
    override fun getLocation(context: Context, fileKey: String): File {
        val dataStore =
            context.applicationContext.filesDir.let { File(it, "datastore/magic_button_widget_store") }
        return dataStore
    }

    override suspend fun getDataStore(context: Context, fileKey: String): DataStore<Preferences> {
        return context.dataStore
    }
}
