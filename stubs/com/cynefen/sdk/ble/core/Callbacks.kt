// Stand-in for the SDK's modified BLESSED copy (not in the tree): central and peripheral callbacks.
package com.cynefen.sdk.ble.core

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.le.ScanResult

abstract class BluetoothCentralManagerCallback {
    open fun onBluetoothAdapterStateChanged(state: Int) {}
    open fun onConnectedPeripheral(peripheral: BluetoothPeripheral) {}
    open fun onConnectionFailed(peripheral: BluetoothPeripheral, status: HciStatus) {}
    open fun onDisconnectedPeripheral(peripheral: BluetoothPeripheral, status: HciStatus) {}
    open fun onDiscoveredPeripheral(peripheral: BluetoothPeripheral, scanResult: ScanResult) {}
}

/**
 * BLESSED's peripheral callback also has hooks such as onMtuChanged and onReadRemoteRssi, which
 * this stub lacks.
 */
abstract class BluetoothPeripheralCallback {
    open fun onServicesDiscovered(peripheral: BluetoothPeripheral) {}
    open fun onCharacteristicUpdate(peripheral: BluetoothPeripheral, value: ByteArray, characteristic: BluetoothGattCharacteristic, status: GattStatus) {}
    open fun onCharacteristicWrite(peripheral: BluetoothPeripheral, value: ByteArray, characteristic: BluetoothGattCharacteristic, status: GattStatus) {}
    open fun onNotificationStateUpdate(peripheral: BluetoothPeripheral, characteristic: BluetoothGattCharacteristic, status: GattStatus) {}
}
