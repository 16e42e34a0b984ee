/*
 * Holds one static BshDevice that the tutorial pages bind into their device rows, so every page
 * shows the same object.
 */
package smarthome.tutorial

import com.cynefen.pass.models.BshDevice
import u8.BshDeviceType

/** The demo lock the smart-home tutorial pages show (no device of the account behind it). */
object TutorialDeviceHolder {
    /**
     * A lock in the secured state with battery level 100; every optional field is null.
     */
    val device = BshDevice(
        id = "tutorial",
        type = BshDeviceType.LOCK,
        name = "Front Door",
        property = null,
        state = "secured",
        temperature = null,
        temperature_updated_at = null,
        dry = null,
        battery_level = 100,
        last_battery_reported = null,
        serial_num = null,
        is_active = true,
        index = null,
        isFavorite = false,
        settings = null,
    )
}
