package app.adapters

import androidx.recyclerview.widget.q_2
import com.cynefen.pass.models.HomeScreenFavoriteDevice

class FavoriteDeviceDiffCallback : q_2.d_2<HomeScreenFavoriteDevice>() {

    override fun b(oldItem: HomeScreenFavoriteDevice, newItem: HomeScreenFavoriteDevice): Boolean {
        return oldItem.id == newItem.id
    }

    override fun a(oldItem: HomeScreenFavoriteDevice, newItem: HomeScreenFavoriteDevice): Boolean {
        return oldItem == newItem
    }
}
