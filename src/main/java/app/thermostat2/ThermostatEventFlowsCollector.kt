/*
 * Keeps the thermostat fragment's circular seek bar in step with the view model's mode options.
 * connectToEventFlows waits until the view lifecycle is started. ViewScopeCollector then launches
 * a coroutine that collects modeOptions and passes every value to ModeSeekBarUpdater. The updater
 * sets the thumb count, limits and thumb values for each mode, using 70 wherever settings or
 * device data are null.
 */
package app.thermostat2

import caltelor.CalteLorFragment
import androidx.lifecycle.whenStarted
import com.cynefen.pass.ui.views.CircularRangeSeekBar
import com.cynefen.sdk.smarthome.model.ThermostatModeOptions
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class ThermostatEventFlowsCollector(private val fragment: CalteLorFragment) {

    suspend fun connectToEventFlows() {
        // The collector is launched in the receiver scope of whenStarted, so its coroutine is a
        // child of that lifecycle-bound block.
        fragment.viewLifecycleOwner.whenStarted { ViewScopeCollector(fragment, this).collectEvents() }
    }

    class ViewScopeCollector(private val fragment: CalteLorFragment, private val scope: CoroutineScope) {
        fun collectEvents() {
            scope.launch { ModelEventCollector(fragment).collectEvents() }
        }

        class ModelEventCollector(private val fragment: CalteLorFragment) {
            /**
             * Returns Nothing because this collect never completes normally; it ends only through
             * cancellation or an exception.
             */
            suspend fun collectEvents(): Nothing = fragment.viewModel.modeOptions.collect(ModeSeekBarUpdater(fragment))

            class ModeSeekBarUpdater(private val fragment: CalteLorFragment) : FlowCollector<ThermostatModeOptions> {
                override suspend fun emit(value: ThermostatModeOptions) {
                    when (value) {
                        // Every branch dereferences binding with !!, so an emission arriving while
                        // binding is null throws.
                        ThermostatModeOptions.COOL -> fragment.binding!!.seekBar.apply {
                            useOneThumb = true
                            displayThumb = true
                            thermostatMode = value
                            minThumbDifference = 1
                            maxProgress = 60
                            CircularRangeSeekBar.setThumbValue(this, fragment.settings?.high ?: 70)
                        }

                        ThermostatModeOptions.HEAT -> fragment.binding!!.seekBar.apply {
                            useOneThumb = true
                            displayThumb = true
                            thermostatMode = value
                            minThumbDifference = 1
                            maxProgress = 60
                            // HEAT mirrors COOL except that its single thumb starts from
                            // settings.low instead of settings.high.
                            CircularRangeSeekBar.setThumbValue(this, fragment.settings?.low ?: 70)
                        }

                        ThermostatModeOptions.AUTO -> fragment.binding!!.seekBar.apply {
                            thermostatMode = value
                            displayThumb = true
                            useOneThumb = false
                            minThumbDifference = 5
                            maxProgress = 59
                            // AUTO reads bounds from the device value, not from settings.
                            val low = fragment.viewModel.device.value?.low ?: 70
                            val high = fragment.viewModel.device.value?.high ?: 70
                            // Example: low 75 and high 72 give newMax 80 (75 + 5), while low 68
                            // and high 74 keep 74. The upper value is therefore never below low.
                            val newMax = if (low > high) low + minThumbDifference else high
                            setRange(low, newMax, true)
                            // The two labels show the lower value and the adjusted upper value.
                            fragment.binding!!.tvTargetTemp.text = low.toString()
                            fragment.binding!!.tvSchedule.text = newMax.toString()
                        }

                        ThermostatModeOptions.OFF -> fragment.binding!!.seekBar.apply {
                            // OFF hides the thumb but still sets its value from settings.high. It
                            // leaves minThumbDifference and maxProgress as the previous mode set
                            // them.
                            displayThumb = false
                            useOneThumb = true
                            thermostatMode = value
                            CircularRangeSeekBar.setThumbValue(this, fragment.settings?.high ?: 70)
                        }

                        else -> {}
                    }
                }
            }
        }
    }
}
