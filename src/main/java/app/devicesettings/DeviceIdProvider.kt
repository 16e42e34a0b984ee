/*
 * Returns this device's id by reading the platform's Android id; both methods return that same
 * value.
 */
package app.devicesettings

import firebase.AndroidDependenciesWrapper

/** This device's id as the account stores it: the platform's Android id. */
class DeviceIdProvider(val platform: AndroidDependenciesWrapper) {
    fun getDeviceId(): String = platform.getAndroidId()

    fun currentDeviceId(): String = getDeviceId()
}
