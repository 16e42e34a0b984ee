/*
 * Diffs manage-favorites items: two access points are the same row when their door ids match, and
 * two smart-home devices when their device ids match. A row's contents count as unchanged only
 * when the old and new items are equal.
 */
package app.adapters

import androidx.recyclerview.widget.DiffUtil
import com.cynefen.pass.models.ListItemDevice

class ListItemDiffCallback : DiffUtil.ItemCallback<ListItemDevice>() {
    override fun areItemsTheSame(oldItem: ListItemDevice, newItem: ListItemDevice): Boolean {
        if (oldItem is ListItemDevice.ListItemAccessPoint && newItem is ListItemDevice.ListItemAccessPoint) {
            return oldItem.accessPoint.door.id == newItem.accessPoint.door.id
        } else if (oldItem is ListItemDevice.ListItemSmartHomeDevice && newItem is ListItemDevice.ListItemSmartHomeDevice) {
            return oldItem.bshDevice.id == newItem.bshDevice.id
        }
        return true
    }

    override fun areContentsTheSame(oldItem: ListItemDevice, newItem: ListItemDevice): Boolean =
        oldItem == newItem
}
