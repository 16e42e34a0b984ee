package com.cynefen.sdk.ble

/** BLE defaults used when a pass gives no value. */
object BleConstants {
    /** Seconds a BLE credential stays valid when the pass's bleAuthTimeFrame is 0. */
    const val DEFAULT_BLE_AUTH_TIME_FRAME = 30
}
