/*
 * Handles check changes on the thermostat dialog's OFF option. Checking it unchecks the other
 * three option buttons and, only in mode selection, reports OFF to the fragment's listener.
 */
package app.thermostat

import com.cynefen.sdk.smarthome.model.ThermostatModeOptions
import com.google.android.material.button.MaterialButton
import state.ThermostatDialogState

class OffToggleListener(private val fragment: ThermostatDialogFragment) :
    MaterialButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        materialButton: MaterialButton,
        isChecked: Boolean,
    ) {
        if (isChecked) {
            fragment.binding!!.buttonFirst.setChecked(false)
            fragment.binding!!.buttonThird.setChecked(false)
            fragment.binding!!.buttonFourth.setChecked(false)
            // FAN and END send nothing, so in fan selection this button only changes which button
            // is checked.
            when (fragment.dialogState) {
                ThermostatDialogState.MODE -> fragment.mListener.update(fragment.dialogState, mode = ThermostatModeOptions.OFF)
                ThermostatDialogState.FAN -> {}
                ThermostatDialogState.END -> {}
            }
        } else {
            // Keeps this button checked when no other option is selected.
            if (fragment.binding!!.buttonFirst.isChecked ||
                fragment.binding!!.buttonThird.isChecked ||
                fragment.binding!!.buttonFourth.isChecked
            ) {
            } else {
                // Without this, unchecking the last selected option would leave the dialog with no
                // choice shown.
                materialButton.setChecked(true)
            }
        }
    }
}
