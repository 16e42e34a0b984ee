/*
 * Builds the Compose screen that sets up a door widget: an editor of the doors assigned to the
 * widget, chosen by widget size, plus a modal bottom sheet that lists all doors to pick from.
 * SelvaFenWidgetScreen gets the view model from Hilt, looks up the Glance id for the widget id and
 * starts one load of all doors and assigned doors. It then feeds the collected state to both the
 * sheet and the editor. Door taps, search edits, toggles, save and close go back to the view model
 * through action objects and onEvent. The other composables are building blocks: slot grids and
 * rows, where a door whose index is -1 is drawn as an empty Add slot, a header, a search bar and a
 * save button.
 */
package com.cynefen.pass.widgetcompose.ui.selvafen

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import com.cynefen.pass.R
import com.cynefen.pass.models.SelectWidgetDoorListItemUIModel
import kotlinx.coroutines.launch
import app.selvafen.compose.SelvaFenWidgetsState
import app.selvafen.compose.loadAllDoorsAndAssignedDoors
import theme.AddTextColor
import theme.AppTheme
import theme.ButtonColor
import theme.CardColor
import theme.DisabledButtonColor
import theme.DisabledContentColor
import theme.DividerColor
import theme.GridBackgroundColor
import theme.SearchBackgroundColor
import theme.SearchHintColor
import theme.SearchIconColor
import theme.SearchTextColor
import theme.SheetHandleColor
import theme.SiteNameColor
import theme.SurfaceColor
import app.widgetsize.WidgetSize

@Composable
fun SelvaFenWidgetScreen(activity: Activity, widgetId: Int, widgetSizeType: WidgetSize) {
    // The Hilt view model outlives recomposition, so the state and the session set below survive
    // while this screen is recomposed.
    val viewModel: SelvaFenForWidgetViewModel = hiltViewModel()
    // collectAsState recomposes the whole screen, both the sheet and the editor, whenever the view
    // model emits a new state.
    val state by viewModel.state.collectAsState()
    val scope = rememberCoroutineScope()
    // The Glance id is looked up again on every recomposition from the platform widget id passed
    // in by the activity.
    val glanceId = GlanceAppWidgetManager(activity).getGlanceIdBy(widgetId)
    val context = LocalContext.current


    // Runs once per composition entry, because the key is Unit. The session is set before the
    // launch, so loadAllDoorsAndAssignedDoors sees it.
    LaunchedEffect(Unit) {
        viewModel.userSession = glanceId
        // The load runs in viewModelScope rather than in the effect's own coroutine, so it keeps
        // going if this effect leaves composition and stops only when the view model is cleared.
        viewModel.viewModelScope.launch {
            loadAllDoorsAndAssignedDoors(context, glanceId, widgetSizeType, viewModel)
        }

    }

    // With skipHalfExpanded set, the sheet moves only between Hidden and fully Expanded, so show()
    // always opens it all the way. Because show() suspends, every caller below wraps it in
    // scope.launch.
    val modalState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    // The sheet content is composed together with the editor and reads the same state, so search
    // results and check marks stay in step with the assigned slots.
    ModalBottomSheetLayout(sheetContent = {
        SelvaFenContent(
            modifier = Modifier.fillMaxWidth(),
            doorsList = state.allDoors,
            onDoorClicked = UpdateSelectedDoorAction(viewModel, scope, modalState),
            searchQuery = state.searchQuery,
            onSearchQueryChanged = SearchDoorsAction(viewModel)
        )
    },
        sheetState = modalState,
        sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        sheetBackgroundColor = SurfaceColor
    ) {
        // The size decides which editor is shown. MAGIC shares the two-column path with MEDIUM and
        // LARGE.
        when (widgetSizeType) {
            // The one-cell layout (its cell opens the sheet, the button saves) and the grid of the
            // medium and large sizes (app.selvafen.compose); cells stay enabled.
            WidgetSize.SMALL -> app.selvafen.compose.SelvaFenContent(
                widgetState = state,
                modifier = widgetSizeType,
                onDoorToggled = viewModel::onEvent,
                onSaveClick = { scope.launch { modalState.show() } },
                onCancelClick = SaveAndCloseAction(viewModel, activity, widgetSizeType, widgetId),
                onDoneClick = ShowDoorAction(viewModel, activity, widgetId),
                saveEnabled = true
            )

            // The sheet opens from onDismiss here, while the SMALL branch opens it from
            // onSaveClick. The same SaveAndCloseAction and ShowDoorAction objects are wired to
            // onConfirm and onNavigateBack.
            WidgetSize.MEDIUM, WidgetSize.LARGE, WidgetSize.MAGIC -> app.selvafen.compose.SelvaFenContent2(
                widgetHolder = widgetSizeType,
                uiState = state,
                onConfirm = SaveAndCloseAction(viewModel, activity, widgetSizeType, widgetId),
                onNavigateBack = ShowDoorAction(viewModel, activity, widgetId),
                onDismiss = { scope.launch { modalState.show() } },
                onDoorToggled = viewModel::onEvent,
                isChecked = true
            )
        }
    }
}

/**
 * Lists every door in the sheet with a search field above it. A tap on a row hands that door to
 * onDoorClicked. The query text is owned by the caller and flows back through
 * onSearchQueryChanged.
 */
@Composable
fun SelvaFenContent(
    modifier: Modifier,
    doorsList: List<SelectWidgetDoorListItemUIModel>,
    onDoorClicked: (SelectWidgetDoorListItemUIModel) -> Unit,
    searchQuery: String,
    onSearchQueryChanged: (String) -> Unit
) {

    Column(modifier = modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
        // Drag handle of the bottom sheet
        Divider(
            modifier = Modifier
                .padding(top = 20.dp)
                .width(50.dp)
                .height(3.dp),
            color = SheetHandleColor
        )
        // The title is fixed white, so it does not follow the theme's text color.
        Text(
            text = stringResource(id = R.string.add_door),
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(top = 20.dp)
        )
        // This reuses the caller's modifier, so any sizing passed to SelvaFenContent applies to
        // the search bar as well.
        SearchBar(
            modifier.padding(20.dp),
            searchQuery = searchQuery,
            onSearchQueryChanged = onSearchQueryChanged
        )
        // The caller's modifier is reused here too, and the padding comes before the background.
        // The card color therefore starts 20dp in from each side instead of spanning the full
        // sheet width.
        LazyColumn(
            modifier = modifier
                .padding(start = 20.dp, end = 20.dp)
                .background(CardColor, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Keys come from door.id, and LazyColumn does not allow duplicate keys, so ids must be
            // unique within the list. For an empty list the item lambda never runs, so last() is
            // never reached. Only the final item gets checked = true, which hides its bottom
            // divider.
            items(doorsList, key = { it.id }) { door ->
                DoorListItem(
                    modifier = Modifier.clickable { onDoorClicked(door) },
                    door = door,
                    checked = door == doorsList.last()
                )
            }
        }
    }
}

/**
 * Draws one sheet row: name and site on the left, a green check when the door is selected, and a
 * divider below. The checked parameter controls only the divider. The check mark comes from
 * door.isChecked.
 */
@Composable
fun DoorListItem(
    modifier: Modifier = Modifier,
    door: SelectWidgetDoorListItemUIModel,
    checked: Boolean
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(20.dp)
    ) {
        // weight(1f) lets the text column take all width not used by the check icon, so long names
        // and site names end in an ellipsis instead of pushing the icon off the row.
        Column(
            Modifier
                .weight(1f)
                .align(Alignment.CenterVertically)
        ) {
            Text(
                text = door.name,
                modifier = Modifier,
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = door.siteName,
                modifier = Modifier,
                color = SiteNameColor,
                fontSize = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // The check icon appears only for selected doors, so unselected rows give the full width
        // to the text.
        if (door.isChecked) {
            Icon(imageVector = Icons.Filled.Check, contentDescription = null, tint = Color.Green)
        }
    }
    // The divider sits outside the Row, under it, and is not part of the clickable area. For
    // example, in a list of three doors, only the third passes checked = true, so its divider is
    // transparent.
    Divider(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp),
        color = if (!checked) DividerColor else Color.Transparent
    )
}


/**
 * Lays out the assigned doors as a two-column grid between a header and a save button. Grid
 * positions are turned into index callbacks: a cell tap calls onAddClicked(index) and a trash tap
 * calls onDoorToggled(index), both indexing into state.assignedDoors.
 */
@Composable
fun MediumAndLargeLayout(
    widgetSizeType: WidgetSize,
    state: SelvaFenWidgetsState,
    onDoorToggled: (Int) -> Unit,
    onAddClicked: (Int) -> Unit,
    onCloseClicked: () -> Unit,
    onSaveClicked: () -> Unit,
    saveEnabled: Boolean
) {
    AppTheme {
        val assignedDoors = state.assignedDoors

        Column(modifier = Modifier.fillMaxSize()) {
            WidgetHeader(widgetSizeType = widgetSizeType, onCloseClicked = onCloseClicked)
            // The grid and the button share the column without weights, so a grid taller than the
            // screen can push the save button out of view.
            SelvaFenGrid(
                doorsList = assignedDoors,
                onCellClicked = { index -> onAddClicked(index) },
                onTrashClicked = { index -> onDoorToggled(index) },
            )
            SaveButton(onClick = onSaveClicked, enabled = saveEnabled)
        }
    }
}

/**
 * Shows one DoorCell for each list position in two fixed columns. The position, not a key, is what
 * callbacks receive, so it must match the index the view model uses for assignedDoors.
 */
@Composable
fun SelvaFenGrid(
    modifier: Modifier = Modifier,
    doorsList: List<SelectWidgetDoorListItemUIModel>,
    onCellClicked: (Int) -> Unit,
    onTrashClicked: (Int) -> Unit
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        contentPadding = PaddingValues(12.dp),
        modifier = modifier
            .fillMaxWidth()
            .padding(20.dp)
            .background(GridBackgroundColor, RoundedCornerShape(16.dp))
    ) {
        // The grid's own modifier is passed into each cell as well, so sizing or padding set by a
        // caller applies to both the grid and every cell.
        items(doorsList.size) { index ->
            DoorCell(
                modifier = modifier,
                door = doorsList[index],
                onCellClicked = { onCellClicked(index) },
                onTrashClicked = { onTrashClicked(index) }
            )
        }
    }
}


/**
 * Draws one 190dp square slot. A filled slot shows the door name with a trash icon. An empty slot,
 * with index -1, shows a bordered Add label. The whole square calls onCellClicked, whether it is
 * filled or empty.
 */
@Composable
fun DoorCell(
    modifier: Modifier = Modifier,
    door: SelectWidgetDoorListItemUIModel,
    onCellClicked: () -> Unit,
    onTrashClicked: () -> Unit
) {
    // Modifier order matters here. The outer background fills 190dp, then 20dp padding leaves a
    // 150dp inner card (190 − 2×20) that gets the card color and border. clickable comes first, so
    // the full 190dp square responds to taps.
    Box(
        modifier = modifier
            .clickable(onClick = { onCellClicked() })
            .height(190.dp)
            .width(190.dp)
            .background(GridBackgroundColor, RoundedCornerShape(16.dp))
            .padding(20.dp)
            .background(
                if (door.index != -1) CardColor else SurfaceColor,
                RoundedCornerShape(8.dp)
            )
            .border(
                width = if (door.index != -1) 0.dp else 1.dp,
                color = DividerColor,
                shape = RoundedCornerShape(8.dp)
            )
    ) {
        // index -1 marks an empty slot. Any other value, including 0, counts as an assigned door.
        if (door.index != -1) {
            DoorNameLabel(
                modifier = Modifier.align(Alignment.CenterStart),
                name = door.name,
                onClick = { onTrashClicked() }
            )
        } else {
            AddButton(modifier = Modifier.align(Alignment.Center))
        }
    }
}

/**
 * Holds the same header, slot and save structure as MediumAndLargeLayout, but puts the slots in a
 * plain Column of rows. Every row is composed at once, with no lazy scrolling. The tap and trash
 * indexes map to onAddClicked and onDoorToggled in the same way.
 */
@Composable
fun SmallLayout(
    widgetSizeType: WidgetSize,
    state: SelvaFenWidgetsState,
    onDoorToggled: (Int) -> Unit,
    onAddClicked: (Int) -> Unit,
    onCloseClicked: () -> Unit,
    onSaveClicked: () -> Unit,
    saveEnabled: Boolean
) {
    AppTheme {
        val assignedDoors = state.assignedDoors

        Column(modifier = Modifier.fillMaxSize()) {
            WidgetHeader(widgetSizeType = widgetSizeType, onCloseClicked = onCloseClicked)
            assignedDoors.forEachIndexed { index, door ->
                DoorRow(
                    modifier = Modifier.clickable { onAddClicked(index) },
                    door = door,
                    onTrashClicked = { onDoorToggled(index) }
                )
            }
            SaveButton(onClick = onSaveClicked, enabled = saveEnabled)
        }
    }
}

@Composable
fun DoorRow(
    modifier: Modifier = Modifier,
    door: SelectWidgetDoorListItemUIModel,
    onTrashClicked: () -> Unit
) {
    // The whole 70dp row is clickable for both filled and empty slots, and the trash icon inside
    // adds its own nested click. A tap on the icon triggers the trash action, not the row.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(70.dp)
            .background(
                if (door.index != -1) CardColor else SurfaceColor,
                RoundedCornerShape(8.dp)
            )
            .border(
                width = if (door.index != -1) 0.dp else 1.dp,
                color = DividerColor,
                shape = RoundedCornerShape(8.dp)
            )
    ) {
        // As in DoorCell, an index of -1 shows the Add label. Any other index shows the name with
        // a trash icon.
        if (door.index != -1) {
            TrashableDoorName(
                modifier = Modifier.align(Alignment.CenterStart),
                name = door.name, onTrashClicked = { onTrashClicked() }
            )
        } else {
            AddButton(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 16.dp)
            )
        }
    }
}

/**
 * Shows a centered title for the widget size and a close icon at the right edge. For MAGIC or any
 * other size not listed, the else branch gives an empty title, so only the close icon is visible.
 */
@Composable
fun WidgetHeader(
    modifier: Modifier = Modifier,
    widgetSizeType: WidgetSize,
    onCloseClicked: () -> Unit
) {
    val title = when (widgetSizeType) {
        WidgetSize.SMALL -> stringResource(id = R.string.small_widget)
        WidgetSize.MEDIUM -> stringResource(id = R.string.medium_widget)
        WidgetSize.LARGE -> stringResource(id = R.string.large_widget)
        else -> ""
    }

    Box(
        modifier = modifier
            .background(Color.Transparent)
            .fillMaxWidth()
            .padding(start = 24.dp, top = 36.dp, end = 24.dp, bottom = 32.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // The Column's own Center alignment overrides the Box's CenterStart, so the title is
        // centered while the icon stays at the end.
        Column(
            modifier = Modifier.align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = title, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(4.dp))
        }
        // clickable comes after the 26dp size, so the touch target is exactly the 26dp icon.
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_close),
            contentDescription = null,
            modifier = Modifier
                .width(26.dp)
                .height(26.dp)
                .clickable(onClick = onCloseClicked)
                .align(Alignment.CenterEnd),
            tint = Color.White
        )
    }
}

/**
 * Overlays a hint, the text field and a search icon in one rounded Box. The field is stateless: it
 * shows searchQuery and reports each edit to onSearchQueryChanged, so the caller must feed the new
 * text back for typing to appear.
 */
@Composable
fun SearchBar(modifier: Modifier = Modifier, searchQuery: String, onSearchQueryChanged: (String) -> Unit) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(SearchBackgroundColor, RoundedCornerShape(8.dp))
    ) {
        // Placeholder shown while the query is empty
        if (searchQuery.isEmpty()) {
            Text(
                text = stringResource(id = R.string.search_all_doors),
                color = SearchHintColor,
                fontSize = 14.sp,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 16.dp, top = 12.dp, bottom = 12.dp)
            )
        }
        // The 40dp end padding keeps typed text clear of the search icon, which sits at the end
        // with 10dp padding. The 16dp start padding matches the hint, so the cursor lines up with
        // the placeholder text.
        BasicTextField(
            value = searchQuery,
            onValueChange = onSearchQueryChanged,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 12.dp, end = 40.dp, bottom = 12.dp),
            textStyle = TextStyle(color = SearchTextColor),
            singleLine = true,
            cursorBrush = SolidColor(SearchTextColor)
        )
        Icon(
            imageVector = Icons.Filled.Search,
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 10.dp),
            tint = SearchIconColor
        )
    }
}

/**
 * Fills a grid cell with a door icon above the name and a trash icon pinned to the top-right
 * corner. Tapping the trash icon calls onClick.
 */
@Composable
fun DoorNameLabel(modifier: Modifier = Modifier, name: String, onClick: () -> Unit) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(SurfaceColor, RoundedCornerShape(8.dp))
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp)
        ) {
            // SpaceBetween puts the door icon at the top and the name at the bottom of the cell.
            // With maxLines 3, longer names end in an ellipsis.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(8f),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                Image(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_door_open),
                    contentDescription = null,
                    modifier = Modifier
                        .size(width = 37.dp, height = 35.dp)
                        .padding(start = 8.dp, end = 8.dp),
                    colorFilter = ColorFilter.tint(Color.White)
                )
                Text(
                    text = name,
                    color = Color.White,
                    fontSize = 15.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3
                )
            }
        }
        // The trash image is drawn over the Row because Box stacks its children. Its tap area is
        // the full 39×41dp, while the 16dp top and end padding shrink the drawn icon to 23×25dp.
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_trash),
            contentDescription = null,
            modifier = Modifier
                .clickable { onClick() }
                .size(width = 39.dp, height = 41.dp)
                .padding(top = 16.dp, end = 16.dp)
                .align(Alignment.TopEnd)

        )
    }
}

/**
 * Shows a door icon, the name and a trash icon in one row, used by DoorRow for assigned doors.
 */
@Composable
fun TrashableDoorName(
    modifier: Modifier = Modifier,
    name: String,
    onTrashClicked: () -> Unit
) {
    Row(modifier = modifier) {
        // The door icon is left out when the name is empty, so an unnamed door shows only the
        // trash icon at the far end.
        if (name.isNotEmpty()) {
            val doorOpenIcon: ImageVector = ImageVector.vectorResource(id = R.drawable.ic_door_open)
            Image(
                imageVector = doorOpenIcon,
                contentDescription = null,
                modifier = Modifier
                    .size(33.dp, 31.dp)
                    .padding(start = 8.dp, end = 8.dp),
                colorFilter = ColorFilter.tint(Color.White)
            )
        }
        // weight(1f) gives the name all remaining width, which keeps the trash icon pinned to the
        // row's end.
        Text(
            text = name, color = Color.White, fontSize = 15.sp, overflow = TextOverflow.Ellipsis,
            maxLines = 3, modifier = Modifier
                .weight(1f)
                .padding(end = 4.dp)
        )
        // The 30dp-wide tap area minus 4dp and 8dp padding leaves an 18dp-wide drawn icon.
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_trash),
            contentDescription = null,
            modifier = Modifier
                .clickable { onTrashClicked() }
                .size(width = 30.dp, height = 32.dp)
                .padding(start = 4.dp, end = 8.dp)
        )
    }
}

/**
 * Only draws the Add label and has no click handler. Taps are handled by the enclosing cell or
 * row.
 */
@Composable
fun AddButton(modifier: Modifier = Modifier) {
    Text(
        text = stringResource(id = R.string.add),
        color = AddTextColor,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        modifier = modifier
    )
}

/**
 * A full-width save button. When disabled it uses translucent colors and ignores taps.
 */
@Composable
fun SaveButton(modifier: Modifier = Modifier, onClick: () -> Unit, enabled: Boolean) {
    // The 20dp bottom padding sits inside the 70dp height, so the visible button is 50dp tall and
    // 88dp narrower than its parent.
    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .height(70.dp)
            .padding(start = 44.dp, end = 44.dp, bottom = 20.dp),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = ButtonColor,
            contentColor = Color.White,
            disabledBackgroundColor = DisabledButtonColor.copy(alpha = 0.7f),
            disabledContentColor = DisabledContentColor.copy(alpha = 0.5f)
        )
    ) {
        // The explicit text color overrides the button's content color, so enabled and disabled
        // text colors are both set here as well as in buttonColors.
        Text(
            text = stringResource(id = R.string.save),
            color = if (enabled) Color.White else DisabledContentColor.copy(alpha = 0.5f),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.button
        )
    }
}
