package com.cynefen.sdk.enums;

public enum UnlockResult {
    UNKNOWN,
    /** Unlock succeeded. */
    SUCCEEDED,

    /** Unlock denied. */
    DENIED,

    /** Unlock denied due to proximity. */
    DENIED_PROXIMITY,

    /**
     * Disconnected before completing the unlock operation.
     */
    DISCONNECTED,

    /** Unlock failed due to some error. */
    ERROR,

    SUCCESSFUL_BLE_TRANSMISSION,
    FAILED_BLE_TRANSMISSION,
    BLE_DISABLED_ON_DEVICE,
    REQUIRED_PERMISSION_NOT_GRANTED,
    TIMEOUT,
    LOCATION_DISABLED_ON_DEVICE,
    SHOULD_NOT_CONTINUE,
    BLUETOOTH_PERMISSION_NOT_GRANTED;

    /**
     * Not tied to the constant count; the enum holds 15 values, so SIZE cannot be used as a bound
     * for forValue.
     */
    public static final int SIZE = 32;

    /**
     * The value is the ordinal, so reordering or inserting constants changes the number of each
     * result; an index outside 0..14 throws ArrayIndexOutOfBoundsException.
     */
    public static UnlockResult forValue(int value) {
        return values()[value];
    }

    public int getValue() {
        return ordinal();
    }
}
