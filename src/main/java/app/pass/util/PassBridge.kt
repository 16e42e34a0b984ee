/*
 * Turns a door and a credential into the SDK value that selects that door for unlocking at one
 * site. It reads the credential's tokens and that site's trusted-network flag. It picks a door
 * type from whichever lock identifier the door carries, then packs these with a path made of door,
 * site and moniker into one object.
 */
package app.pass.util

import com.cynefen.pass.services.pelravo.models.Credential
import com.cynefen.pass.services.pelravo.models.Door
import com.cynefen.sdk.enums.DoorType
import com.cynefen.sdk.model.AccessPointPath
import com.cynefen.sdk.onair.model.CynefenOnairPassCredentials
import com.cynefen.sdk.onair.model.CynefenSelectedAccessPoint
import com.cynefen.sdk.onair.model.CynefenTokens

/** Builds the SDK selection of a door for unlocking; the library helpers R8 merged into this object are in PassBridgeLibrary. */
object PassBridge {
    @JvmStatic
    fun toSelectedAccessPoint(
        door: Door,
        siteId: String,
        credential: Credential
    ): CynefenSelectedAccessPoint {
        // Both tokens are null when the credential has no token credential.
        val credentials = CynefenOnairPassCredentials(
            credential.id,
            CynefenTokens(
                credential.tokenCredential?.accessToken,
                credential.tokenCredential?.refreshToken
            )
        )
        // A credential with no site map, or no entry for this siteId, counts as having no trusted
        // network.
        val hasTrustedNetwork = credential.sites?.get(siteId)?.hasTrustedNetwork ?: false
        val doorType: DoorType
        val controlLockSerialNumber: String?
        val verificationType: String
        // Order decides the type: a control lock serial number wins over a Bluetooth reader UUID.
        // A door with neither becomes an internet door with no serial number, yet it still reports
        // "Wavelynx" as its verification type.
        if (door.controlLockSerialNumber != null) {
            doorType = DoorType.ALLEGION
            controlLockSerialNumber = door.controlLockSerialNumber
            verificationType = door.controlLockDeviceType.toString()
        } else if (door.bluetoothReader?.readerUuid != null) {
            controlLockSerialNumber = door.bluetoothReader?.readerUuid
            doorType = DoorType.WAVELYNX
            verificationType = "Wavelynx"
        } else {
            doorType = DoorType.INTERNET
            verificationType = "Wavelynx"
            controlLockSerialNumber = null
        }
        // The moniker's toString yields the text "null" when the token credential or its moniker
        // is absent.
        val accessPointPath = AccessPointPath(
            door.id.toString(),
            siteId,
            credential.tokenCredential?.moniker.toString()
        )
        // The BLE auth time frame falls back to 30 when the token credential or its value is
        // missing.
        return CynefenSelectedAccessPoint(
            accessPointPath,
            doorType,
            credentials,
            door.twoFactorEnabled,
            credential.tokenCredential?.bleAuthTimeFrame ?: 30,
            controlLockSerialNumber,
            credential.tokenCredential?.bleCredential,
            verificationType,
            hasTrustedNetwork
        )
    }
}
