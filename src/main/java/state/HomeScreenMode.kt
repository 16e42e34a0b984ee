/*
 * Selects which of the home screen's five sections is rendered.
 */
package state

/**
 * Which section the home screen shows: smart-home devices, the magic button (Bluetooth doors),
 * recently used doors, all doors, or the empty state.
 */
enum class HomeScreenMode {
    SMART_HOME,
    MAGIC_BUTTON,
    RECENTS,
    ALL_DOORS,
    EMPTY,
}
