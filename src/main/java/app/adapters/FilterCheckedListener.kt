/*
 * Copies a switch's checked state straight into its filter item, so the item object itself holds
 * the user's choice.
 */
package app.adapters

import android.widget.CompoundButton
import com.cynefen.pass.models.SiteFilterItem

class FilterCheckedListener(
    private val item: SiteFilterItem
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        item.isChecked = isChecked
    }
}
