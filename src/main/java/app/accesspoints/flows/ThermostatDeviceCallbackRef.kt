package app.accesspoints.flows

import com.cynefen.pass.models.FirebaseSmartHomeDevice
import com.cynefen.pass.viewmodels.CalteLorViewModel

class ThermostatDeviceCallbackRef(private val viewModel: CalteLorViewModel): (FirebaseSmartHomeDevice?) -> Unit {
    override fun invoke(device: FirebaseSmartHomeDevice?) {
        // Null updates are ignored, so the view model's device keeps the last non-null one.
        if (device != null) {
            viewModel.device.value = device
        }
    }
}
