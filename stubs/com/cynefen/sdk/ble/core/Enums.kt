// Stand-in for the SDK's modified BLESSED copy (not in the tree): its status and option enums.
package com.cynefen.sdk.ble.core

enum class GattStatus(@JvmField val value: Int) { SUCCESS(0), READ_NOT_PERMITTED(2), WRITE_NOT_PERMITTED(3), ERROR(133) }

enum class HciStatus(@JvmField val value: Int) { SUCCESS(0), CONNECTION_FAILED_ESTABLISHMENT(0x3e), ERROR(133) }

/**
 * BLESSED's WriteType also has SIGNED, absent here.
 */
enum class WriteType { WITH_RESPONSE, WITHOUT_RESPONSE }

enum class ConnectionPriority { BALANCED, HIGH, LOW_POWER }
