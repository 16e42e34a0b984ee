/*
 * Drives one option button of the thermostat dialog that stands for HEAT as a mode and OFF as a
 * fan setting. Checking it deselects the other three buttons and forwards the choice, and an
 * uncheck that would leave none selected is reverted.
 */
package app.thermostat

import com.cynefen.sdk.smarthome.model.ThermostatFanOptions
import com.cynefen.sdk.smarthome.model.ThermostatModeOptions
import com.google.android.material.button.MaterialButton
import state.ThermostatDialogState

class HeatToggleListener(private val fragment: ThermostatDialogFragment) :
    MaterialButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        materialButton: MaterialButton,
        isChecked: Boolean,
    ) {
        // setChecked(false) on a button that is already unchecked changes nothing, so only a
        // previously chosen sibling is actually cleared.
        if (isChecked) {
            fragment.binding!!.buttonFirst.setChecked(false)
            fragment.binding!!.buttonSecond.setChecked(false)
            fragment.binding!!.buttonFourth.setChecked(false)
            // With dialogState END, no update is sent.
            when (fragment.dialogState) {
                ThermostatDialogState.MODE -> fragment.mListener.update(fragment.dialogState, mode = ThermostatModeOptions.HEAT)
                ThermostatDialogState.FAN -> fragment.mListener.update(fragment.dialogState, fan = ThermostatFanOptions.OFF)
                ThermostatDialogState.END -> {}
            }
        } else {
            // Keeps this button checked when no other option is selected.
            if (fragment.binding!!.buttonFirst.isChecked ||
                fragment.binding!!.buttonSecond.isChecked ||
                fragment.binding!!.buttonFourth.isChecked
            ) {
            } else {
                materialButton.setChecked(true)
            }
        }
    }
}
