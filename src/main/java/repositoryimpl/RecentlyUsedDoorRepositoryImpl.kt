/*
 * Writes the whole list as one JSON string on every save and parses it back on every read, with a
 * new Gson each time; nothing is cached.
 */
package repositoryimpl

import app.repository.RecentDoorsRepository
import com.cynefen.pass.models.RecentlyUsedDoor
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import firebase.SessionPersistenceService
import logging.AppLogger

/**
 * Keeps the recently used doors as JSON in the session store, under the key that
 * EncryptedSharedPreferencesRepository observes.
 */
class RecentlyUsedDoorRepositoryImpl(
    private val sessionPersistenceService: SessionPersistenceService
) : RecentDoorsRepository {

    override fun setRecentlyUsedDoors(doors: ArrayList<*>) {
        // Each save replaces the stored list; Gson serialises whatever the elements are, and a
        // read takes them as RecentlyUsedDoor.
        sessionPersistenceService.putString(RECENTLY_USED_DOORS_KEY, Gson().toJson(doors))
    }

    /** An absent key or JSON that cannot be parsed gives an empty list. */
    override fun getRecentlyUsedDoors(): List<RecentlyUsedDoor> {
        val json = sessionPersistenceService.getString(RECENTLY_USED_DOORS_KEY, null) ?: return emptyList()
        return try {
            // Gson returns null for empty or "null" JSON, which also becomes an empty list.
            Gson().fromJson<List<RecentlyUsedDoor>>(json, object : TypeToken<List<RecentlyUsedDoor>>() {}.type) ?: emptyList()
        } catch (e: Exception) {
            // The original parse exception is not attached; only this fixed message reaches the
            // error sink.
            AppLogger.e(Exception("Failed to parse json on RecentlyUsedDoorRepositoryImpl"))
            emptyList()
        }
    }

    private companion object {
        const val RECENTLY_USED_DOORS_KEY = "RECENTLY_USED_DOORS_NEW_KEY"
    }
}
