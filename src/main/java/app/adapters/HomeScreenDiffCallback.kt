/*
 * Diffs home-screen devices: two entries are the same row when their ids match. The row is left
 * unchanged only when the old and new objects are equal.
 */
package app.adapters

import androidx.recyclerview.widget.DiffUtil
import com.cynefen.pass.models.HomeScreenListDevice

class HomeScreenDiffCallback : DiffUtil.ItemCallback<HomeScreenListDevice>() {
    override fun areItemsTheSame(
        oldItem: HomeScreenListDevice,
        newItem: HomeScreenListDevice
    ): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(
        oldItem: HomeScreenListDevice,
        newItem: HomeScreenListDevice
    ): Boolean =
        oldItem == newItem
}
