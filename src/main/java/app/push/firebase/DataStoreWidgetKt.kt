/*
 * One shared Preferences DataStore for widget data; the delegate builds it once and reuses it.
 */
package app.push.firebase

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.dataStoreImpl: DataStore<Preferences> by preferencesDataStore(
    name = "DATASTORE_PREFERENCES_WIDGET"
)
