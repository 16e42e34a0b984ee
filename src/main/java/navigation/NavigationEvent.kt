/*
 * fromKey compares the key exactly and case-sensitively with constant names, so "location" gives
 * null while "LOCATION" gives LOCATION.
 */
package navigation

/** A permission screen to navigate to; [name] is the key widgets put in their intents. */
enum class NavigationEvent {
    LOCATION,
    BLUETOOTH,
    LOCATION_AND_BLUETOOTH;

    companion object {
        /** The event a widget's key names, or null for a missing or unknown key. */
        @JvmStatic
        fun fromKey(key: String?): NavigationEvent? = entries.firstOrNull { it.name == key }
    }
}
