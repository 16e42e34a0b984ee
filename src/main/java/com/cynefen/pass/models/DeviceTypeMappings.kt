package com.cynefen.pass.models

import com.cynefen.sdk.enums.DoorType
import device.DeviceType

/** The home-screen row kind of a smart-home device, by its type name; an unknown type shows as a lock. */
fun DeviceType.Companion.from(device: BshDevice): DeviceType = DeviceType.fromString(device.type) ?: DeviceType.LOCK

/** The home-screen row kind of a door: a Bluetooth (Wavelynx) reader door or an access point. */
fun DeviceType.Companion.fromAccessPoint(accessPoint: AccessPoint): DeviceType =
    if (accessPoint.doorType == DoorType.WAVELYNX) DeviceType.WAVELYNX else DeviceType.ACCESS_POINT
