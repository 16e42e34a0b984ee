/*
 * Supplies the widget's composable content. It reads the current Glance preferences state and
 * renders MagicButtonWidget with the three stored values, using false, UnlockState.DEFAULT and an
 * empty string when keys are missing.
 */
package app.magicbutton

import androidx.compose.runtime.Composable
import androidx.datastore.preferences.core.Preferences
import androidx.glance.currentState

object MagicButtonContentLambdas {
    /**
     * A stored name that matches no UnlockState entry name exactly also maps to DEFAULT.
     */
    val magicButtonLambda: @Composable () -> Unit = {
        val prefs = currentState<Preferences>()
        // DataStore state for has bluetooth doors
        val hasBluetoothDoors = prefs[MagicButtonWidget.hasBluetoothDoorsKey] ?: false
        // DataStore state for widget state
        val unlockStateKey = prefs[MagicButtonWidget.unlockStateKey] ?: "default"
        val unlockState =
            UnlockState.entries.firstOrNull { it.name == unlockStateKey } ?: UnlockState.DEFAULT

        val accessPointUnlocked = prefs[MagicButtonWidget.accessPointUnlockedKey].orEmpty()
        MagicButtonWidget(hasBluetoothDoors, unlockState, accessPointUnlocked)
    }
}
