/*
 * Builds the onboarding demo doors from one factory, so all three share the same id and name.
 */
package app.onboarding

import com.cynefen.pass.models.AccessPoint
import com.cynefen.pass.services.pelravo.models.Door
import com.cynefen.sdk.enums.DoorType

/**
 * The demo door the onboarding screens show (no pass behind it): the unlock demo resets
 * [defaultAccessPoint] each time its view is built, the edit demo shows [editAccessPoint], the
 * magic-button presentation [mockAccessPoint].
 */
object OnboardingDefaults {
    private fun demoDoor(isMagicButton: Boolean = false) = AccessPoint(
        door = Door(id = "onboarding", onAirName = "Front Door"),
        doorType = DoorType.INTERNET,
        biometricsType = null,
        isMagicButton = isMagicButton,
    )

    /**
     * Only this one is var, so the unlock demo can swap in a fresh copy; the other two are built
     * once when the object first loads.
     */
    var defaultAccessPoint: AccessPoint = demoDoor()
    val editAccessPoint: AccessPoint = demoDoor()
    val mockAccessPoint: AccessPoint = demoDoor(isMagicButton = true)
}
