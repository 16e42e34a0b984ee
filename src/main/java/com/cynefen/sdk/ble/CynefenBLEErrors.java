/*
 * Static factories that each build a new CynefenError for one BLE failure, pairing a fixed message
 * with a code counted down from BLE_PROBLEM. The class keeps no state, and every call returns a
 * fresh error object.
 */
package com.cynefen.sdk.ble;

import com.cynefen.sdk.model.CynefenError;

/**
 * Creates the errors a BLE unlock reports; codes -2001 through -2015, between the SDK's -100x and
 * OnAir's -300x.
 */
public class CynefenBLEErrors {
    /**
     * Base value only: no error uses -2000 itself. Each code is this minus an offset from 1 to 15,
     * so getBleConnectionMissingCynefenBleCredential gives -2001 and getBleErrorWithDescription
     * gives -2015.
     */
    private static final int BLE_PROBLEM = -2000;

    public static CynefenError getBleConnectionMissingCynefenBleCredential() {
        return new CynefenError("BLE credential is missing", BLE_PROBLEM - 1);
    }

    public static CynefenError getBleConnectionMissingUserId() {
        return new CynefenError("BLE credential has no user id", BLE_PROBLEM - 2);
    }

    public static CynefenError getBleConnectionMissingAccessPoint() {
        return new CynefenError("BLE credential has no access point", BLE_PROBLEM - 3);
    }

    public static CynefenError getBleConnectionMissingBleCredentials() {
        return new CynefenError("BLE credential has no credential value", BLE_PROBLEM - 4);
    }

    public static CynefenError getBleConnectionManagerFailedToInitialize() {
        return new CynefenError("BLE connection manager failed to initialize", BLE_PROBLEM - 5);
    }

    public static CynefenError getBleDeviceDisconnected() {
        return new CynefenError("BLE device disconnected", BLE_PROBLEM - 6);
    }

    public static CynefenError getBleLocationDisabledOnDevice() {
        return new CynefenError("Location is disabled on the device", BLE_PROBLEM - 7);
    }

    public static CynefenError getBleDisabledOnDevice() {
        return new CynefenError("Bluetooth is disabled on the device", BLE_PROBLEM - 8);
    }

    public static CynefenError getBleFailedTransmission() {
        return new CynefenError("BLE transmission failed", BLE_PROBLEM - 9);
    }

    public static CynefenError getBleLocationPermissionNotGranted() {
        return new CynefenError("Location permission not granted", BLE_PROBLEM - 10);
    }

    /**
     * Code -2011; the message names no BLE cause, so only the code marks this as a BLE unlock
     * failure.
     */
    public static CynefenError getBleAccessDenied() {
        return new CynefenError("Access denied", BLE_PROBLEM - 11);
    }

    public static CynefenError getBleAuthenticationTimedOut() {
        return new CynefenError("BLE authentication timed out", BLE_PROBLEM - 12);
    }

    public static CynefenError getBleBluetoothPermissionNotGranted() {
        return new CynefenError("Bluetooth permission not granted", BLE_PROBLEM - 13);
    }

    public static CynefenError getBleUnknownError() {
        return new CynefenError("Unknown BLE error", BLE_PROBLEM - 14);
    }

    /**
     * Only this factory takes its message from the caller, so every free-form BLE failure shares
     * code -2015 and can be told apart only by its text.
     */
    public static CynefenError getBleErrorWithDescription(String description) {
        return new CynefenError(description, BLE_PROBLEM - 15);
    }
}
