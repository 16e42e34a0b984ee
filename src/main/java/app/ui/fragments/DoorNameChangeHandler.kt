/*
 * Applies a renamed door to a smart home device. The name is saved only when it is non-blank, but
 * it is always shown in the dialog binding.
 */
package app.ui.fragments

import androidx.lifecycle.lifecycleScope
import com.cynefen.pass.models.BshDevice
import kotlinx.coroutines.launch

class DoorNameChangeHandler(
    private val owner: EditSmartHomeDeviceDialogFragment,
    private val device: BshDevice
) : (String) -> Unit {

    override fun invoke(newBshDoorName: String) {
        // A blank or whitespace-only name skips the save entirely.
        if (newBshDoorName.isNotBlank()) {
            owner.lifecycleScope.launch {
                saveSmartHomeDevice(owner, device, newBshDoorName)
            }
        }
        // The binding must be non-null here, or the `!!` throws. This runs right after the save is
        // launched, without waiting for it to finish.
        with(owner.binding!!) {
            setDevice(
                device.copy(
                    name = newBshDoorName
                )
            )
        }
    }
}
