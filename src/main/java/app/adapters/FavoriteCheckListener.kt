/*
 * Handles a tap on a manage-favorites row. It flips the row's checkbox and records the new state
 * in the adapter's favoriteStates, under the door id or the smart-home device id. It then tells
 * the adapter's listener that favorites changed.
 */
package app.adapters

import android.view.View
import android.widget.CheckBox
import com.cynefen.pass.models.ListItemDevice

class FavoriteCheckListener(
    private val checkBox: CheckBox,
    private val device: ListItemDevice,
    private val adapter: ManageFavoritesAdapter
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The listener is attached to the whole row, so the checkbox is flipped here in code and
        // its state is read back afterwards.
        checkBox.isChecked = !checkBox.isChecked
        val isChecked = checkBox.isChecked

        val favoriteStates = adapter.favoriteStates
        if (device is ListItemDevice.ListItemAccessPoint) {
            favoriteStates[device.accessPoint.door.id ?: ""] = isChecked
        } else if (device is ListItemDevice.ListItemSmartHomeDevice) {
            favoriteStates[device.bshDevice.id.toString()] = isChecked
        }
        adapter.hasChangesListener.updateFavoriteState()
    }
}
