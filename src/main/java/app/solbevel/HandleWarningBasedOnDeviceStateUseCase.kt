package app.solbevel

import com.cynefen.pass.models.ListItemDevice
import logging.AppLogger

/**
 * Use-case that replaces warningMessage inside each ListItemDevice,
 * based on the current connectivity flags.
 *
 * Each call returns a *new* list with *new* objects (data-class copies), keeping the
 * caller's original list intact.
 */
class HandleWarningBasedOnDeviceStateUseCase {

    /**
     * @param devices current list of devices
     * @param isInternetEnabled  true if the network is available
     * @param isBluetoothEnabled true if BT radio is on
     * @param isLocationEnabled  true if Location service is on
     * @return a newly created list whose items have their warningMessage updated
     */
    fun applyWarnings(
        devices: List<ListItemDevice>,
        isInternetEnabled: Boolean,
        bluetoothEnabled: Boolean,
        locationEnabled: Boolean,
    ): ArrayList<ListItemDevice> {
        // Logs on every call, including calls with an empty list, which return an empty ArrayList.
        AppLogger.log(
            "HandleWarningBasedOnDeviceStateUseCase",
            "InAppWarnings"
        )

        // The ArrayList copy is what replaceAll mutates, so the caller's list is left untouched;
        // the operator builds new items rather than changing the old ones.
        return ArrayList(devices)
            .apply {
                // All logic is captured in DeviceWarningOperator
                replaceAll(DeviceWarningOperator(this@HandleWarningBasedOnDeviceStateUseCase, isInternetEnabled, bluetoothEnabled, locationEnabled))
            }
    }
}
