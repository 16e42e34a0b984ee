/*
 * Models one door the user can open, along with the site and pass it came from, and turns it into
 * the rows the home screen shows. The companion factory picks the door type from the door's
 * fields. For a bluetooth-reader door, the factory also reads the magic-button flag from encrypted
 * preferences. The two create methods take a list item and a list of active warnings and build a
 * favorite or list device. Neither reads the receiving instance's own fields, only the passed
 * item's access point, and both return null for non-access-point items or doors without an id.
 */
package com.cynefen.pass.models

import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.services.pelravo.models.Credential
import com.cynefen.pass.services.pelravo.models.Door
import com.cynefen.pass.services.pelravo.models.Site
import com.cynefen.sdk.enums.DoorType
import com.cynefen.sdk.localauthentication.enums.BiometricResult
import com.google.gson.Gson
import app.state.AccessPointState
import app.state.AdditionalDeviceState
import app.state.DeviceState
import device.DeviceType
import java.io.Serializable

/**
 * A door the user can access, along with the site and pass it belongs to.
 * @param door onAir door item
 * @param doorType the door type
 * @param state the door state
 * @param biometricsType the door biometrics type
 * @param siteName the site name
 * @param passName the pass name
 * @param siteId the site id
 * @param passId the pass id
 */
data class AccessPoint(
    val door: Door,
    val doorType: DoorType,
    val state: AccessPointState? = AccessPointState.DEFAULT,
    val biometricsType: BiometricResult? = BiometricResult.DEVICE_CREDENTIALS,
    val siteName: String? = null,
    val passName: String? = null,
    val siteId: String? = null,
    val passId: String? = null,
    var isEditMode: Boolean = false,
    val isMagicButton: Boolean = false,
    val isBluetoothEnabled: Boolean = true,
    val isLocationEnabled: Boolean = true,
    val isNetworkEnabled: Boolean = true,
    val warningMessage: String = "",
    val hasTrustedNetwork: Boolean = false
): Serializable {
    /**
     * Get the formatted access point name, falling back to the onAir name
     */
    private fun getFormattedAccessPointName(accessPoint: AccessPoint): String? {
        // A null or empty displayName falls back to onAirName, so a door with displayName "" shows
        // its onAirName.
        return accessPoint.run { if (door.displayName.isNullOrEmpty()) door.onAirName else door.displayName }
    }

    /**
     * Returns if the door should be enabled
     */
    private fun shouldDoorBeEnabled(
        doorType: DoorType,
        hasTrustedNetwork: Boolean,
        warningStateList: List<WarningHomeScreenType>
    ): Boolean {
        // A door is disabled only by the warnings that block its transport: Internet doors by
        // network and, on trusted-network sites, location. Allegion doors are disabled by network
        // or bluetooth, and Wavelynx doors by bluetooth. Any other type is always enabled.
        return when (doorType) {
            // Example: with only LocationWarningType active and hasTrustedNetwork false, the door
            // stays enabled; with hasTrustedNetwork true, the same warning disables it.
            DoorType.INTERNET -> !warningStateList.contains(WarningHomeScreenType.NetworkWarningType) && (!hasTrustedNetwork || !warningStateList.contains(WarningHomeScreenType.LocationWarningType))
            DoorType.ALLEGION -> !warningStateList.contains(WarningHomeScreenType.NetworkWarningType) && !warningStateList.contains(WarningHomeScreenType.BluetoothWarningType)
            DoorType.WAVELYNX -> !warningStateList.contains(WarningHomeScreenType.BluetoothWarningType)
            else -> true
        }
    }

    /**
     * Creates a Home Screen Favorite Device
     */
    fun createHomeScreenFavoriteDevice(device: ListItemDevice, warningStateList: List<WarningHomeScreenType>): HomeScreenFavoriteDevice? {
        return when (device) {
            is ListItemDevice.ListItemAccessPoint -> {
                // Both states come from the same possibly null AccessPointState, so the row's main
                // and additional state always stay consistent.
                val deviceState = DeviceState.fromAccessPointState(device.accessPoint.state)
                val additionalState = AdditionalDeviceState.fromAccessPointState(device.accessPoint.state)
                val shouldBeDisabled = !shouldDoorBeEnabled(device.accessPoint.doorType, device.accessPoint.hasTrustedNetwork, warningStateList)
                val doorId = device.accessPoint.door.id
                // Without an id the item yields null, so callers get no row for that door.
                if (doorId == null) {
                    null
                } else {
                    val deviceType = DeviceType.fromAccessPoint(device.accessPoint)
                    val accessPointName = getFormattedAccessPointName(device.accessPoint)
                    // Unlike the list device, the favorite passes null in the two positions after
                    // the additional state instead of site data.
                    HomeScreenFavoriteDevice(doorId, deviceType, accessPointName, deviceState, additionalState, null, null, shouldBeDisabled)
                }
            }
            else -> null
        }
    }

    /**
     * Creates a Home Screen Device
     */
    fun createHomeScreenListDevice(device: ListItemDevice, warningStateList: List<WarningHomeScreenType>): HomeScreenListDevice? {
        return when (device) {
            is ListItemDevice.ListItemAccessPoint -> {
                val deviceState = DeviceState.fromAccessPointState(device.accessPoint.state)
                val additionalState = AdditionalDeviceState.fromAccessPointState(device.accessPoint.state)
                val shouldBeDisabled = !shouldDoorBeEnabled(device.accessPoint.doorType, device.accessPoint.hasTrustedNetwork, warningStateList)
                val doorId = device.accessPoint.door.id
                if (doorId == null) {
                    null
                } else {
                    val deviceType = DeviceType.fromAccessPoint(device.accessPoint)
                    val accessPointName = getFormattedAccessPointName(device.accessPoint)
                    // The list row also carries the site id and name and the door's
                    // twoFactorEnabled flag, which the favorite row does not.
                    HomeScreenListDevice(
                        doorId,
                        deviceType,
                        accessPointName,
                        device.accessPoint.siteId,
                        deviceState,
                        additionalState,
                        device.accessPoint.siteName,
                        device.accessPoint.door.twoFactorEnabled,
                        shouldBeDisabled
                    )
                }
            }
            else -> null
        }
    }

    /**
     * Entry point for building access points from Pelravo credential, site and door data.
     */
    companion object {
        /**
         * Use this to create access points. The door type follows from the
         * door's lock serial number or bluetooth reader.
         * @param credential onAir Credential object
         * @param site onAir Site object
         * @param door onAir Door object
         */
        fun createAccessPoint(credential: Credential, site: Site, door: Door): AccessPoint {
            // Branch order decides ties: a door with both a lock serial number and a bluetooth
            // reader becomes ALLEGION.
            return when {
                door.controlLockSerialNumber != null -> {
                    val siteName = site.onAirSiteName
                    val passId = credential.id
                    val passName = site.onAirPassName
                    // Every branch sets biometricsType to null, overriding the DEVICE_CREDENTIALS
                    // default, while state keeps AccessPointState.DEFAULT.
                    AccessPoint(
                        door = door,
                        doorType = DoorType.ALLEGION,
                        biometricsType = null,
                        siteName = siteName,
                        passId = passId,
                        passName = passName,
                        siteId = site.id,
                    )
                }
                // Reached only when controlLockSerialNumber is null.
                door.bluetoothReader != null -> {
                    val siteName = site.onAirSiteName
                    val passId = credential.id
                    val passName = site.onAirPassName
                    // isMagicButton is read once here, defaulting to false when the key is absent.
                    // It is a val, so a later preference change does not update existing access
                    // points.
                    AccessPoint(
                        door = door,
                        doorType = DoorType.WAVELYNX,
                        biometricsType = null,
                        siteName = siteName,
                        passId = passId,
                        passName = passName,
                        siteId = site.id,
                        isMagicButton = CynefenPassApplication.instance.encryptedSharedPreferences.sharedPreferences()
                            .getBoolean("IS_MAGIC_BUTTON_ENABLED", false)
                    )
                }
                else -> {
                    val siteName = site.onAirSiteName
                    val passId = credential.id
                    val passName = site.onAirPassName
                    // Only Internet doors copy the site's hasTrustedNetwork; the other types keep
                    // false, and only the INTERNET rule in shouldDoorBeEnabled reads it.
                    AccessPoint(
                        door = door,
                        doorType = DoorType.INTERNET,
                        biometricsType = null,
                        siteName = siteName,
                        passId = passId,
                        passName = passName,
                        siteId = site.id,
                        hasTrustedNetwork = site.hasTrustedNetwork
                    )
                }
            }
        }

        /**
         * Round-trips through JSON so Gson rebuilds a new object graph; changing the copy, such as
         * its access point's mutable isEditMode, leaves the original item unchanged.
         */
        fun ListItemDevice.ListItemAccessPoint.deepCopy(): ListItemDevice.ListItemAccessPoint {
            return Gson().fromJson(Gson().toJson(this), ListItemDevice.ListItemAccessPoint::class.java)
        }
    }
}
