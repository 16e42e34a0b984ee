/*
 * Draws one row of a lazy door list. For the given index it takes the model from models, reuses or
 * builds a remembered click action, and draws a full-width clickable DoorListItem. The composer's
 * changed flags decide whether the whole row can be skipped.
 */
package app.selvafen.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.cynefen.pass.models.SelectWidgetDoorListItemUIModel
import com.cynefen.pass.widgetcompose.ui.selvafen.DoorListItem
import com.cynefen.pass.widgetcompose.ui.selvafen.ModelClickAction
import com.cynefen.pass.widgetcompose.ui.selvafen.WidgetScreenEvent

internal class SelectDoorItemLambda(
    private val models: List<SelectWidgetDoorListItemUIModel>,
    private val onItemClick: (WidgetScreenEvent) -> Unit,
    private val assignedDoors: List<SelectWidgetDoorListItemUIModel>,
) : Function4<LazyItemScope?, Int?, Composer?, Int?, Unit> {
    override fun invoke(lazyItem: LazyItemScope?, index: Int?, composer: Composer?, changed: Int?) {
        val position = index!!
        val changedFlags = changed!!
        var dirty = changedFlags
        // When the caller leaves these bits clear, the row asks the composer whether lazyItem
        // changed, adding 4 if it did and 2 if not. The index check below does the same with 32
        // and 16.
        if ((changedFlags and 14) == 0) {
            dirty = (if (composer!!.changed(lazyItem)) 4 else 2) or changedFlags
        }
        if ((changedFlags and 112) == 0) {
            dirty = dirty or if (composer!!.changed(position)) 32 else 16
        }
        // Example: a changed value of 128 with nothing changed gives 128|2|16 = 146, so a skipping
        // composer jumps to the group end.
        if ((dirty and 0x2db) == 146 && composer!!.skipping) {
            composer.skipToGroupEnd()
        } else {
            val it = models[position]
            composer!!.startReplaceableGroup(511388516)
            val onItemClick = this.onItemClick
            // The click action is remembered per callback and model
            val invalid = composer.changed(onItemClick) or composer.changed(it)
            var onClick = composer.rememberedValue()
            if (invalid || onClick == Composer.Empty) {
                onClick = ModelClickAction(onItemClick, it)
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceableGroup()
            @Suppress("UNCHECKED_CAST")
            val modifier = Modifier.fillMaxWidth().clickable(onClick = onClick as () -> Unit)
            // Only the first assigned door counts here. With no assigned doors, firstOrNull gives
            // null and no row is marked.
            val isAssigned = assignedDoors.firstOrNull() == it
            DoorListItem(modifier, it, isAssigned, composer, dirty and 14 and 112, 0)
        }
    }
}
