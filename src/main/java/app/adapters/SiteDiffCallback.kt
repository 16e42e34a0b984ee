/*
 * Lets DiffUtil match sites by id and rebind a matched row only when the whole site object
 * differs.
 */
package app.adapters

import androidx.recyclerview.widget.DiffUtil
import com.cynefen.pass.models.ListItemSite

class SiteDiffCallback : DiffUtil.ItemCallback<ListItemSite>() {
    override fun areItemsTheSame(oldItem: ListItemSite, newItem: ListItemSite): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: ListItemSite, newItem: ListItemSite): Boolean {
        return oldItem == newItem
    }
}
