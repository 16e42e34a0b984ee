/*
 * Caches one DataStore per key, so every read and update for that key reuses the store made by the
 * first call. getValue and updateValue both get it through getDataStore, which checks and fills
 * the map under the mutex. deleteStore takes the same lock to drop the entry and delete the
 * location.
 */
package app.glance.state

import android.content.Context
import androidx.datastore.core.DataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Keeps one [DataStore] per file key, created on first use and guarded by a mutex. */
object GlanceState : GlanceStateDefinition {
    private val mutex = Mutex()
    private val stores: MutableMap<String, DataStore<*>> = mutableMapOf()

    override suspend fun <T> getValue(context: Context, location: StateStoreDefinition<T>, key: String): T =
        getDataStore(context, location, key).data.first()

    suspend fun <T> updateValue(context: Context, location: StateStoreDefinition<T>, key: String, updateState: suspend (T) -> T): T =
        getDataStore(context, location, key).updateData(updateState)

    @Suppress("UNCHECKED_CAST")
    suspend fun <T> getDataStore(context: Context, location: StateStoreDefinition<T>, key: String): DataStore<T> =
        mutex.withLock {
            (stores[key] ?: location.getDataStore(context, key).also { stores[key] = it }) as DataStore<T>
        }

    /**
     * The entry is removed under the lock, so the next getDataStore for this key builds a fresh
     * store.
     */
    suspend fun deleteStore(context: Context, location: StateStoreDefinition<*>, key: String) {
        mutex.withLock {
            stores.remove(key)
            location.getLocation(context, key).delete()
        }
    }

}
