/*
 * Holds a DeviceSecurityService as a public read-only property for other classes to reach.
 */
package app.nfc

import firebase.DeviceSecurityService

public class DeviceSecurityHolder(
    public val deviceSecurityService: DeviceSecurityService,
)
