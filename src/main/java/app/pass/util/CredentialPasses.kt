/*
 * Converts a stored credential into the SDK's pass model: token fields, account fields, a user
 * name split in two, and every site with its doors. Sites and doors come from the values of their
 * maps in iteration order, so map keys are dropped, and a missing map gives an empty list rather
 * than null. toCynefenPass is the extension form and getCredentials does the work.
 */
package app.pass.util

import com.cynefen.pass.services.pelravo.models.Credential
import com.cynefen.sdk.onair.model.CynefenAccessPoint
import com.cynefen.sdk.onair.model.CynefenAddress
import com.cynefen.sdk.onair.model.CynefenBluetoothReader
import com.cynefen.sdk.onair.model.CynefenOnairPass
import com.cynefen.sdk.onair.model.CynefenOnairPassCredentials
import com.cynefen.sdk.onair.model.CynefenSite
import com.cynefen.sdk.onair.model.CynefenTokens

// getCredentials moved here from PassUtils.kt (a file of library copies kept out of the build).

/** The SDK pass a stored credential stands for, with its sites and doors. */
fun Credential.toCynefenPass(): CynefenOnairPass = getCredentials(this)

fun getCredentials(credential: Credential) =
    CynefenOnairPass().apply {
        // Both fields are null when the credential has no token credential.
        passId = credential.tokenCredential?.moniker
        bleCredential = credential.tokenCredential?.bleCredential
        // Falls back to 30 when no token credential or time frame is present.
        bleAuthTimeFrame = credential.tokenCredential?.bleAuthTimeFrame ?: 30
        enabled = credential.enabledDate
        accountName = credential.accountName
        // A missing account id becomes 0.
        accountId = credential.accountId ?: 0L
        // Pairs the credential's own id with its access and refresh tokens, both null without a
        // token credential.
        cynefenOnairPassCredentials = CynefenOnairPassCredentials(
            credential.id,
            CynefenTokens(
                credential.tokenCredential?.accessToken,
                credential.tokenCredential?.refreshToken
            )
        )
        // For a single-word name both first and last name get the whole name, because
        // substringAfter returns the input when no space is found.
        firstName = credential.userName?.substringBefore(" ")
        // Only the first space splits: given "a b c", firstName is "a" and lastName is "b c".
        lastName = credential.userName?.substringAfter(" ")
        sites = credential.sites?.values?.mapTo(ArrayList<CynefenSite>()) { site ->
            CynefenSite().apply {
                // toInt throws if the site id is not numeric or exceeds the Int range.
                id = site.id.toInt()
                siteName = site.onAirSiteName
                // The address object is built even without site contact details, and then all five
                // parts are null.
                address = CynefenAddress(
                    site.siteContact?.streetAddress1,
                    site.siteContact?.streetAddress2,
                    site.siteContact?.city,
                    site.siteContact?.state,
                    site.siteContact?.postalCode
                )
                preScreening = site.preScreening
                isHasTrustedNetwork = site.hasTrustedNetwork
                accessPoints = site.doors?.values?.mapTo(ArrayList<CynefenAccessPoint>()) { door ->
                    CynefenAccessPoint().apply {
                        id = door.id
                        name = door.onAirName
                        // Each door re-parses the site id, under the same numeric rule as the site
                        // itself.
                        siteId = site.id.toInt()
                        siteName = site.onAirSiteName
                        isTwoFactorEnabled = door.twoFactorEnabled
                        // A reader object is always attached; when the door has no reader, its
                        // readerUid is null.
                        bluetoothReader = CynefenBluetoothReader().apply {
                            readerUid = door.bluetoothReader?.readerUuid
                        }
                        type = door.type
                        controlLockSerialNumber = door.controlLockSerialNumber
                        controlLockDeviceReferenceId = door.controlLockDeviceReferenceId
                        controlLockDeviceType = door.controlLockDeviceType
                        controlLockSiteName = door.controlLockSiteName
                        controlLockSiteReferenceId = door.controlLockSiteReferenceId
                        isDoorStation = door.isDoorStation
                        schedules = door.schedules
                    }
                } ?: ArrayList()
            }
        } ?: ArrayList()
    }
