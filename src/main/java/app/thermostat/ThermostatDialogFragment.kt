/*
 * The listener is found in onAttach, and the arguments (FAN or MODE, plus the current mode) are
 * read in onCreate. onCreateView then binds the layout, pre-checks the current mode's button and
 * adds one toggle listener per button. OptionButtons exists only while the view does.
 */
package app.thermostat

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.databinding.ActionButtonsBinding
import com.cynefen.pass.R
import com.cynefen.sdk.smarthome.model.ThermostatFanOptions
import com.cynefen.sdk.smarthome.model.ThermostatModeOptions
import state.ThermostatDialogState

/**
 * The thermostat settings dialog: four option buttons for the mode (auto, off, heat, cool) or two
 * for the fan (auto, on); the choice goes to the thermostat screen that opened it.
 */
class ThermostatDialogFragment : DialogFragment() {

    /** The screen that opened the dialog and applies the chosen option. */
    interface ThermostatDialogListener {
        /**
         * Mind the order: fanOptions comes before modeOptions here, while update takes mode before
         * fan and swaps them when it forwards.
         */
        fun onOptionSelected(
            state: ThermostatDialogState,
            fanOptions: ThermostatFanOptions?,
            modeOptions: ThermostatModeOptions?,
        )

        /** The option buttons' form: the mode or the fan option chosen in [state]. */
        fun update(state: ThermostatDialogState, mode: ThermostatModeOptions? = null, fan: ThermostatFanOptions? = null) =
            onOptionSelected(state, fan, mode)
    }

    /**
     * The option buttons as the toggle listeners name them, first to fourth: auto, off, heat, cool
     * (for the fan: auto, none, off, on). Each is the dialog binding's button that shows that
     * option, which CalteLorBinding3 names otherwise (its first shows cool, or the fan's "On").
     */
    class OptionButtons(dialog: ActionButtonsBinding) {
        /**
         * The names follow the option, not the binding: buttonFirst, the auto button, is the
         * binding's buttonThird, and the pre-check and the toggle listeners below all use these
         * names.
         */
        val buttonFirst = dialog.buttonThird
        val buttonSecond = dialog.buttonSecond
        val buttonThird = dialog.buttonFourth
        val buttonFourth = dialog.buttonFirst
    }

    /**
     * Non-null only between onCreateView and onDestroyView; anything that reads it must allow for
     * null.
     */
    var binding: OptionButtons? = null

    /** Which options the dialog offers: the mode (the default) or the fan. */
    var dialogState = ThermostatDialogState.MODE

    /**
     * Set in onAttach; any read before attach throws UninitializedPropertyAccessException.
     */
    lateinit var mListener: ThermostatDialogListener

    /**
     * Read only to pre-check one mode button; null when the arguments or the mode argument are
     * absent.
     */
    private var currentMode: ThermostatModeOptions? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment that implements the listener comes first; otherwise the host activity
        // must implement it, or the cast throws ClassCastException during attach.
        mListener = (parentFragment as? ThermostatDialogListener) ?: context as ThermostatDialogListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Anything but exactly "fan", including missing arguments, keeps the default MODE.
        if (arguments?.getString("SMART_HOME_THERMOSTAT_SETTINGS_DIALOG_STATE") == "fan") {
            dialogState = ThermostatDialogState.FAN
        }
        currentMode = arguments?.getString("SMART_HOME_THERMOSTAT_SETTINGS_DIALOG_THERMOSTAT_MODE")
            ?.let { ThermostatModeOptions.from(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val dialog: ActionButtonsBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_thermostat_settings, container, false)
        val binding = OptionButtons(dialog)
        this.binding = binding
        // The layout's variable is the dialog state itself, so its bindings can tell MODE from
        // FAN.
        dialog.setViewModel(dialogState)
        dialog.lifecycleOwner = viewLifecycleOwner
        // The option in force starts checked, before the listeners that would send it again.
        when (currentMode.takeIf { dialogState == ThermostatDialogState.MODE }) {
            // takeIf gives null in FAN state, so no button starts checked there even when a mode
            // argument was passed.
            ThermostatModeOptions.AUTO -> binding.buttonFirst.isChecked = true
            ThermostatModeOptions.OFF -> binding.buttonSecond.isChecked = true
            ThermostatModeOptions.HEAT -> binding.buttonThird.isChecked = true
            ThermostatModeOptions.COOL -> binding.buttonFourth.isChecked = true
            null -> {}
        }
        binding.buttonFirst.addOnCheckedChangeListener(AutoToggleListener(this))
        binding.buttonSecond.addOnCheckedChangeListener(OffToggleListener(this))
        binding.buttonThird.addOnCheckedChangeListener(HeatToggleListener(this))
        binding.buttonFourth.addOnCheckedChangeListener(CoolToggleListener(this))
        // Applies the bindings now rather than on the next frame, so the first draw already shows
        // the right state.
        dialog.executePendingBindings()
        return dialog.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view; dropping the buttons here stops them from holding a
        // destroyed view.
        binding = null
    }
}
