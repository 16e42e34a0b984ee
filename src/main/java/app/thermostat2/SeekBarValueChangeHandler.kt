/*
 * Applies a new range from the circular seek bar to the fragment's shared device and settings
 * copies and, when a device id exists, to the view model, using the current thermostat mode to
 * choose which ends apply. AUTO takes both ends. COOL and HEAT treat min as their single setpoint
 * and pair it with the other end already stored on the device. OFF only updates settings, and
 * modes not matched leave everything unchanged.
 */
package app.thermostat2

import caltelor.CalteLorFragment
import com.cynefen.pass.ui.views.CircularRangeSeekBar
import com.cynefen.sdk.smarthome.model.ThermostatModeOptions

class SeekBarValueChangeHandler(
    private val fragment: CalteLorFragment
) {
    suspend fun handle(newValue: CircularRangeSeekBar.RangeValue) {
        val mode = fragment.viewModel.modeOptions.value
        when (mode) {
            ThermostatModeOptions.AUTO -> {
                val newLowValue = newValue.min
                val newHighValue = newValue.max
                // The device copy and the view model call happen only when the device has an id;
                // fragment.settings below is updated either way, staying null if it was null.
                fragment.device?.id?.let { id ->
                    fragment.device = fragment.device?.copy(
                        settings = fragment.device?.settings?.copy(
                            low = newLowValue, high = newHighValue
                        )
                    )
                    // The view model takes high before low.
                    fragment.viewModel.setCalteLorWithCurrentMode(id, newHighValue, newLowValue)
                }

                fragment.settings = fragment.settings?.copy(
                    low = newLowValue, high = newHighValue, mode = mode.string
                )

                // tvTargetTemp shows the low end and tvSchedule the high end.
                fragment.binding!!.tvTargetTemp.text = newLowValue.toString()
                fragment.binding!!.tvSchedule.text = newHighValue.toString()
            }

            ThermostatModeOptions.COOL -> {
                val newCoolValue = newValue.min
                // Cooling moves the stored high end, and without a stored low to pair with,
                // neither the device nor the view model is updated. Example: stored low 68 and
                // slider min 74 give device high 74 and a call with (id, 74, 68).
                fragment.device?.id?.let { id ->
                    fragment.device?.settings?.low?.let { oldLow ->
                        fragment.device = fragment.device?.copy(
                            settings = fragment.device?.settings?.copy(
                                high = newCoolValue
                            )
                        )
                        fragment.viewModel.setCalteLorWithCurrentMode(id, newCoolValue, oldLow)
                    }
                }
                fragment.settings = fragment.settings?.copy(
                    high = newValue.min, mode = mode.string
                )

            }

            ThermostatModeOptions.HEAT -> {
                val newHeatValue = newValue.min
                // Heating moves the stored low end, paired with the stored high: stored high 76
                // and slider min 66 give a call with (id, 76, 66).
                fragment.device?.id?.let { id ->
                    fragment.device?.settings?.high?.let { oldHigh ->
                        fragment.device = fragment.device?.copy(
                            settings = fragment.device?.settings?.copy(
                                low = newHeatValue
                            )
                        )
                        fragment.viewModel.setCalteLorWithCurrentMode(id, oldHigh, newHeatValue)
                    }
                }
                fragment.settings = fragment.settings?.copy(
                    low = newValue.min, mode = mode.string
                )

            }

            // OFF stores the slider ends in settings only, with no device update or view model
            // call.
            ThermostatModeOptions.OFF -> {
                fragment.settings = fragment.settings?.copy(
                    high = newValue.min, low = newValue.max, mode = mode.string
                )
            }

            else -> Unit
        }
    }
}
