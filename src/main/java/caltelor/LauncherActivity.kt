/*
 * Lets a fragment open the thermostat's setting dialogs without knowing the concrete activity.
 * Each method receives the fragment manager to use.
 */
package caltelor

import androidx.fragment.app.FragmentManager
import com.cynefen.pass.models.BshDevice

/**
 * The activity that opens the thermostat screen's humidity, fan and mode dialogs for a device on
 * the fragment manager it is given. CalteLorFragment's labels call it only when its activity is one.
 */
interface LauncherActivity {
    /**
     * Matches FragmentActivity's own getter, so an activity based on it fulfils this member
     * without extra code.
     */
    fun getSupportFragmentManager(): FragmentManager

    fun launchHumidityDialogFragment(fragmentManager: FragmentManager, device: BshDevice?)

    fun launchFanDialogFragment(fragmentManager: FragmentManager, device: BshDevice?)

    fun launchThermostatModeFragment(fragmentManager: FragmentManager, device: BshDevice?)
}
