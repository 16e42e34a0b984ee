// Stand-in for the SDK's modified BLESSED copy (not in the tree): byte formatting for logs.
package com.cynefen.sdk.ble.core

object BluetoothBytesParser {
    /** Bytes as hex, two digits each. */
    @JvmStatic
    fun bytes2String(bytes: ByteArray?): String = bytes?.joinToString("") { "%02x".format(it) } ?: ""
}
