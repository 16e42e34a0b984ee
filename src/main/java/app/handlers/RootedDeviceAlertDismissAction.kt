/*
 * Lets the rooted-device alert's dismiss handler be passed as a plain function; invoking it asks
 * the main activity to restart.
 */
package app.handlers

import com.cynefen.pass.ui.activities.MainActivity

/**
 * The rooted-device alert was closed: the app's data was already cleared when the device was found
 * rooted, so the app starts over from routing.
 */
class RootedDeviceAlertDismissAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.restartApp()
    }
}
