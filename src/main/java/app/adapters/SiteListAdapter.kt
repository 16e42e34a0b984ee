/*
 * Shows sites in a ListAdapter. SiteDiffCallback decides which rows change when a new list is
 * submitted. Holders are built only through SiteViewHolder.from, and each bind hands the item and
 * the shared click listener to the data-bound layout. The layout's own bindings then route clicks
 * to onSiteClick.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ListAdapter
import com.cynefen.pass.models.ListItemSite
import app.databinding.SiteListItemBinding

class SiteListAdapter(
    private val clickListener: SiteClickListener
) : ListAdapter<ListItemSite, SiteListAdapter.SiteViewHolder>(SiteDiffCallback()) {

    override fun onBindViewHolder(holder: SiteViewHolder, position: Int) {
        holder.bind(getItem(position)!!, clickListener)
    }

    /**
     * The private constructor means holders can only be created through from, which inflates the
     * matching binding.
     */
    class SiteViewHolder private constructor(
        val binding: SiteListItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(
            item: ListItemSite,
            clickListener: SiteClickListener
        ) {
            // The same listener instance is bound to every row, and the item set here tells the
            // layout which site a click refers to.
            binding.setSiteItem(item)
            binding.setClickListener(clickListener)
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): SiteViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                // Passing false leaves the view unattached, because RecyclerView adds each
                // holder's view to the parent itself.
                val binding = SiteListItemBinding.inflate(layoutInflater, parent, false)

                return SiteViewHolder(
                    binding
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SiteViewHolder {
        return SiteViewHolder.from(parent)
    }

    interface SiteClickListener {
        fun onSiteClick(site: ListItemSite)
    }
}
