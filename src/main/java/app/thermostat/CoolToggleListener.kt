/*
 * Reacts to check changes on a thermostat dialog option that means COOL in mode selection and ON
 * in fan selection. Checking it unchecks the three sibling buttons and passes the choice to the
 * fragment's listener.
 */
package app.thermostat

import com.cynefen.sdk.smarthome.model.ThermostatFanOptions
import com.cynefen.sdk.smarthome.model.ThermostatModeOptions
import com.google.android.material.button.MaterialButton
import state.ThermostatDialogState

class CoolToggleListener(private val fragment: ThermostatDialogFragment) :
    MaterialButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        materialButton: MaterialButton,
        isChecked: Boolean,
    ) {
        if (isChecked) {
            fragment.binding!!.buttonFirst.setChecked(false)
            fragment.binding!!.buttonThird.setChecked(false)
            fragment.binding!!.buttonSecond.setChecked(false)
            // The value sent depends on dialogState: MODE reports COOL, FAN reports fan ON, and
            // END reports nothing.
            when (fragment.dialogState) {
                ThermostatDialogState.MODE -> fragment.mListener.update(fragment.dialogState, mode = ThermostatModeOptions.COOL)
                ThermostatDialogState.FAN -> fragment.mListener.update(fragment.dialogState, fan = ThermostatFanOptions.ON)
                ThermostatDialogState.END -> {}
            }
        } else {
            // Keeps this button checked when no other option is selected.
            if (fragment.binding!!.buttonFirst.isChecked ||
                fragment.binding!!.buttonThird.isChecked ||
                fragment.binding!!.buttonSecond.isChecked
            ) {
            } else {
                // Re-checking here leaves the group with one selected button instead of none.
                materialButton.setChecked(true)
            }
        }
    }
}
