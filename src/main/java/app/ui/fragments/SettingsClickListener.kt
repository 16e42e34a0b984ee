/*
 * Routes the settings screen's button taps by the kind fixed at construction. One listener class
 * serves several buttons, each with its own instance.
 */
package app.ui.fragments

import android.content.Intent
import android.provider.Settings
import android.view.View
import logging.AppLogger

/**
 * Click handler of the settings screen's buttons; kind 0 is its second button, which the layout
 * places in the Bluetooth section (btnOpenBluetoothServices): it opens the system Bluetooth settings.
 */
class SettingsClickListener(private val fragment: SettingsFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Only kind 0 has a branch, so a tap on a button built with any other kind does nothing.
        when (kind) {
            0 -> {
                AppLogger.logTagged("Clicked on Open Bluetooth Services button", null)
                // After the fragment detaches, activity is null and the safe call skips the launch
                // without throwing.
                fragment.activity?.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
            }
        }
    }
}
