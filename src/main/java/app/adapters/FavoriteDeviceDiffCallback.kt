/*
 * Tells DiffUtil how to compare favourite devices: an equal id means the same row, and
 * whole-object equality decides whether that row needs rebinding.
 */
package app.adapters

import androidx.recyclerview.widget.DiffUtil
import com.cynefen.pass.models.HomeScreenFavoriteDevice

class FavoriteDeviceDiffCallback : DiffUtil.ItemCallback<HomeScreenFavoriteDevice>() {

    override fun areItemsTheSame(oldItem: HomeScreenFavoriteDevice, newItem: HomeScreenFavoriteDevice): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: HomeScreenFavoriteDevice, newItem: HomeScreenFavoriteDevice): Boolean {
        return oldItem == newItem
    }
}
