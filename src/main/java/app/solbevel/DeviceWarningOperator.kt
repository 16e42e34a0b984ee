/*
 * Builds, for one list item, a copy that carries the current Bluetooth, location and internet
 * flags and a warning text picked from those flags and the item's door type; it is meant to be
 * handed to a list's replaceAll, one item at a time. For access-point items, ALLEGION doors react
 * to all three flags, WAVELYNX doors to Bluetooth and location, INTERNET doors to internet only,
 * and any other door type gets an empty warning. Smart-home items react to internet alone.
 */
package app.solbevel

import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.models.ListItemDevice
import com.cynefen.sdk.enums.DoorType
import java.util.function.UnaryOperator

/**
 * Unary‐operator of ListItemDevice that examines connectivity flags
 * and returns a new ListItemDevice (copy) with the appropriate warningMessage.
 */
class DeviceWarningOperator(
    val owner: HandleWarningBasedOnDeviceStateUseCase, // use case that created this operator
    val internetEnabled: Boolean,
    val bluetoothEnabled: Boolean,
    val locationEnabled: Boolean,
) : UnaryOperator<ListItemDevice> {

    override fun apply(device: ListItemDevice): ListItemDevice = when (device) {
        is ListItemDevice.ListItemAccessPoint -> {
            // Each flag below joins a door type with one or more disabled radios using AND, even
            // where the name says "Or". The flags overlap, so the order of the when below decides
            // which message wins.
            val isBluetoothOrLocationOrInternetDisabled = device.accessPoint.doorType == DoorType.ALLEGION &&
                    !bluetoothEnabled && !locationEnabled && !internetEnabled
            val isBluetoothAndInternetDisabled = device.accessPoint.doorType == DoorType.ALLEGION &&
                    !bluetoothEnabled && !internetEnabled
            val isLocationAndInternetDisabled = device.accessPoint.doorType == DoorType.ALLEGION &&
                    !locationEnabled && !internetEnabled
            val isBluetoothOrLocationOrWaveyLinkDisabled =
                device.accessPoint.doorType == DoorType.ALLEGION && !bluetoothEnabled && !locationEnabled ||
                        device.accessPoint.doorType == DoorType.WAVELYNX && !bluetoothEnabled && !locationEnabled
            val isBluetoothOrInternetDisabled = device.accessPoint.doorType == DoorType.ALLEGION && !bluetoothEnabled ||
                    device.accessPoint.doorType == DoorType.WAVELYNX && !bluetoothEnabled
            val isLocationOrInternetDisabled = device.accessPoint.doorType == DoorType.ALLEGION && !locationEnabled ||
                    device.accessPoint.doorType == DoorType.WAVELYNX && !locationEnabled
            val isInternetDisabled = device.accessPoint.doorType == DoorType.ALLEGION && !internetEnabled ||
                    device.accessPoint.doorType == DoorType.INTERNET && !internetEnabled

            // The first true branch wins, so the broadest ALLEGION case comes first. Example: an
            // ALLEGION door with Bluetooth and location off but internet on fails the first three
            // checks and gets bluetooth_and_location_disabled. A WAVELYNX door with only internet
            // off matches nothing and gets "".
            val warningMessage = when {
                isBluetoothOrLocationOrInternetDisabled -> CynefenPassApplication.getInstance().getString(R.string.bluetooth_location_and_internet_disabled)
                isBluetoothAndInternetDisabled -> CynefenPassApplication.getInstance().getString(R.string.bluetooth_and_internet_disabled)
                isLocationAndInternetDisabled -> CynefenPassApplication.getInstance().getString(R.string.location_and_internet_disabled)
                isBluetoothOrLocationOrWaveyLinkDisabled -> CynefenPassApplication.getInstance().getString(R.string.bluetooth_and_location_disabled)
                isBluetoothOrInternetDisabled -> CynefenPassApplication.getInstance().getString(R.string.bluetooth_disabled)
                isLocationOrInternetDisabled -> CynefenPassApplication.getInstance().getString(R.string.location_disabled)
                isInternetDisabled -> CynefenPassApplication.getInstance().getString(R.string.internet_disabled)
                else -> ""
            }

            // copy keeps every other access-point field, and the incoming item is not modified.
            val newAccessPoint = device.accessPoint.copy(
                isBluetoothEnabled = bluetoothEnabled,
                isLocationEnabled = locationEnabled,
                isNetworkEnabled = internetEnabled,
                warningMessage = warningMessage
            )
            ListItemDevice.ListItemAccessPoint(newAccessPoint)
        }

        is ListItemDevice.ListItemSmartHomeDevice -> {
            val warningMessage = when {
                // The Bluetooth and location flags play no part for smart-home devices.
                !internetEnabled -> CynefenPassApplication.getInstance().getString(R.string.internet_disabled)
                else -> ""
            }
            val newBshDevice = device.bshDevice.copy(
                warningMessage = warningMessage,
                isNetworkEnabled = internetEnabled
            )
            ListItemDevice.ListItemSmartHomeDevice(newBshDevice)
        }
    }
}
