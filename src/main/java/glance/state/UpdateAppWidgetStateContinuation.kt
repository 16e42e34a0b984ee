package glance.state

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

/**
 * Returns a state transform that runs [block] on a mutable copy of the given preferences
 * and yields that copy as the new state.
 */
fun updateAppWidgetStateTransform(
    block: suspend MutablePreferences.() -> Unit,
): suspend (Preferences) -> Preferences = { preferences ->
    val state = preferences.toMutablePreferences()
    block(state)
    state
}
