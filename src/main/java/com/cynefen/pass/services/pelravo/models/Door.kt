package com.cynefen.pass.services.pelravo.models

import com.cynefen.sdk.onair.model.CynefenAccessPointSchedule
import com.google.firebase.database.Exclude
import kotlinx.serialization.Serializable

/**
 * One door (access point) of a site, under .../sites/{siteId}/doors/{id}; the id is the node's
 * key. displayName is the user's own name for the door, onAirName the site's.
 */
@Serializable
data class Door(
    @get:Exclude @set:Exclude
    var id: String = "",
    var onAirName: String? = null,
    var displayName: String? = null,
    var isFavorite: Boolean = false,
    var twoFactorEnabled: Boolean = false,
    var type: String? = null,
    var bluetoothReader: BluetoothReader? = null,
    var controlLockSerialNumber: String? = null,
    var controlLockDeviceReferenceId: String? = null,
    var controlLockDeviceType: String? = null,
    var controlLockSiteName: String? = null,
    var controlLockSiteReferenceId: String? = null,
    var isDoorStation: Boolean = false,
    var schedules: List<CynefenAccessPointSchedule>? = null,
)

/** The Bluetooth reader of a door. */
@Serializable
data class BluetoothReader(
    var readerUuid: String? = null,
)
