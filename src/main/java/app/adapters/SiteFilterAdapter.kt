/*
 * Shows site filter items as switch rows. Each bind gives the row the shared click presenter, a
 * fresh checked listener tied to that row's item, and the item itself. Switch changes therefore
 * land in the SiteFilterItem objects in items, where the caller can read them back.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cynefen.pass.models.SiteFilterItem
import app.databinding.SiteFilterItemBinding

class SiteFilterAdapter(
    private val clickListener: FilterClickListener
) : RecyclerView.Adapter<SiteFilterAdapter.FilterViewHolder>() {

    var items: List<SiteFilterItem> = ArrayList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class FilterViewHolder(
        val binding: SiteFilterItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(
            item: SiteFilterItem
        ) {
            binding.setPresenter(clickListener)
            // This is set before the item is bound. Any checked change made while binding then
            // reaches this item rather than the item the recycled row showed before.
            binding.toggleSwitch.setOnCheckedChangeListener(FilterCheckedListener(item))
            binding.setFilterItem(item)
            // This applies the bindings now, not on the next frame, so the row shows this item's
            // data as soon as bind returns.
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        return FilterViewHolder(SiteFilterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    interface FilterClickListener {
        fun onFilterClick(filterItem: SiteFilterItem)
    }
}
