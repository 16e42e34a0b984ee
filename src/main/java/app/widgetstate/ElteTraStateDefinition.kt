/*
 * Stores each door widget's list of door models as JSON, in one DataStore file per widget. Glance
 * calls getDataStore with a widget's file key. The object keeps one DataStore per key and builds
 * it with a JSON serializer whose default is an empty list. The action parameter keys carry a door
 * click's details.
 */
package app.widgetstate

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.Serializer
import androidx.glance.action.ActionParameters
import androidx.glance.state.GlanceStateDefinition
import com.cynefen.pass.models.HomeScreenElteTraUIModel
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.ConcurrentHashMap

/** The door widgets' click parameters: the door tapped, the widget's size and its Glance id. */
val DoorIdKey = ActionParameters.Key<String>("DoorIdKey")
val WidgetSizeTypeKey = ActionParameters.Key<String>("WidgetSizeTypeKey")
/**
 * The key's name is "GlanceWidgetId", not the property name, so readers must use this Key object
 * to get the value back.
 */
val GlanceWidgetIdKey = ActionParameters.Key<String>("GlanceWidgetId")

/**
 * The door widgets' Glance state: the doors one widget shows, kept as JSON in its own file (one
 * per widget, named by Glance's file key). No file yet means no doors.
 */
object ElteTraStateDefinition : GlanceStateDefinition<List<HomeScreenElteTraUIModel>> {
    // Holds one DataStore per file key for the life of the process, because DataStore allows only
    // one active instance per file.
    private val stores = ConcurrentHashMap<String, DataStore<List<HomeScreenElteTraUIModel>>>()

    override fun getLocation(context: Context, fileKey: String): File =
        File(context.applicationContext.filesDir, "datastore/door_widget_$fileKey")

    override suspend fun getDataStore(context: Context, fileKey: String): DataStore<List<HomeScreenElteTraUIModel>> =
        stores.getOrPut(fileKey) {
            DataStoreFactory.create(serializer = DoorsSerializer) { getLocation(context, fileKey) }
        }

    private object DoorsSerializer : Serializer<List<HomeScreenElteTraUIModel>> {
        private val listSerializer = ListSerializer(HomeScreenElteTraUIModel.serializer())

        override val defaultValue: List<HomeScreenElteTraUIModel> = emptyList()

        override suspend fun readFrom(input: InputStream): List<HomeScreenElteTraUIModel> =
            try {
                // Reads the whole file into memory and decodes it as UTF-8 JSON.
                Json.decodeFromString(listSerializer, input.readBytes().decodeToString())
            } catch (e: SerializationException) {
                // create is given no corruption handler, so this exception fails the read rather
                // than resetting the widget to no doors.
                throw CorruptionException("Door widget state is not readable", e)
            }

        /**
         * Writes the whole list as one JSON array, replacing the earlier contents.
         */
        override suspend fun writeTo(t: List<HomeScreenElteTraUIModel>, output: OutputStream) {
            output.write(Json.encodeToString(listSerializer, t).encodeToByteArray())
        }
    }
}
