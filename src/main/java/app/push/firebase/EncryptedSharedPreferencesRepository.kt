package app.push.firebase

import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import com.cynefen.pass.models.RecentlyUsedDoor
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.shareIn
import logging.AppLogger

/** Interface to the [EncryptedSharedPreferences]. */
class EncryptedSharedPreferencesRepository(
    val encryptedSharedPreferences: AppPreferences,
    private val applicationScope: CoroutineScope,
) {
    /**
     * Built on first access and shared, so every collector uses one preference listener; it stops
     * 5000 ms after the last subscriber leaves. A later collector gets the current list at once.
     */
    val recentlyUsedDoors: Lazy<SharedFlow<List<RecentlyUsedDoor>>> = lazy {
        listenRecentlyUsedDevices()
            .shareIn(applicationScope, SharingStarted.WhileSubscribed(5000), replay = 1)
    }

    /**
     * Emits the stored list once, then again on every preference change until collection ends.
     */
    private fun listenRecentlyUsedDevices(): Flow<List<RecentlyUsedDoor>> = callbackFlow {
        // Stays empty when the key is absent or the stored JSON cannot be parsed.
        var recentlyUsedDoors: List<RecentlyUsedDoor> = emptyList()
        val jsonRecentlyUsedString = encryptedSharedPreferences.preferences()
            .getString("RECENTLY_USED_DOORS_NEW_KEY", null)

        jsonRecentlyUsedString?.let { json ->
            val gson = Gson()
            val type: Type = RecentlyUsedDoorTypeToken().type
            // A parse failure is only logged, so subscribers still get an empty list.
            try {
                recentlyUsedDoors = gson.fromJson(json, type)
            } catch (e: Exception) {
                AppLogger.e(Exception("Failed to parse json on GetRecentlyUsedDoorsUseCase"))
            }
        }

        // Sends the initial value before the listener is registered.
        trySendBlocking(recentlyUsedDoors)

        // Emits the stored list again whenever the preferences change
        val listener = OnSharedPreferenceChangeListener { sharedPreferences, _ ->
            val json = sharedPreferences.getString("RECENTLY_USED_DOORS_NEW_KEY", null)
            // Fires for any key change, re-reading this key each time; a removed key emits
            // nothing.
            if (json != null) {
                val type = object : TypeToken<List<RecentlyUsedDoor>>() {}.type
                // Like the initial read, a parse failure is only logged.
                try {
                    trySend(Gson().fromJson<List<RecentlyUsedDoor>>(json, type))
                } catch (e: Exception) {
                    AppLogger.e(Exception("Failed to parse json on GetRecentlyUsedDoorsUseCase"))
                }
            }
        }
        encryptedSharedPreferences.preferences().registerOnSharedPreferenceChangeListener(listener)
        // Unregisters the listener when the flow is cancelled.
        awaitClose {
            encryptedSharedPreferences.preferences()
                .unregisterOnSharedPreferenceChangeListener(listener)
        }
    }

    //Creating a TypeToken which Gson will use deserialize the data
    private class RecentlyUsedDoorTypeToken : TypeToken<List<RecentlyUsedDoor>>()
}
