/*
 * Feeds preference changes into a flow producer.
 */
package app.nfc

import android.content.SharedPreferences
import kotlinx.coroutines.channels.ProducerScope

/**
 * Sends a tick to the collecting flow whenever a stored value changes.
 */
class PreferenceChangeListener(private val scope: ProducerScope<Unit>) : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // trySend never suspends the callback; the key is ignored, so every change sends the same
        // Unit.
        scope.trySend(Unit)
    }
}
