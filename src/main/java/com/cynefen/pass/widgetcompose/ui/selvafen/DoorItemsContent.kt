/*
 * Builds one row of the door list. Tapping anywhere on the row reports its index to onItemClick,
 * while the row's trash action reports the same index to onTrashClick.
 */
package com.cynefen.pass.widgetcompose.ui.selvafen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cynefen.pass.models.SelectWidgetDoorListItemUIModel

// Content of one row in the door list, shown for the item at the given index
@Composable
internal fun LazyItemScope.DoorItemsContent(
    index: Int,
    modifier: Modifier,
    onItemClick: (Int) -> Unit,
    doors: List<SelectWidgetDoorListItemUIModel>,
    onTrashClick: (Int) -> Unit
) {
    // Both callbacks capture index, so callers receive the position, not the door itself.
    val itemClick = { onItemClick(index) }
    // index must lie within doors, or doors[index] throws.
    DoorRow(
        modifier = modifier
            .clickable(onClick = itemClick)
            .fillMaxWidth()
            .padding(4.dp),
        door = doors[index],
        onTrashClicked = { onTrashClick(index) }
    )
}
