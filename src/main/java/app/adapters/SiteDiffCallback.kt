package app.adapters

import androidx.recyclerview.widget.q_2
import com.cynefen.pass.models.ListItemSite

class SiteDiffCallback : q_2.d_2<ListItemSite>() {
    override fun b(oldItem: ListItemSite, newItem: ListItemSite): Boolean {
        // Items with the same id are treated as the same row even when their contents have
        // changed.
        return oldItem.id == newItem.id
    }

    override fun a(oldItem: ListItemSite, newItem: ListItemSite): Boolean {
        // Relies on the equality of ListItemSite to decide whether the row needs rebinding.
        return oldItem == newItem
    }
}
