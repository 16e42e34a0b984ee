/*
 * Once the dimmer slider has been still for 1.5 seconds, sends the current device and the slider's
 * value, truncated to an Int, to the view model.
 */
package app.ui.fragments

import app.ui.valueChanges
import kotlinx.coroutines.flow.debounce

suspend fun EditSmartHomeDeviceDialogFragment.connectDimmerSlider() {

    if (device?.type == "dimmer") {
        binding!!.slider.valueChanges()
            .debounce(1500L)
            .collect {
                val dev = device
                if (dev!=null)
                    viewModel.onDimmerSliderValueChange(dev,
                        binding!!.slider.value.toInt()
                    )
            }
    }
}
