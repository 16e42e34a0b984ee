/*
 * Handles check changes on one button of a four-option thermostat dialog. Checking it clears the
 * other three buttons and reports the AUTO choice for the dialog's current state. Unchecking it is
 * undone unless another option stays checked.
 */
package app.thermostat

import com.cynefen.sdk.smarthome.model.ThermostatFanOptions
import com.cynefen.sdk.smarthome.model.ThermostatModeOptions
import com.google.android.material.button.MaterialButton
import state.ThermostatDialogState

class AutoToggleListener(private val fragment: ThermostatDialogFragment) :
    MaterialButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        materialButton: MaterialButton,
        isChecked: Boolean,
    ) {
        // Every binding access below requires the fragment's view binding to be non-null.
        if (isChecked) {
            fragment.binding!!.buttonThird.setChecked(false)
            fragment.binding!!.buttonSecond.setChecked(false)
            fragment.binding!!.buttonFourth.setChecked(false)
            // MODE sends AUTO as the mode, FAN sends AUTO as the fan setting, and END sends
            // nothing.
            when (fragment.dialogState) {
                ThermostatDialogState.MODE -> fragment.mListener.update(fragment.dialogState, mode = ThermostatModeOptions.AUTO)
                ThermostatDialogState.FAN -> fragment.mListener.update(fragment.dialogState, fan = ThermostatFanOptions.AUTO)
                ThermostatDialogState.END -> {}
            }
        } else {
            // Keeps this button checked when no other option is selected.
            if (fragment.binding!!.buttonThird.isChecked ||
                fragment.binding!!.buttonSecond.isChecked ||
                fragment.binding!!.buttonFourth.isChecked
            ) {
            } else {
                materialButton.setChecked(true)
            }
        }
    }
}
