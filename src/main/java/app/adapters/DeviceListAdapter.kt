/*
 * Shows the home-screen device rows in a RecyclerView, with HomeScreenDiffCallback deciding which
 * rows changed between submitted lists. Each bind attaches fresh listeners to the row, and they
 * report taps and touches to the DeviceActionListener. submitDevices stores the full list that the
 * filter searches. Filter results go only through submitList, so devices stays complete and an
 * empty query brings every row back.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ListDeviceItemBinding
import app.ui.home.DeviceActionListener
import com.cynefen.pass.R
import com.cynefen.pass.models.HomeScreenListDevice
import java.util.Locale

class DeviceListAdapter(
    private val clickListener: DeviceActionListener
) : ListAdapter<HomeScreenListDevice, DeviceListAdapter.DeviceViewHolder>(
    HomeScreenDiffCallback()
),
    Filterable {

    /**
     * The full, unfiltered list, set only by submitDevices. It must be set before the filter runs,
     * or reading this lateinit property throws.
     */
    lateinit var devices: MutableList<HomeScreenListDevice>

    inner class DeviceViewHolder(val binding: ListDeviceItemBinding) : RecyclerView.ViewHolder(
        binding.root
    )

    /**
     * Holders are recycled, so every listener is set again on each bind, which keeps any listener
     * from sticking to a row that now shows another device.
     */
    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        val device = getItem(position)
        device?.let {
            with(holder) {
                with(binding) {
                    this.device = it
                    // Clearing the listener for a disabled device removes one a recycled holder
                    // may still carry from an earlier enabled device.
                    if (device.isDisabled) {
                        rlAction1.setOnClickListener(null)
                    } else {
                        rlAction1.setOnClickListener(
                            DeviceItemClickListener(
                                clickListener,
                                device,
                                holder
                            )
                        )
                    }
                    // DeviceTouchListener2 reports an edit on every touch event and returns false,
                    // so the touch is not consumed and the view still handles it.
                    layoutSwipeActions.setOnTouchListener(DeviceTouchListener2(clickListener, device, holder))
                    // The edit action is wired whether or not the device is disabled.
                    rlAction4.setOnClickListener(
                        DeviceRowClickListener(
                            clickListener,
                            device,
                            holder
                        )
                    )
                    // Applies the new device to the views at once rather than on the next frame,
                    // so the row is laid out with its current data.
                    executePendingBindings()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder =
        DeviceViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.list_item_device,
                parent,
                false
            )
        )

    override fun getFilter(): Filter {
        return DeviceListFilter()
    }

    inner class DeviceListFilter : Filter() {

        /**
         * Matching is case-insensitive on name using Locale.ROOT. The pattern is lowercased, then
         * trimmed, so " Door " matches "Front Door". A null or empty constraint returns every
         * device. A constraint of only spaces trims to "", which keeps only devices whose name is
         * non-null.
         */
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filteredList = mutableListOf<HomeScreenListDevice>()

            if (constraint.isNullOrEmpty()) {
                filteredList.addAll(devices)

            } else {
                val filterPattern = constraint.toString().lowercase(Locale.ROOT).trim()
                for (item in devices) {
                    if (item.name?.lowercase(Locale.ROOT)?.contains(filterPattern) == true) {
                        filteredList.add(item)
                    }
                }

            }
            val results = FilterResults()
            results.values = filteredList
            return results
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, filterResults: FilterResults?) {
            // Only the displayed list is replaced; devices keeps the full list for the next query.
            filterResults?.values?.let {
                submitList(it as MutableList<HomeScreenListDevice>)
            }
        }
    }

    /**
     * Convenience method for submitting a list and storing the filterable list at the same time.
     */
    fun submitDevices(devices: MutableList<HomeScreenListDevice>){
        // Stored before submitList so a filter started after this call searches the new list.
        this.devices = devices
        submitList(devices)
    }
}
