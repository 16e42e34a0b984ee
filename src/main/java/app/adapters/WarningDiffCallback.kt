/*
 * Tells DiffUtil how to match warning rows across list updates, first by identity, then by
 * equality.
 */
package app.adapters

import androidx.recyclerview.widget.DiffUtil
import com.cynefen.pass.models.WarningHomeScreenType

/** Warning rows: each warning type is one object, so a row is the same item when the type is. */
class WarningDiffCallback : DiffUtil.ItemCallback<WarningHomeScreenType>() {

    override fun areItemsTheSame(oldItem: WarningHomeScreenType, newItem: WarningHomeScreenType): Boolean {
        // Reference equality: two rows count as the same item only when they hold the same
        // instance.
        return oldItem === newItem
    }

    override fun areContentsTheSame(oldItem: WarningHomeScreenType, newItem: WarningHomeScreenType): Boolean {
        // Structural equality decides whether a matched row has to be redrawn.
        return oldItem == newItem
    }
}
