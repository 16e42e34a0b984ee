/*
 * Suspending key-value store with its own setter for the all-doors widget value and a clear for
 * the whole store.
 */
package firebase

/**
 * The home-screen widgets' own store: the doors the widgets show, as JSON under one key
 * (implemented by app.push.firebase.DataStoreWidgetImpl).
 */
interface WidgetPersistenceService {
    suspend fun getString(key: String, default: String): String
    suspend fun clear()
    suspend fun setAllDoorsWidget(value: String)
}
