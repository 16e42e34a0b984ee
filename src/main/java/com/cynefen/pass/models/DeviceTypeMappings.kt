package com.cynefen.pass.models

import device.DeviceType

/** The home-screen row kind of a smart-home device, by its type name; an unknown type shows as a lock. */
fun DeviceType.Companion.from(device: BshDevice): DeviceType = DeviceType.fromString(device.type) ?: DeviceType.LOCK

/**
 * The home-screen row kind of a door: an access point, a Bluetooth (Wavelynx) reader door too, as the
 * door lists' taps unlock only the door kinds (the unlock itself goes over Bluetooth by the door type).
 */
fun DeviceType.Companion.fromAccessPoint(accessPoint: AccessPoint): DeviceType = DeviceType.ACCESS_POINT
