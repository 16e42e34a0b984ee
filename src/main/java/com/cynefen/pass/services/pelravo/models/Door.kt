package com.cynefen.pass.services.pelravo.models

import com.cynefen.sdk.onair.model.CynefenAccessPointSchedule
import com.google.firebase.database.Exclude
import kotlinx.serialization.Serializable

/**
 * A door of a site as the user's data stores it. The id is the door's key in the site's doors
 * map and is set from it after reading. A control-lock serial number makes it an offline
 * (Allegion) lock, a Bluetooth reader a Bluetooth door; [displayName] is the user's own name for
 * it, [onAirName] the one the pass gives.
 */
@Serializable
data class Door(
    @get:Exclude @set:Exclude
    var id: String? = null,
    var onAirName: String? = null,
    var displayName: String? = null,
    var type: String? = null,
    var isFavorite: Boolean = false,
    var twoFactorEnabled: Boolean = false,
    var isDoorStation: Boolean = false,
    var bluetoothReader: BluetoothReader? = null,
    var controlLockSerialNumber: String? = null,
    var controlLockDeviceReferenceId: String? = null,
    var controlLockDeviceType: String? = null,
    var controlLockSiteName: String? = null,
    var controlLockSiteReferenceId: String? = null,
    var schedules: List<CynefenAccessPointSchedule>? = null,
)
