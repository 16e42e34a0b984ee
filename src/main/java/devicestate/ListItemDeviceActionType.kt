/*
 * Four constants, one for each device list or device kind, with no data or behavior of their own.
 */
package devicestate

/**
 * The list a device row was tapped in on the home screen, so an unlock or smart-home action updates
 * the state of that list.
 */
enum class ListItemDeviceActionType {
    ALL_ACCESS_POINTS,
    HOME_FAVORITES_LIST,
    AVAILABLE_DEVICES_LIST,
    SMART_HOME_DEVICE,
}
