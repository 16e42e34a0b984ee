package app.adapters

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.cynefen.pass.models.SiteFilterItem
import app.databinding.SiteFilterItemBinding

class SiteFilterAdapter(
    private val clickListener: FilterClickListener
) : RecyclerView.e_2<SiteFilterAdapter.FilterViewHolder>() {

    /**
     * Replacing this list does not notify the adapter, so the caller must trigger a refresh.
     */
    var items: List<SiteFilterItem> = ArrayList()

    override fun c(): Int {
        return items.size
    }

    override fun h(holder: FilterViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class FilterViewHolder(
        val binding: SiteFilterItemBinding
    ) : RecyclerView.b0_2(binding.e) {

        fun bind(
            item: SiteFilterItem
        ) {
            binding.presenter = clickListener
            // The listener is set before the item is bound, so a switch state restored from the
            // item writes that same value back into it.
            binding.toggleSwitch.setOnCheckedChangeListener(FilterCheckedListener(item))
            binding.filterItem = item
            binding.h()
        }
    }

    override fun i(parent: RecyclerView, viewType: Int): FilterViewHolder {
        return FilterViewHolder(SiteFilterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    interface FilterClickListener {
        fun onFilterClick(filterItem: SiteFilterItem)
    }
}
