/*
 * Lists access points and smart-home devices so the user can tick favorites. favoriteStates holds
 * each tick, keyed by door id or device id string. submitDevices seeds it from isFavorite flags,
 * FavoriteCheckListener updates it on row taps, and onBindViewHolder reads it back, so recycled
 * rows show the right state. The filter searches the full devices list and submits a subset
 * without touching favoriteStates, so ticks survive filtering. hasChangesListener is notified on
 * every toggle.
 */
package app.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import adapters.FavoriteListener
import app.databinding.DeviceItemBinding
import com.cynefen.pass.R
import com.cynefen.pass.models.ListItemDevice
import java.util.Locale

class ManageFavoritesAdapter(val hasChangesListener: FavoriteListener) :
    ListAdapter<ListItemDevice, ManageFavoritesAdapter.ManageFavoritesViewHolder>(
        ListItemDiffCallback()
    ), Filterable {

    /**
     * The live full list of devices.
     */
    lateinit var devices: MutableList<ListItemDevice>

    /**
     * The list of favorite states. Map contains the door or device id and a Boolean that represents
     * whether or not the device is currently a favorite.
     */
    val favoriteStates: HashMap<String, Boolean> = hashMapOf()

    inner class ManageFavoritesViewHolder(val binding: DeviceItemBinding) : RecyclerView.ViewHolder(
        binding.root
    )

    /**
     * submitDevices stores only true entries, so a missing key means not a favorite and the
     * checkbox shows unchecked.
     */
    override fun onBindViewHolder(holder: ManageFavoritesViewHolder, position: Int) {
        val item = getItem(position)!!
        with(holder) {
            with(binding) {
                setDevice(item)
                executePendingBindings()
                selectionCheckBox.apply {
                    if (item is ListItemDevice.ListItemAccessPoint) {
                        isChecked = favoriteStates[item.accessPoint.door.id ?: ""] ?: false
                    } else if (item is ListItemDevice.ListItemSmartHomeDevice) {
                        isChecked = favoriteStates[item.bshDevice.id.toString()] ?: false
                    }
                }
                // The click listener goes on the whole row rather than on the checkbox.
                // FavoriteCheckListener flips the box itself and writes the new state into
                // favoriteStates through this adapter.
                rootLayout.setOnClickListener(FavoriteCheckListener(selectionCheckBox, item, this@ManageFavoritesAdapter))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ManageFavoritesViewHolder =
        ManageFavoritesViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.list_item_manage_favorites,
                parent,
                false
            )
        )

    override fun getFilter(): Filter {
        return ManageFavoritesFilter()
    }

    inner class ManageFavoritesFilter : Filter() {

        /**
         * Access points match on displayName, or on onAirName when displayName is null or empty.
         * For example, an empty displayName with onAirName "Gate 2" matches the query "gate".
         * Smart-home devices match on bshDevice.name. Items of any other type are kept only when
         * the query is null or empty.
         */
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filteredList = mutableListOf<ListItemDevice>()

            if (constraint.isNullOrEmpty()) {
                filteredList.addAll(devices)

            } else {
                val filterPattern = constraint.toString().lowercase(Locale.ROOT).trim()
                for (item in devices) {
                    if (item is ListItemDevice.ListItemAccessPoint) {
                        val resolvedName = if (TextUtils.isEmpty(item.accessPoint.door.displayName)) {
                            item.accessPoint.door.onAirName
                        } else {
                            item.accessPoint.door.displayName
                        }
                        if (resolvedName?.lowercase(Locale.ROOT)?.contains(filterPattern) == true) {
                            filteredList.add(item)
                        }
                    } else if (item is ListItemDevice.ListItemSmartHomeDevice) {
                        if (item.bshDevice.name?.lowercase(Locale.ROOT)?.contains(filterPattern) == true) {
                            filteredList.add(item)
                        }
                    }
                }

            }
            val results = FilterResults()
            results.values = filteredList
            return results
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, filterResults: FilterResults?) {
            // With the safe cast, values that are not a MutableList are submitted as null, which
            // empties the shown list.
            filterResults?.values?.let { results ->
                submitList(results as? MutableList<ListItemDevice>)
            }
        }
    }

    /**
     * Convenience method for submitting a list and storing the filterable list at the same time.
     */
    fun submitDevices(devices: MutableList<ListItemDevice>){
        // Kept as the full list that every later filter searches.
        this.devices = devices
        // Clearing the map drops every tick made since the last submit. Submitting the same
        // devices again therefore resets the checkboxes to the stored isFavorite flags.
        favoriteStates.clear()
        devices.forEach { item ->
            if (item is ListItemDevice.ListItemAccessPoint) {
                if (item.accessPoint.door.isFavorite) {
                    favoriteStates[item.accessPoint.door.id ?: ""] = true
                }
            } else if (item is ListItemDevice.ListItemSmartHomeDevice) {
                if (item.bshDevice.isFavorite) {
                    favoriteStates[item.bshDevice.id.toString()] = true
                }
            }
        }
        // Submitted after the map is rebuilt, so the rows bound from this list read the new
        // states.
        submitList(devices)
    }
}
