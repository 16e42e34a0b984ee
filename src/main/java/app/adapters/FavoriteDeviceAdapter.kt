/*
 * Shows favorite devices in a RecyclerView, with FavoriteDeviceDiffCallback deciding which rows
 * changed when a list is submitted. Each row's binding receives its device and a click handler,
 * and the layout uses that handler to report taps to the FavoriteDeviceClickListener.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FavoriteDeviceItemBinding
import app.ui.fragments.FavoriteDeviceClickListener
import com.cynefen.pass.R
import com.cynefen.pass.models.HomeScreenFavoriteDevice

class FavoriteDeviceAdapter(private val clickListener: FavoriteDeviceClickListener) :
    ListAdapter<HomeScreenFavoriteDevice, FavoriteDeviceAdapter.FavoriteViewHolder>(
        FavoriteDeviceDiffCallback()
    ) {

    lateinit var devices: MutableList<HomeScreenFavoriteDevice>

    inner class FavoriteViewHolder(val binding: FavoriteDeviceItemBinding) :
        RecyclerView.ViewHolder(
            binding.root
        )


    interface OnDeviceClickListener {
        fun onDeviceClicked(device: HomeScreenFavoriteDevice)
    }

    /**
     * Binds the device first and then sets the handler. The handler is set on every bind, so a
     * recycled row never keeps the handler from an earlier device.
     */
    override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) {
        val favoriteDevice = getItem(position)!!
        with(holder) {
            with(binding) {
                device = favoriteDevice
                executePendingBindings()
                if (favoriteDevice.isDisabled) {
                    // Disabled devices get no handler, so tapping their row reports nothing.
                    handler = null
                } else {
                    handler = clickListener
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteViewHolder =
        FavoriteViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.list_item_favorite_device,
                parent,
                false
            )
        )
}
