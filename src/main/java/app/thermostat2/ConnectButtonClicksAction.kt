/*
 * Turns taps on two image views into one-step changes of the circular seek bar's range, chosen by
 * the view model's thermostat mode and, in AUTO, by its level. connect must be called from a
 * coroutine. Inside the view lifecycle's started state it launches two click collectors that run
 * side by side, and connect stays suspended until both end. Each tap reads the newest value cached
 * in the fragment's progress flow and pushes an adjusted low/high pair into the seek bar, bounded
 * by the fragment's highMin and lowMax.
 */
package app.thermostat2

import caltelor.CalteLorFragment
import android.widget.Toast
import androidx.lifecycle.whenStarted
import app.model.Level
import app.ui.clicksAsFlow
import com.cynefen.sdk.smarthome.model.ThermostatModeOptions
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ConnectButtonClicksAction(
    private val fragment: CalteLorFragment
) {
    suspend fun connect() {
        // whenStarted pauses the block while the view lifecycle is below STARTED and cancels it
        // when that lifecycle is destroyed.
        fragment.viewLifecycleOwner.whenStarted {
            // Temperature down button
            launch {
                // Each tap on ivUpArrow lowers one end by one step; collectLatest drops an
                // unfinished handler when a newer tap arrives.
                fragment.binding!!.ivUpArrow.clicksAsFlow().collectLatest {
                    when (fragment.viewModel.modeOptions.value) {
                        ThermostatModeOptions.AUTO -> {
                            when (fragment.viewModel.level.value) {
                                Level.COOL_DOWN -> {
                                    // replayCache is read without suspending, so if the flow has
                                    // cached nothing yet the tap does nothing; in AUTO with
                                    // COOL_DOWN, min drops with no lower bound.
                                    fragment.progressFlow.replayCache.lastOrNull()?.apply {
                                        fragment.binding!!.seekBar.setLow((min - 1), max, true)
                                    }
                                }

                                Level.HEAT_UP -> {
                                    fragment.progressFlow.replayCache.lastOrNull()?.apply {
                                        // Keeps max from going under highMin: with highMin 70, a
                                        // max of 71 becomes 70, and a further tap at 70 changes
                                        // nothing.
                                        if (max > fragment.highMin) {
                                            fragment.binding!!.seekBar.setLow(min, (max - 1), true)
                                        }
                                    }
                                }

                                // DEFAULT has no end to move, so the tap only shows a hint.
                                Level.DEFAULT -> {
                                    Toast.makeText(
                                        fragment.requireContext(), "Please select either Cool or Heat to change temperature", Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }

                        // Taps are ignored while the thermostat is off.
                        ThermostatModeOptions.OFF -> Unit
                        else -> {
                            // Outside AUTO the single setpoint is carried in min, and max passes
                            // through unchanged.
                            fragment.progressFlow.replayCache.lastOrNull()?.apply {
                                if (fragment.viewModel.modeOptions.value == ThermostatModeOptions.COOL) {
                                    // In COOL, min is not lowered to or below highMin; any other
                                    // mode lowers it without a bound.
                                    if (min > fragment.highMin) {
                                        fragment.binding!!.seekBar.setLow((min - 1), max, true)
                                    }
                                } else {
                                    fragment.binding!!.seekBar.setLow((min - 1), max, true)
                                }
                            }
                        }
                    }
                }
            }
            // Temperature up button
            launch {
                // Each tap on ivPower raises one end by one step, mirroring the ivUpArrow handler.
                fragment.binding!!.ivPower.clicksAsFlow().collectLatest {
                    when (fragment.viewModel.modeOptions.value) {
                        ThermostatModeOptions.AUTO -> {
                            when (fragment.viewModel.level.value) {
                                Level.COOL_DOWN -> {
                                    fragment.progressFlow.replayCache.lastOrNull()?.apply {
                                        // In AUTO with COOL_DOWN, min rises only while it is under
                                        // lowMax: with lowMax 80, a min of 79 becomes 80 and then
                                        // stops.
                                        if (min < fragment.lowMax) {
                                            fragment.binding!!.seekBar.setLow((min + 1), max, true)
                                        }
                                    }
                                }

                                Level.HEAT_UP -> {
                                    fragment.progressFlow.replayCache.lastOrNull()?.apply {
                                        // max rises with no upper bound.
                                        fragment.binding!!.seekBar.setLow(min, (max + 1), true)
                                    }
                                }

                                Level.DEFAULT -> {
                                    Toast.makeText(
                                        fragment.requireContext(), "Please select either Cool or Heat to change temperature", Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }

                        ThermostatModeOptions.OFF -> Unit
                        else -> {
                            fragment.progressFlow.replayCache.lastOrNull()?.apply {
                                // In HEAT, min stops at lowMax; any other mode raises min without
                                // a bound.
                                if (fragment.viewModel.modeOptions.value == ThermostatModeOptions.HEAT) {
                                    if (min < fragment.lowMax) {
                                        fragment.binding!!.seekBar.setLow((min + 1), max, true)
                                    }
                                } else {
                                    fragment.binding!!.seekBar.setLow((min + 1), max, true)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
