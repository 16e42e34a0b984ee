/*
 * Stores widget strings in the shared dataStoreImpl. clear removes every key, and
 * setAllDoorsWidget writes under the fixed key "ALL_DOORS_WIDGET_KEY", which getString can read
 * back by that name.
 */
package app.push.firebase

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import firebase.WidgetPersistenceService
import kotlinx.coroutines.flow.first

/**
 * Implementation of WidgetPersistenceService using DataStore
 */
class DataStoreWidgetImpl(private val context: Context) : WidgetPersistenceService {
    override suspend fun getString(key: String, default: String): String {
        val prefKey = stringPreferencesKey(key)
        // first() takes only the current snapshot, so this returns once without following later
        // edits. A missing key yields default.
        return context.dataStoreImpl.data.first()[prefKey] ?: default
    }

    override suspend fun clear() {
        context.dataStoreImpl.edit(MutablePreferences::clear)
    }

    override suspend fun setAllDoorsWidget(value: String) {
        val allDoorsWidgetKey = stringPreferencesKey("ALL_DOORS_WIDGET_KEY")
        context.dataStoreImpl.edit { preferences ->
            preferences[allDoorsWidgetKey] = value
        }
    }
}
